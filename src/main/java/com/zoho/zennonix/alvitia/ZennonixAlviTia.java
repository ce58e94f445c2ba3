package com.zoho.zennonix.alvitia;

import androidx.lifecycle.e0_2;

import app.config.AppticsModule;
import app.config.AppticsModuleType;

import app.core.AppContextHolder;

import app.promo.SyncJobHolder;

/**
 * Module entry for cross-promotion. Its three hooks return null and onInitialized does nothing.
 * The static promoRepository reads INSTANCE, so INSTANCE must stay declared above it, or it would
 * still be null when that initializer runs.
 */
public final class ZennonixAlviTia extends AppticsModule {

    /**
     * The singleton instance of [ZennonixAlviTia].
     */
    public static final ZennonixAlviTia INSTANCE = new ZennonixAlviTia();

    /**
     * A [LiveData] instance observed by the cross-promotion screen.
     */
    public static final e0_2 statusLiveData = AppContextHolder.getPromotionStore().appsLiveData;

    /**
     * The cross-promotion repository of this module.
     */
    public static final SyncJobHolder promoRepository = (SyncJobHolder) ZennonixAlviTia.INSTANCE.repositoryLazy.a();

    private ZennonixAlviTia() {}

    @Override
    public void onInitialized() {}

    @Override
    public Void getSecondHook() {
        return null;
    }

    @Override
    public AppticsModuleType getModuleType() {
        return AppticsModuleType.CROSS_PROMOTION;
    }

    @Override
    public Void getFirstHook() {
        return null;
    }

    @Override
    public Void getThirdHook() {
        return null;
    }

}
