/*
 * Sets up the cross-promotion module as a singleton and exposes two static fields: the app list
 * LiveData from the shared promotion store and the module's repository. The module adds no hooks
 * and does nothing when initialized.
 */
package com.zoho.zennonix.alvitia;

import androidx.lifecycle.LiveData;

import app.config.AppticsModule;
import app.config.AppticsModuleType;

import app.core.AppContextHolder;

import engagement.EngagementTracker;

/**
 * Static fields are initialized in source order; INSTANCE must come before promoRepository, which
 * reads INSTANCE.repositoryLazy and would find INSTANCE still null otherwise.
 */
public final class ZennonixAlviTia extends AppticsModule {

    /**
     * The singleton instance of [ZennonixAlviTia].
     */
    public static final ZennonixAlviTia INSTANCE = new ZennonixAlviTia();

    /**
     * A [LiveData] instance observed by the cross-promotion screen.
     */
    public static final LiveData statusLiveData = AppContextHolder.getPromotionStore().appsLiveData;

    /**
     * The cross-promotion repository of this module.
     */
    public static final EngagementTracker promoRepository = (EngagementTracker) ZennonixAlviTia.INSTANCE.repositoryLazy.getValue();

    /** The sender of the cross-promotion clicks. */
    @Override
    protected Object createRepository() {
        return new EngagementTracker();
    }

    private ZennonixAlviTia() {}

    @Override
    public void onInitialized() {}

    @Override
    public Void getSecondHook() {
        // Like the first and third hooks, this one returns null.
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
