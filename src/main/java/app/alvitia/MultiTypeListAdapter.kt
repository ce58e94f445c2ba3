/*
 * Backs two unrelated RecyclerView lists with one adapter whose mode is fixed by the constructor
 * used: a cross-promotion list of app entries and section titles, or the admin settings list.
 * Every callback branches on mode first and then casts content and owner to whatever that mode
 * stored, so those two fields must stay paired with their constructor. In cross-promotion mode the
 * view type picks one of three layouts, and binding fills app rows, checks whether each app is
 * installed and loads its icon off the main thread. In settings mode the view type comes from
 * matching each row's type against keys held by the activity.
 */
package app.alvitia

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.config.AppticsUtils
import app.kiosk.ui.AdminSettingsClickListener
import app.kiosk.ui.AdminSettingsViewHolder
import app.kiosk.ui.ItemViewHolder
import app.kiosk.ui.PlainItemViewHolder
import app.kiosk.ui.SettingsData
import app.kiosk.ui.SettingsViewHolder

import com.zoho.zennonix.alvitia.ZennonixAlviTiaActivity
import com.zoho.zennonix.alvitia.CrossPromoImageView
import com.zoho.people.kiosk.R
import com.zoho.people.kiosk.activities.AdminSettingsActivity

import kotlinx.coroutines.launch
import com.zoho.people.kiosk.KioskHelpers

class MultiTypeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once by the constructor to CROSS_PROMO or ADMIN_SETTINGS, and read by every callback
     * before any cast.
     */
    private val mode: Int
    /**
     * Holds the item list in cross-promotion mode but the AdminSettingsActivity in settings mode.
     */
    private val content: Any
    /**
     * Holds the ZennonixAlviTiaActivity in cross-promotion mode but the SettingsData list in
     * settings mode, the reverse of content.
     */
    private val owner: Any

    companion object {
        private const val CROSS_PROMO = 0
        private const val ADMIN_SETTINGS = 1
    }

    /**
     * Cross-promotion mode: the list mixes CrossPromoAppInfo entries with String section titles.
     */
    constructor(activity: ZennonixAlviTiaActivity, data: ArrayList<*>) : super() {
        mode = CROSS_PROMO
        owner = activity
        content = data
    }

    /**
     * Settings mode: the activity also supplies the keys used to choose a row's view type.
     */
    constructor(activity: AdminSettingsActivity, settingsList: ArrayList<SettingsData>) : super() {
        mode = ADMIN_SETTINGS
        content = activity
        owner = settingsList
    }

    override fun getItemCount(): Int {
        when (mode) {
            CROSS_PROMO -> {
                val items = (content as ArrayList<*>)
                // An empty cross-promotion list still reports one row, so the no-data layout is
                // shown instead of a blank list.
                return if (items.isEmpty()) 1 else items.size
            }
            else -> {
                return (owner as List<SettingsData>).size
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        when (mode) {
            CROSS_PROMO -> {
                val items = content as ArrayList<*>
                // With an empty list, position 0 maps to type 2 before items is indexed; otherwise
                // app entries map to 0 and anything else, such as a title string, maps to 1.
                return if (items.isEmpty()) 2 else if (items[position] is CrossPromoAppInfo) 0 else 1
            }
            else -> {
                val settingData = owner as List<SettingsData>
                val activity = content as AdminSettingsActivity
                // Keys are checked in order and the first match wins; a type matching none of
                // them, for example a plain option row, falls to 4 and gets the default row
                // layout.
                return when (settingData[position].type) {
                    activity.profileKey -> 1
                    activity.signOutKey -> 2
                    activity.lensFacingKey -> 3
                    activity.kioskNameKey -> 5
                    activity.captureSelectionKey -> 6
                    else -> 4
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            CROSS_PROMO -> {
                val items = content as ArrayList<Any>
                // The no-data holder matches neither branch, so nothing is bound for it and the
                // empty list is never indexed.
                if (holder is CrossPromoViewHolder) {
                    val item = items[position] as CrossPromoAppInfo
                    val name: TextView = holder.itemView.findViewById(R.id.app_name)!!
                    val desc: TextView = holder.itemView.findViewById(R.id.app_desc)!!
                    val btn: Button = holder.itemView.findViewById(R.id.action)!!
                    val icon: CrossPromoImageView = holder.itemView.findViewById(R.id.app_icon)!!

                    name.text = item.name
                    desc.text = item.description

                    val packageName = item.packageName
                    // getApplicationInfo throws when the package is not installed, so reaching the
                    // next line means it is installed; any exception picks the install label
                    // instead.
                    try {
                        holder.itemView.context.packageManager.getApplicationInfo(packageName, 0)
                        btn.setText(R.string.zennonix_cross_promo_open_app)
                        item.isAppInstalled = true
                    } catch (ex: Exception) {
                        btn.setText(R.string.zennonix_cross_promo_install_app)
                        item.isAppInstalled = false
                    }
                    btn.setOnClickListener(CrossPromoClickListener(holder, 0, item))
                    // The tag marks which app this recycled icon view currently shows, so an icon
                    // that arrives late for an earlier app is dropped.
                    icon.tag = packageName

                    // The icon bytes are fetched on the IO dispatcher in the activity's lifecycle
                    // scope, so the fetch is cancelled when that activity is destroyed.
                    holder.activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                        AppticsUtils.getCrossPromoImageBytes(item).let {
                            // The tag is checked here and again on the UI thread, because the view
                            // can be rebound to another package while the bitmap is being decoded.
                            if (it != null && icon.tag == packageName) {
                                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                                icon.post { if (icon.tag == packageName) icon.setImageBitmap(bitmap) }
                            }
                        }
                    }
                } else if (holder is SimpleViewHolder) {
                    val txt = items[position] as String
                    val title: TextView = holder.itemView.findViewById(R.id.section_title)!!
                    title.text = txt
                }
            }
            else -> {
                // Every holder created in settings mode must be an app.kiosk.ui.ItemViewHolder,
                // otherwise this cast throws; binding only resets the holder, without reading the
                // row's SettingsData.
                val viewHolder = holder as ItemViewHolder
                viewHolder.reset()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            CROSS_PROMO -> {
                val view: View
                when (viewType) {
                    // The numbers match getItemViewType: 0 is an app row, 1 is a section title,
                    // and anything else, in practice 2, is the no-data row.
                    0 -> {
                        view = LayoutInflater.from(parent.context).inflate(R.layout.layout_zennonix_cross_promo_app_item, parent, false)
                        return CrossPromoViewHolder(view, owner as ZennonixAlviTiaActivity)
                    }
                    1 -> {
                        view = LayoutInflater.from(parent.context).inflate(R.layout.layout_zennonix_cross_promo_title_item, parent, false)
                        return SimpleViewHolder(view)
                    }
                    else -> {
                        view = LayoutInflater.from(parent.context).inflate(R.layout.layout_zennonix_cross_promo_no_data, parent, false)
                        // Uses the ItemViewHolder from this package, not the imported settings
                        // one.
                        return app.alvitia.ItemViewHolder(view)
                    }
                }
            }

            else -> {
                val context = content as AdminSettingsActivity
                return when (viewType) {
                    1 -> {
                        val view = LayoutInflater.from(context).inflate(R.layout.row_setting_profile, parent, false)
                        // The second argument to SettingsViewHolder differs per row kind: 3 for
                        // profile, 0 for lens, 2 for kiosk name, 1 for capture selection.
                        SettingsViewHolder(view, 3)
                    }
                    2 -> {
                        val view = LayoutInflater.from(context).inflate(R.layout.row_setting_sign_out, parent, false)
                        val holder = PlainItemViewHolder(view)
                        // missingId tracks which required child was not found: it starts at
                        // lower_space and moves to sign_out once lower_space is present.
                        var missingId = R.id.lower_space
                        // Both lower_space and sign_out must exist; only then is the font set and
                        // the whole row wired to the sign-out click action, with code 2.
                        if (ViewBindings.findChildViewById<Space>(view, R.id.lower_space) != null) {
                            missingId = R.id.sign_out
                            val signOut = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.sign_out)
                            if (signOut != null) {
                                val root = view as ConstraintLayout
                                KioskHelpers.setFont(signOut, "Zoho Puvi Bold.ttf")
                                root.setOnClickListener(AdminSettingsClickListener(2, context))
                                return holder
                            }
                        }
                        // If lower_space is absent the message names lower_space; if lower_space
                        // is present but sign_out is absent it names sign_out.
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                    }
                    3 -> {
                        val view = LayoutInflater.from(context).inflate(R.layout.row_setting_lens_selection, parent, false)
                        SettingsViewHolder(view, 0)
                    }
                    5 -> {
                        val view = LayoutInflater.from(context).inflate(R.layout.row_setting_kiosk_name, parent, false)
                        SettingsViewHolder(view, 2)
                    }
                    6 -> {
                        val view = LayoutInflater.from(context).inflate(R.layout.row_setting_capture_selection, parent, false)
                        SettingsViewHolder(view, 1)
                    }
                    else -> {
                        val view = LayoutInflater.from(context).inflate(R.layout.row_setting_default, parent, false)
                        AdminSettingsViewHolder(context, view)
                    }
                }
            }
        }
    }

    /**
     * Returns the first position whose type equals the argument, or -1 when none does; valid only
     * in settings mode, because owner is cast to the settings list.
     */
    fun indexOfType(type: String): Int {
        (owner as List<SettingsData>).forEachIndexed { index, settingsData ->
            if (settingsData.type == type) {
                return index
            }
        }
        return -1
    }
}
