package app.modules

import app.feedback.ShakeRegistrar
import app.shake.ShakeComponents

/** Access to the SDK parts the app's settings screen switches. */
object ModuleProvider {
    /** Gives the feedback module's shake registrar. */
    class RegistrarProvider {
        fun get(): ShakeRegistrar = ShakeComponents.getRegistrar()
    }

    @JvmField
    val shakeRegistrarProvider = RegistrarProvider()
}
