package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start, run by {@link Main}: launches the app and performs the steps given in the
 * system property "steps", separated by ';':
 * click:ID (a showing dialog's view first), item:LISTID=POSITION (scrolls to a list's item and taps it), type:ID=TEXT, done:ID (keyboard Done), back,
 * rotate (the device turns and the screen on top is created again),
 * browser (the browser's part of a sign-in), permission:allow or permission:deny (answers the app's
 * permission request), lockscreen:secure (the device gets a lock screen), biometric:allow or
 * biometric:cancel (answers the biometric prompt), battery:LEVEL, battery:connected or
 * battery:disconnected (the system's battery broadcasts), shake, wait:MILLIS, shot:NAME. After each step it prints the screen on top and saves it
 * as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class StartApp {
    @Test
    public void start() throws Exception {
        Kiosk kiosk = Kiosk.launch();
        int n = 0;
        show(kiosk, n++, "start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (verb) {
                case "click": kiosk.click(arg); break;
                case "item": kiosk.item(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
                case "type": kiosk.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                case "done": kiosk.done(arg); break;
                case "drag": {
                    String[] at = arg.substring(arg.indexOf('=') + 1).split(",");
                    kiosk.drag(arg.substring(0, arg.indexOf('=')), Float.parseFloat(at[0]), Float.parseFloat(at[1]), Float.parseFloat(at[2]), Float.parseFloat(at[3]));
                    break;
                }
                case "back": kiosk.back(); break;
                case "rotate": kiosk.rotate(); break;
                case "permission": kiosk.permission(arg); break;
                case "lockscreen": kiosk.lockScreen(arg); break;
                case "battery": kiosk.battery(arg); break;
                case "shake": kiosk.shake(); break;
                case "biometric": kiosk.biometric(arg); break;
                case "browser": System.out.println("  redirect: " + kiosk.browser()); break;
                case "wait": kiosk.pass(Long.parseLong(arg)); break;
                case "shot": break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            show(kiosk, n++, step);
        }
    }

    private static void show(Kiosk kiosk, int n, String step) throws Exception {
        String name = kiosk.current() == null ? "none" : kiosk.current().getClass().getSimpleName();
        if (Kiosk.dialog() != null) {
            name += "+dialog";
        }
        File png = new File("target/screens", String.format("%02d-%s.png", n, name));
        if (kiosk.current() != null) {
            kiosk.screenshot(png);
        }
        System.out.println(step + " -> " + name + (kiosk.current() == null ? "" : "  (" + png + ")"));
    }
}
