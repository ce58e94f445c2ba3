/*
 * Opens the URL from its intent in a Custom Tab and falls back to WebViewActivity when no Custom
 * Tabs service can be bound. onCreate reads the URL and toolbar colour from the intent and builds
 * a CustomTabSession tied to this activity. It then picks a browser package that offers the Custom
 * Tabs service and binds to it. The session is kept in customTabSession so that onDestroy can
 * unbind it, clear OAuthClient.tabActivity and, unless isUserClosing is false, report
 * user_cancelled to OAuthClient.callback.
 */
package com.zoho.accounts.clientframework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zoho.people.kiosk.R;

import androidx.appcompat.app.AppCompatActivity;

import app.core.Dispatcher;

import customtabs.CustomTabSession;

import java.util.ArrayList;
import java.util.List;

import app.auth2.AuthError;
import oauth.BrowserInfo;
import app.auth2.CustomTabsConnection;
import app.auth2.TokenCallback;

public class ChromeTabActivity extends AppCompatActivity {
    /**
     * Holds the session from onCreate until onDestroy unbinds it, and stays null when onCreate
     * finishes early for lack of a URL.
     */
    public CustomTabSession customTabSession = null;
    /**
     * When true, the activity closes the next time onResume runs.
     */
    public boolean finishOnResume = false;
    /**
     * Decides whether onDestroy reports a user cancellation. The intent extra can turn it off, and
     * the web view fallback clears it.
     */
    public boolean isUserClosing = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chrome_tab);
        Intent intent = getIntent();
        this.isUserClosing = intent.getBooleanExtra("isUserClosing", true);
        String url = intent.getStringExtra("com.zoho.accounts.url");
        // Without a URL the activity closes before any session exists. isUserClosing has already
        // been read, so onDestroy still reports the cancellation unless the extra turned it off.
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        // -1 means no colour was passed, and the toolbar colour then comes from the app's
        // colorPrimary resource, looked up by name at run time.
        int color = intent.getIntExtra("com.zoho.accounts.color", -1);
        Dispatcher dispatcher = new Dispatcher(23, this);
        CustomTabSession session = new CustomTabSession();
        session.activity = this;
        session.url = url;
        if (color != -1) {
            session.toolbarColor = color;
        } else {
            session.toolbarColor = ContextCompat.getColor(this, getResources().getIdentifier("colorPrimary", "color", getPackageName()));
        }
        session.callback = dispatcher;
        bind: {
            // Browser discovery and binding happen only while the session has no client.
            if (session.client == null) {
                session.connection = new CustomTabsConnection(session);
                Context context = (ChromeTabActivity) session.activity;
                // Collect installed browsers that support Custom Tabs, marking the default browser.
                ArrayList<BrowserInfo> browsers = new ArrayList<>();
                if (context != null) {
                    PackageManager packageManager = context.getPackageManager();
                    Uri uri = Uri.parse("https://www.portal.example");
                    Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                    // The candidates are all activities that can view an https link.
                    // resolveActivity gives the one the system would pick, and its package marks
                    // the default entry.
                    List<ResolveInfo> handlers = packageManager.queryIntentActivities(viewIntent, 131072);
                    ResolveInfo defaultHandler = packageManager.resolveActivity(viewIntent, 65536);
                    if (handlers != null && handlers.size() > 0) {
                        for (ResolveInfo handler : handlers) {
                            Intent serviceIntent = new Intent();
                            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                            serviceIntent.setPackage(handler.activityInfo.packageName);
                            // A browser counts only if its package also resolves the Custom Tabs
                            // service action. Each matching handler adds one entry, so a package
                            // with several handlers appears more than once.
                            if (packageManager.resolveService(serviceIntent, 0) != null) {
                                ActivityInfo activityInfo;
                                String defaultPackage;
                                if (defaultHandler != null && (activityInfo = defaultHandler.activityInfo) != null) {
                                    defaultPackage = activityInfo.packageName;
                                } else {
                                    defaultPackage = null;
                                }
                                if (defaultPackage != null && defaultPackage.equals(handler.activityInfo.packageName)) {
                                    String browserPackage = handler.activityInfo.packageName;
                                    BrowserInfo browser = new BrowserInfo();
                                    browser.packageName = browserPackage;
                                    browser.isDefault = true;
                                    browsers.add(browser);
                                    continue;
                                }
                                String browserPackage = handler.activityInfo.packageName;
                                BrowserInfo browser = new BrowserInfo();
                                browser.isDefault = false;
                                browser.packageName = browserPackage;
                                browsers.add(browser);
                            }
                        }
                    }
                }
                // Prefer the default browser, otherwise take the first supporting one.
                String packageName;
                if (!browsers.isEmpty()) {
                    int size = browsers.size();
                    packageName = null;
                    int i = 0;
                    while (i < size) {
                        BrowserInfo browser = browsers.get(i);
                        i++;
                        "com.android.chrome".equals(browser.packageName);
                        // Only entries whose package equals the default package are marked
                        // default, so when several are marked, any of them gives the same package.
                        // For example, entries [A, B default] pick B, while [A, C] with no default
                        // pick A.
                        if (browser.isDefault) {
                            packageName = browser.packageName;
                        }
                    }
                    if (packageName == null) {
                        packageName = browsers.get(0).packageName;
                    }
                } else {
                    // With no supporting browser, packageName stays null, binding is skipped and
                    // control goes straight to the web view fallback.
                    packageName = null;
                }
                // Exceptions from binding or from the fallback are swallowed by the catch below,
                // and the activity is left as it is with the session still stored.
                try {
                    if (packageName != null) {
                        Context activityContext = (ChromeTabActivity) session.activity;
                        CustomTabsConnection connection = (CustomTabsConnection) session.connection;
                        connection.appContext = activityContext.getApplicationContext();
                        Intent bindIntent = new Intent("android.support.customtabs.action.CustomTabsService");
                        if (!TextUtils.isEmpty(packageName)) {
                            bindIntent.setPackage(packageName);
                        }
                        // A true result from bindService leaves the labelled block and keeps the
                        // session; false falls through to the fallback below.
                        if (activityContext.bindService(bindIntent, connection, 33)) {
                            break bind;
                        }
                    }
                    // No Custom Tabs service could be bound: fall back to the in-app WebView.
                    session.unbind();
                    session.connection = null;
                    ChromeTabActivity activity = (ChromeTabActivity) session.activity;
                    if (activity != null) {
                        // isUserClosing is cleared before finish, so onDestroy does not report
                        // user_cancelled for this hand-over to the web view.
                        activity.isUserClosing = false;
                        activity.finish();
                    }
                    // The web view is started from the application context with the URL the
                    // session was built with, and session.activity is cleared only afterwards.
                    Context applicationContext = ((ChromeTabActivity) session.activity).getApplicationContext();
                    String sessionUrl = (String) session.url;
                    Intent webIntent = new Intent(applicationContext, WebViewActivity.class);
                    webIntent.addFlags(268435456);
                    webIntent.putExtra("com.zoho.accounts.url", sessionUrl);
                    applicationContext.startActivity(webIntent);
                    session.activity = null;
                } catch (Exception unused) {
                }
            }
        }
        // The session is stored even when binding failed, so onDestroy still unbinds it.
        this.customTabSession = session;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CustomTabSession session = this.customTabSession;
        if (session != null) {
            session.unbind();
            this.customTabSession = null;
        }
        OAuthClient.initInstance(this).getClass();
        // Clearing the static field means it no longer refers to this destroyed activity.
        OAuthClient.tabActivity = null;
        // The cancellation is reported on every destroy while isUserClosing holds, including one
        // caused by a configuration change, and only when a callback is registered.
        if (this.isUserClosing) {
            TokenCallback tokenCallback = OAuthClient.callback;
            if (tokenCallback != null) {
                tokenCallback.onError(AuthError.user_cancelled);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // After it finishes here, onDestroy still reports a cancellation if isUserClosing is still
        // true.
        if (this.finishOnResume) {
            finish();
        }
    }
}
