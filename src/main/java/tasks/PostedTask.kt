package tasks

import app.biometric.KioskUtils

/**
 * Work posted to the main thread; kind picks it. Kind 2 is the forced sign-out after the server
 * revoked the refresh token: the portal's session is already cleared, so the kiosk's temporary
 * settings are dropped and onboarding opens.
 */
class PostedTask(@JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                KioskUtils.clearPreferences("TEMPORARY_PREFERENCES")
                KioskUtils.openOnBoardingScreen()
            }
        }
    }
}
