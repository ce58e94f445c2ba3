/*
 * Registers a shake detector on the default accelerometer at normal sensor delay when a stored
 * preference allows it. The sensor manager is looked up on the first call and kept in the field
 * for later calls.
 */
package app.feedback

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.Log
import app.logging.ZennonixLogger
import com.zoho.zanalytics.ShakeDetector

class ShakeRegistrar(
    val context: Context,
    @JvmField val shakeDetector: ShakeDetector
) {
    @JvmField var sensorManager: SensorManager? = null

    fun registerShakeListener() {
        // A missing preference counts as true, so registration happens unless the flag was stored
        // as false.
        if (FeedbackController.prefsProvider.getPreferences().getBoolean("dontShowShakePopUp", true)) {
            if (sensorManager == null) sensorManager =
                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            sensorManager!!.registerListener(
                shakeDetector,
                sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
            if (ZennonixLogger.isRemoteLoggingEnabled()) Log.d(
                "Zennonix Debug",
                "ZennonixFeedback - Registered SensorManager.",
                null
            )
        }
    }
}
