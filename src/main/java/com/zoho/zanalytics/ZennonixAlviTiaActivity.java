/*
 * Shows the promoted apps fetched through ZennonixAlviTia and opens a chosen app's store page.
 * cacheBitmap and loadCachedBitmap share memoryCache and diskCache, with disk access guarded by
 * diskCacheLock, and ImageLoadTask calls them. diskCache is opened on the alviTia executor in
 * onCreate, reopened in onRestart if it is null, and closed and set to null in onStop, so the
 * helpers treat null as having no disk level. The first fetch result builds a
 * CrossPromotionAdapter, and later results are applied through a DiffUtil diff.
 */
package com.zoho.zanalytics;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.LruCache;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.crosspromotion.AppItemDivider;
import com.zoho.zanalytics.crosspromotion.CrossPromotionAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Screen listing promoted apps. Icons use two cache levels: an in-memory LruCache in front of
 * diskCache, which is opened on the alviTia executor.
 */
public class ZennonixAlviTiaActivity extends AppCompatActivity {
    /**
     * Guards diskCache and diskCacheLoading, and loadCachedBitmap waits on this monitor while
     * diskCacheLoading is true.
     */
    public final Object diskCacheLock = new Object();
    public ZennonixAlviTia alviTia;
    /**
     * Null until the executor task opens it, and null again after onStop; every access checks for
     * null while holding diskCacheLock.
     */
    public b.f.a.a diskCache;
    /**
     * loadCachedBitmap blocks while this is true, and the open task in onCreate sets it to false
     * after opening.
     */
    public boolean diskCacheLoading = false;
    public LruCache<String, Bitmap> memoryCache;

    public ZennonixAlviTiaActivity() {
        alviTia = ZennonixAlviTia.getInstance();
    }

    /**
     * Adds the key to memoryCache only if it is absent. On disk it writes only when t(key) returns
     * null, storing the bitmap as a PNG at quality 100 into the stream from editor.c(0) and then
     * calling editor.b().
     */
    public static void cacheBitmap(ZennonixAlviTiaActivity activity, String key, Bitmap value) {
        if (activity.memoryCache.get(key) == null) {
            activity.memoryCache.put(key, value);
        }

        synchronized (activity.diskCacheLock) {
            try {
                if (activity.diskCache != null) {
                    b.f.a.a.e_2 snapshot = activity.diskCache.t(key);
                    if (snapshot == null) {
                        b.f.a.a.c editor = activity.diskCache.p(key);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        value.compress(Bitmap.CompressFormat.PNG, 100, out);
                        byte[] bytes = out.toByteArray();
                        OutputStream os = editor.c(0);
                        os.write(bytes);
                        editor.b();
                    } else {
                        // An existing disk entry is not rewritten; its streams in snapshot.e are
                        // closed before leaving.
                        for (InputStream in : snapshot.e) {
                            in.close();
                        }
                    }
                }
            } catch (Exception ex) {
                Utils.logException(ex);
            }
        }
    }

    /**
     * Reads from the disk level only, without consulting memoryCache, by decoding stream 0 of the
     * snapshot. It returns null when diskCache is null, the key has no entry, or reading fails.
     */
    public static Bitmap loadCachedBitmap(ZennonixAlviTiaActivity activity, String key) {
        synchronized (activity.diskCacheLock) {
            // The flag is checked again after every wake-up, and an interrupt is swallowed so the
            // loop simply checks again.
            while (activity.diskCacheLoading) {
                try {
                    activity.diskCacheLock.wait();
                } catch (InterruptedException e) {
                    // ignore this
                }
            }
            if (activity.diskCache != null) {
                try {
                    b.f.a.a.e_2 snapshot = activity.diskCache.t(key);
                    if (snapshot != null) {
                        InputStream inputStream = snapshot.e[0];
                        try {
                            return BitmapFactory.decodeStream(inputStream);
                        } finally {
                            // Every snapshot stream is closed in finally, after the return value
                            // is decoded and also when decoding throws.
                            for (InputStream in : snapshot.e) {
                                in.close();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Utils.logException(ex);
                }
            }
            return null;
        }
    }

    public final void openPlayStoreListing(final String package_name) {
        // Stays true unless the market intent is actually started, so the finally block opens the
        // https page both when no matching activity exists and when any exception occurs.
        boolean try_again = true;
        try {
            final Intent market_intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + package_name)
            );
            final PackageManager pm = getPackageManager();
            final List<ResolveInfo> all_app = pm.queryIntentActivities(market_intent, 0);
            ComponentName cn = null;

            // Only the first activity from com.android.vending is used; other apps that handle
            // market: links are ignored.
            for (final ResolveInfo ri : all_app) {
                final ApplicationInfo ai = ri.activityInfo.applicationInfo;
                if (ai.packageName.equals("com.android.vending")) {
                    cn = new ComponentName(ai.packageName, ri.activityInfo.name);
                    break;
                }
            }
            if (cn != null) {
                market_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                market_intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                market_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                market_intent.setComponent(cn);
                startActivity(market_intent);
                try_again = false;
            }
        } catch (Exception ex) {
            Utils.logException(ex);
        } finally {
            if (try_again) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A theme resource id may come in the theme extra, and -1 keeps the default; it has to be
        // set before setContentView to affect the inflated layout.
        int theme = intent.getIntExtra("theme", -1);
        if (theme != -1) {
            setTheme(theme);
        }
        setContentView(R.layout.activity_zennonix_cross_promotion);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ProgressBar progress = findViewById(R.id.progress);

        progress.setVisibility(View.VISIBLE);
        // If the window already has an action bar, the layout toolbar is hidden; otherwise the
        // toolbar is installed as the support action bar, which the lines below dereference.
        ActionBar appCompatActionBar = getSupportActionBar();
        if (appCompatActionBar != null) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            getDelegate().setSupportActionBar(toolbar);
        }
        appCompatActionBar = getSupportActionBar();
        appCompatActionBar.setTitle(R.string.cross_promotion_title);
        appCompatActionBar.n(true);
        appCompatActionBar.p(true);

        // The budget is a tenth of the maximum heap in kilobytes: a 256 MB heap gives 262144 KB
        // and a cache of 26214 KB, and sizeOf reports in the same unit.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 10;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than number of items.
                return bitmap.getByteCount() / 1024;
            }
        };

        // The disk cache is opened on the executor under the lock, off the UI thread; an exception
        // is ignored and leaves diskCache null.
        File cacheDir = new File(getCacheDir(), "appicons");
        alviTia.executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (diskCacheLock) {
                    try {
                        diskCache = b.f.a.a.D(cacheDir, 1, 1, 5242880L);
                        diskCacheLoading = false;
                    } catch (Exception exception) {
                        // ignore this
                    }
                }
            }
        });

        final RecyclerView recyclerView = findViewById(R.id.apps_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new AppItemDivider());
        LiveData<ZennonixAlviTia.AppsFetchResult> promoData;

        // A fresh start always fetches. After recreation, the last value in fetchResult is reused
        // if it holds at least one app; otherwise the apps are fetched again.
        if (savedInstanceState == null) {
            promoData = alviTia.fetchApps();
        } else {
            if (alviTia.fetchResult.getValue() != null && alviTia.fetchResult.getValue().apps.size() > 0) {
                promoData = alviTia.fetchResult;
            } else {
                promoData = alviTia.fetchApps();
            }
        }

        promoData.observe(this, new Observer<ZennonixAlviTia.AppsFetchResult>() {
            @Override
            public void onChanged(ZennonixAlviTia.AppsFetchResult appsFetchResult) {
                progress.setVisibility(View.GONE);
                // The diff against the old adapter.items is computed with move detection before
                // the list is replaced, and the updates are dispatched afterwards, so the
                // notifications match the new contents.
                if (recyclerView.getAdapter() != null) {
                    CrossPromotionAdapter adapter = (CrossPromotionAdapter) recyclerView.getAdapter();
                    List<Object> newItems = adapter.buildItems(appsFetchResult);
                    CrossPromotionAdapter.PromoListDiffUtils diff = adapter.new PromoListDiffUtils(newItems);
                    DiffUtil.DiffResult res = DiffUtil.calculateDiff(diff, true);
                    adapter.items.clear();
                    adapter.items.addAll(newItems);
                    res.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
                } else {
                    recyclerView.setAdapter(new CrossPromotionAdapter(ZennonixAlviTiaActivity.this, appsFetchResult));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen, and every item is reported as handled because true is
        // returned unconditionally.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStop nulls the disk cache, so returning from the stopped state reopens it on the
        // executor, and the null check keeps an open cache from being replaced.
        File cacheDir = new File(getCacheDir(), "appicons");
        alviTia.executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (diskCacheLock) {
                    try {
                        if (diskCache == null) {
                            diskCache = b.f.a.a.D(cacheDir, 1, 1, 5242880L);
                        }
                    } catch (Exception exception) {
                        // ignore this
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Closing under the lock keeps cacheBitmap and loadCachedBitmap from using the cache
        // mid-close, and the null makes them skip the disk level until onRestart reopens it.
        synchronized (diskCacheLock) {
            if (diskCache != null) {
                try {
                    diskCache.close();
                } catch (IOException e) {
                    Utils.logException(e);
                }
                diskCache = null;
            }
        }
        // Memory entries are dropped as well, so icons after a restart come from disk or the
        // network.
        memoryCache.evictAll();
        super.onStop();
    }
}
