/*
 * Observes a changing value and acts on target according to kind. Kind 0 treats target as a
 * ZennonixAlviTiaActivity and the value as a JSON object, and turns that object into the rows of
 * the activity's app list. Kind 1 passes the value to a Kotlin Function1, and any other kind
 * passes it to a Consumer. For kind 0 the progress bar is hidden first. Then a flat list of
 * section header strings and CrossPromoAppInfo entries is built and handed to a new
 * MultiTypeListAdapter on the RecyclerView. A JSON failure escapes onChanged as an unchecked
 * throw.
 */
package app.alvitia;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zennonix.alvitia.ZennonixAlviTiaActivity;
import com.zoho.people.kiosk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.util.Consumer;

import kotlin.jvm.functions.Function1;

public final class AppListCallback implements Observer {
    /**
     * Picks the branch in onChanged and so the type that target is cast to; a mismatched pair
     * fails with a ClassCastException on the first change.
     */
    public final int kind;
    public final Object target;

    public AppListCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    ZennonixAlviTiaActivity activity = (ZennonixAlviTiaActivity) this.target;
                    JSONObject json = (JSONObject) obj;
                    int defaultRequestCode = ZennonixAlviTiaActivity.defaultRequestCode;
                    ((ProgressBar) activity.progressBarLazy.getValue()).setVisibility(View.GONE);
                    // The progress bar is already hidden at this point, so it stays hidden even if
                    // parsing throws. With a null value the list stays empty and the adapter is
                    // still replaced, which clears any rows shown before.
                    ArrayList list = new ArrayList();
                    if (json != null) {
                        list = new ArrayList();
                        // Each section is optional: if the key is absent or its value is not an
                        // array, optJSONArray returns null and the whole section, header included,
                        // is skipped. For example, {"0":[a,b]} with no "1" gives [relevant-apps
                        // header, a, b].
                        JSONArray jsonArray = json.optJSONArray("0");
                        JSONArray jsonArray2 = json.optJSONArray("1");
                        if (jsonArray != null) {
                            // The header string goes into the same list as the app entries, so the
                            // list mixes String and CrossPromoAppInfo elements. An empty array
                            // still adds its header with no entries after it.
                            list.add(activity.getString(R.string.zennonix_cross_promo_relevant_apps));
                            int length = jsonArray.length();
                            int i = 0;
                            while (i < length) {
                                // getJSONObject, getString and getLong throw JSONException when a
                                // field is missing or has the wrong type. That aborts the whole
                                // list: entries already added are dropped and no adapter is set.
                                JSONObject app = jsonArray.getJSONObject(i);
                                String packageName = app.getString("identifier");
                                JSONObject appInfo = app.getJSONObject("appinfo");
                                Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                                String name = appInfo.getString("name");
                                Intrinsics.checkNotNullExpressionValue(name, "appInfo.getString(\"name\")");
                                String description = appInfo.getString("description");
                                Intrinsics.checkNotNullExpressionValue(description, "appInfo.getString(\"description\")");
                                String appIcon = appInfo.getString("appicon");
                                Intrinsics.checkNotNullExpressionValue(appIcon, "appInfo.getString(\"appicon\")");
                                long appId = app.getLong("crosspromoappid");
                                list.add(new CrossPromoAppInfo(packageName, name, description, appIcon, appId));
                                i++;
                            }
                        }
                        if (jsonArray2 != null) {
                            // Same parsing as the first section, under its own header, and always
                            // placed after the first section's rows.
                            list.add(activity.getString(R.string.zennonix_cross_promo_other_apps));
                            int length2 = jsonArray2.length();
                            int i = 0;
                            while (i < length2) {
                                JSONObject app2 = jsonArray2.getJSONObject(i);
                                String packageName2 = app2.getString("identifier");
                                JSONObject appInfo2 = app2.getJSONObject("appinfo");
                                Intrinsics.checkNotNullExpressionValue(packageName2, "packageName");
                                String name2 = appInfo2.getString("name");
                                Intrinsics.checkNotNullExpressionValue(name2, "appInfo.getString(\"name\")");
                                String description2 = appInfo2.getString("description");
                                Intrinsics.checkNotNullExpressionValue(description2, "appInfo.getString(\"description\")");
                                String appIcon2 = appInfo2.getString("appicon");
                                Intrinsics.checkNotNullExpressionValue(appIcon2, "appInfo.getString(\"appicon\")");
                                long appId2 = app2.getLong("crosspromoappid");
                                list.add(new CrossPromoAppInfo(packageName2, name2, description2, appIcon2, appId2));
                                i++;
                            }
                        }
                    }
                    ((RecyclerView) activity.recyclerViewLazy.getValue()).setAdapter(new MultiTypeListAdapter(activity, list));
                    return;
                // The value is forwarded unchanged, and target must be a Function1 or the cast
                // fails.
                case 1:
                    ((Function1) this.target).invoke(obj);
                    return;
                // Every kind other than 0 and 1 expects a Consumer as target.
                default:
                    ((Consumer) this.target).accept(obj);
                    return;
            }
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns, so the throw keyword here only tells the compiler
            // that this path ends.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked JSON exceptions unchanged from the observer callback.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable, checked or not, leaves
        // the method as it is and without a wrapper.
        throw (T) thrown;
    }
}
