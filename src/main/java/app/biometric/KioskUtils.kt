/*
 * Gathers the kiosk's app-wide static helpers around one shared store: preferences split into
 * three private files chosen by each key's prefix before the first underscore. The region saved
 * under "PERM_SELECTED_REGION" feeds both toRegionalDomain and initAccountsSdk, so changing it
 * changes both URLs and the accounts host. Authentication either uses a biometric prompt or
 * confirm-credential screen, or asks the user to set a lock first. The other helpers post work to
 * the main looper, open the onboarding and admin-PIN screens, and load images downscaled and
 * turned upright by their EXIF orientation.
 */
package app.biometric

import android.app.KeyguardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import app.auth2.TokenStore
import app.coroutines.Supplier
import app.feedback.DialogActionListener
import app.feedback.StartupTask
import app.logging.ZennonixLogger
import app.threading.MainThreadRunnable
import com.zoho.accounts.clientframework.OAuthClient
import com.zoho.people.kiosk.PeopleKioskApplication
import com.zoho.people.kiosk.R
import com.zoho.people.kiosk.activities.AdminLockPinActivity
import com.zoho.people.kiosk.activities.OnBoardingActivity

import kotlin.math.roundToInt

object KioskUtils {
    @JvmField
    val pendingCallbacks= arrayListOf<String>()
    // The network-available flag, kept by NetworkStateCallback
    @JvmField
    var isPinVerified =false
    @JvmStatic
    fun toRegionalDomain(url: String): String {
        return url.replace(".com", getStringPreference("PERM_SELECTED_REGION", ".com"))
    }

    /**
     * Keys are routed by the text before their first underscore: "PIN_CODE" goes to
     * PIN_RELATED_PREFERENCES, "PERM_SELECTED_REGION" to PERMANENT_PREFERENCES, "TEMP_PORTAL_ID"
     * and any other prefix to TEMPORARY_PREFERENCES. A key with no underscore is its own prefix.
     */
    @JvmStatic
    fun getPreferences(preferenceName: String, isRawFileName: Boolean): SharedPreferences {
        var preferenceNameTemp = preferenceName
        // Unless a raw file name is given, the key's prefix picks the preference file
        if (!isRawFileName) {
            // Marks a PIN match so the PERM test and the temporary fallback below cannot overwrite
            // it.
            var temp = false
            if (preferenceNameTemp.split("_").toTypedArray().get(0) == "PIN") {
                preferenceNameTemp = "PIN_RELATED_PREFERENCES"
                temp = true
            }
            if (!temp && preferenceNameTemp.split("_").toTypedArray().get(0) == "PERM") {
                preferenceNameTemp = "PERMANENT_PREFERENCES"
            } else if (!temp) {
                preferenceNameTemp = "TEMPORARY_PREFERENCES"
            }
        }
        // Needs PeopleKioskApplication.instance to be set, so this fails if called before the
        // application object exists.
        return PeopleKioskApplication.instance.getSharedPreferences(preferenceNameTemp, Context.MODE_PRIVATE)
    }
    @JvmStatic
    fun putStringPreference(str: String, result: String) {
        // The key is both the entry name and the selector of the file it lands in; apply updates
        // memory at once and writes to disk later.
        val edit: SharedPreferences.Editor = getPreferences(str, false).edit()
        edit.putString(str, result)
        edit.apply()
    }
    @JvmStatic
    fun openOnBoardingScreen() {
        // Clears the shared downloader singleton before leaving for onboarding.
        PeopleDownloaderUtil.instance = null
        val intent = Intent(PeopleKioskApplication.instance, OnBoardingActivity::class.java)
        intent.flags = 268468224
        PeopleKioskApplication.instance.startActivity(intent)
    }
    @JvmStatic
    fun putBooleanPreference(str: String, z: Boolean) {
        val edit: SharedPreferences.Editor = getPreferences(str, false).edit()
        edit.putBoolean(str, z)
        edit.apply()
    }
    @JvmStatic
    fun getBooleanPreference(str: String): Boolean {
        // An absent key reads as false.
        return getPreferences(str, false).getBoolean(str, false)
    }

    @JvmStatic
    fun isPermissionGranted(activity: AppCompatActivity, str: String): Boolean {
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result counts as not granted.
        return ContextCompat.checkSelfPermission(activity, str) == 0
    }

    /**
     * Three paths: with no secure lock screen it only shows the add-credential dialog; on API 30
     * and above it runs a BiometricPrompt whose callback gets both listeners; below that it
     * launches the confirm-credential screen, whose outcome comes back through the activity's
     * onActivityResult under requestCode, so neither listener is called there.
     */
    @JvmStatic
    fun authenticateWithBiometrics(activity: AppCompatActivity, requestCode: Int, onClickSuccessListener: () -> Any?, onClickCancelListener: () -> Any?) {
        val keyguardManager = PeopleKioskApplication.instance.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (!keyguardManager.isKeyguardSecure) {
            // A no-op is passed, so the caller's cancel listener is not run when the user declines
            // to add a credential.
            KioskUtils.showAddCredentialDialog(activity) {}
        } else if (Build.VERSION.SDK_INT >= 30) {
            val executor = ContextCompat.getMainExecutor(activity)
            // BiometricAuthCallback takes the cancel supplier first and the success supplier
            // second.
            val biometricPrompt = BiometricPrompt(activity, executor, BiometricAuthCallback(activity, Supplier { onClickCancelListener() }, Supplier { onClickSuccessListener() }))
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(PeopleKioskApplication.instance.resources.getString(R.string.authenticate))
                .setSubtitle(PeopleKioskApplication.instance.resources.getString(R.string.authenticate_to_continue))
                .setNegativeButtonText(PeopleKioskApplication.instance.resources.getString(R.string.cancel))
                .build()
            biometricPrompt.authenticate(promptInfo)
        } else {
            val title = PeopleKioskApplication.instance.resources.getString(R.string.authenticate)
            val resources = PeopleKioskApplication.instance.resources
            // Reached only when the keyguard is secure, which is when
            // createConfirmDeviceCredentialIntent yields an intent.
            activity.startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent(title,resources.getString(R.string.authenticate_to_continue)), requestCode)
        }
    }

    @JvmStatic
    fun showAddCredentialDialog(context: AppCompatActivity, onClickCancelListener: () -> Any?) {
        val builder = AlertDialog.Builder(context, R.style.KioskAlertDialogStyle)
        builder.setMessage(PeopleKioskApplication.instance.resources.getString(R.string.add_credential_prompt))
        // Both buttons go through DialogActionListener with different codes; only the negative one
        // receives the caller's lambda.
        builder.setPositiveButton(R.string.yes, DialogActionListener(4, context))
        builder.setNegativeButton(R.string.no, DialogActionListener(5, onClickCancelListener))
        builder.show()
    }

    @JvmStatic
    fun clearPreferences(preferenceType: String) {
        // Opens the argument as a raw file name, so callers must pass a file name such as
        // "TEMPORARY_PREFERENCES"; passing a key like "PIN_CODE" clears a separate file of that
        // name.
        getPreferences(preferenceType, true).edit().clear().apply()
    }

    @JvmStatic
    fun getStringPreference(preferenceType: String, defaultValue: String): String {
        return getPreferences(preferenceType, false).getString(preferenceType, defaultValue).toString()
    }

    @JvmStatic
    fun putIntPreference(i2: Int, str: String) {
        val edit: SharedPreferences.Editor = getPreferences(str, false).edit()
        edit.putInt(str, i2)
        edit.apply()
    }

    @JvmStatic
    fun initAccountsSdk(portalID: String): OAuthClient {
        ZennonixLogger.log("Before getInstance initSdk")
        val oAuthClient = OAuthClient.getInstance(PeopleKioskApplication.instance)
        val selectedRegion = getStringPreference("PERM_SELECTED_REGION", ".com")
        // A region containing "cloud.ca" maps the accounts host to ".ca"; any other region
        // replaces ".com" directly, so ".eu" gives the ".eu" host.
        oAuthClient.accountsUrl = com.zoho.people.kiosk.network.ServerUrl.of(if (selectedRegion.contains("cloud.ca")) "https://accounts.service.example".replace(".com", ".ca") else "https://accounts.service.example".replace(".com", selectedRegion))
        oAuthClient.redirectUri = "peoplekiosk://"
        val oAuthClient2 = OAuthClient.instance
        oAuthClient2.clientId = "YOUR_CLIENT_ID"
        oAuthClient2.portalId = portalID
        oAuthClient2.serviceName = "ZohoPeople"
        // Restores the stored credentials for this portal, which isTempPortalSignedIn treats as
        // null when none are saved.
        OAuthClient.pendingSession = TokenStore.getInstance(oAuthClient.context).loadCredentials(portalID)
        OAuthClient.instance.scope = "ZohoPeople.attendance.ALL"
        ZennonixLogger.log("After init initSdk")
        return oAuthClient
    }

    @JvmStatic
    @JvmOverloads
    fun runOnMainThread(condition: Boolean = false, supplier: () -> Any? = {}) {
        // Always posts, even from the main thread, so the supplier runs after the current message
        // finishes; condition is handed to MainThreadRunnable unchanged.
        Handler(Looper.getMainLooper()).post(MainThreadRunnable(condition,supplier))
    }

    @JvmStatic
    fun isTempPortalSignedIn(context: ContextWrapper):Boolean {
        val oAuthClient = OAuthClient.getInstance(context.applicationContext)
        // The "TEMP_" prefix makes this read from the temporary file, so clearing that file signs
        // the temporary portal out as far as this check sees.
        val portalId = getStringPreference("TEMP_PORTAL_ID", "")
        return TokenStore.getInstance(oAuthClient.context).loadCredentials(portalId) != null
    }

    /**
     * The user the analytics SDK knows for this kiosk, or null; HomeActivity compares it with the
     * signed-in profile e-mail.
     */
    suspend fun getSuid(): String? = StartupTask.fetchUserId()

    @JvmStatic
    fun loadScaledBitmap(maxWidth: Int, maxHeight: Int, imgPath: String): Bitmap? {
        val options = BitmapFactory.Options().apply {
            this.inJustDecodeBounds = true
        }
        // With inJustDecodeBounds only the dimensions are read into options; no pixels are
        // allocated.
        BitmapFactory.decodeFile(imgPath, options)
        val outHeight = options.outHeight
        val outWidth = options.outWidth
        var inSampleSize = 1
        // For a 3000×2000 image the halves are 1500×1000; sample 2 gives 750×500, which fails the
        // 600 test, so the file decodes at about 1500×1000.
        if (outHeight > 600 || outWidth > 600) {
            val halfHeight = outHeight / 2
            val halfWidth = outWidth / 2
            // Largest power of two that keeps both halved sides at least 600 px
            while (halfHeight / inSampleSize >= 600 && halfWidth / inSampleSize >= 600) {
                inSampleSize *= 2
            }
        }
        val decodeOptions = BitmapFactory.Options()
        decodeOptions.inSampleSize = inSampleSize
        val bitmap: Bitmap = BitmapFactory.decodeFile(imgPath, decodeOptions) ?: return null

        var scaledWidth = maxWidth
        var scaledHeight = maxHeight
        var scaledBitmap = bitmap
        // Scales only when both sides exceed the limits, keeping the aspect ratio and fitting the
        // shorter side to its limit: 1500×1000 with limits 500×500 gives 750×500, and 1000×1500
        // gives 500×750.
        if (bitmap.width > maxWidth && bitmap.height > maxHeight) {
            if (bitmap.width < bitmap.height) {
                scaledHeight =
                    (maxWidth * (bitmap.height.toFloat() / bitmap.width.toFloat())).roundToInt()
            } else {
                scaledWidth =
                    (maxHeight * (bitmap.width.toFloat() / bitmap.height.toFloat())).roundToInt()
            }
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
            // The scaled copy replaces the decoded bitmap, so the original's pixels are released
            // right away.
            bitmap.recycle()
        }
        // check the rotation of the image and display it properly -
        try {
            // Reads the orientation from the file again, since the decoded bitmap carries no EXIF
            // data.
            val exifInterface = ExifInterface(imgPath)
            val matrix = Matrix()
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val rotatedBitmap = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    matrix.postRotate(90f)
                    Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    matrix.postRotate(180f)
                    Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    matrix.postRotate(270f)
                    Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
                }
                ExifInterface.ORIENTATION_NORMAL -> scaledBitmap
                // Pure flips are returned without mirroring; only rotations and the two mirrored
                // rotations are applied.
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> scaledBitmap
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> scaledBitmap
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.postRotate(90f)
                    // Transpose is a 90° turn followed by a horizontal mirror about the bitmap's
                    // centre; transverse does the same after 270°.
                    matrix.postScale(-1f, 1f, scaledBitmap.width / 2f, scaledBitmap.height / 2f)
                    Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.postRotate(270f)
                    matrix.postScale(-1f, 1f, scaledBitmap.width / 2f, scaledBitmap.height / 2f)
                    Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
                }
                else -> scaledBitmap
            }
            // Each transformed case creates a new bitmap, so the scaled one is recycled then; the
            // unchanged cases return it as is and must not be recycled.
            if (scaledBitmap != rotatedBitmap) {
                scaledBitmap.recycle()
            }
            return rotatedBitmap
        } catch (e: Exception) {
            // Unreadable orientation data: no bitmap is returned
        }
        return null
    }
    @JvmStatic
    fun openAdminLockPin(activity:AppCompatActivity, requestCode:Int) {
        val intent= Intent(PeopleKioskApplication.instance,  AdminLockPinActivity::class.java)
        // The caller receives the PIN screen's result in onActivityResult under requestCode.
        intent.putExtra("mode", 2)
        activity.startActivityForResult(intent, requestCode)
    }
}
