package theme

import app.config.AppticsModule

/** Theme of the SDK screens and dialogs; the screens read it through AppticsModule. */
object ThemeConfig {
    @JvmStatic
    var themeRes: Int
        get() = AppticsModule.themeRes
        set(value) {
            AppticsModule.themeRes = value
        }

    @JvmStatic
    var dialogThemeRes: Int
        get() = AppticsModule.dialogThemeRes
        set(value) {
            AppticsModule.dialogThemeRes = value
        }

    @JvmStatic
    var customThemeEnabled: Boolean
        get() = AppticsModule.customThemeEnabled
        set(value) {
            AppticsModule.customThemeEnabled = value
        }
}
