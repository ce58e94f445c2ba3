package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zoho.people.kiosk.activities.HomeActivity;
import com.zoho.people.kiosk.activities.ResultActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Kiosk;
import stubs.camera.StandInCamera;
import stubs.server.Faces;

import java.io.File;
import java.time.Instant;
import javax.imageio.ImageIO;

/** Check-in and check-out with a photo from the stand-in camera, and the result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceTest {
    /** The stand-in server's time: a working day's morning in the portal's zone, moved on by the tests. */
    private volatile Instant serverTime = Instant.parse("2026-12-14T08:00:00Z");

    @Rule
    public final StandInServer standIn = new StandInServer(() -> serverTime);

    @After
    public void forgetPicture() {
        System.clearProperty(StandInCamera.PROPERTY);
    }

    /** A kiosk signed in to northwind, with the camera seeing a picture of the face with this hash. */
    private Kiosk signedInFacing(String faceHash) throws Exception {
        File picture = File.createTempFile("face", ".png");
        picture.deleteOnExit();
        ImageIO.write(Faces.picture(faceHash, 240, 352), "png", picture);
        System.setProperty(StandInCamera.PROPERTY, picture.getPath());
        // Home asks for the location, which goes with each photo.
        return Kiosk.signedIn();
    }

    /**
     * Takes the photo for a check-in or check-out and sends it, the first time allowing the camera;
     * leaves the result screen on top.
     */
    private static void takePhoto(Kiosk kiosk, boolean checkIn, boolean first) {
        kiosk.click(checkIn ? "check_in_card" : "check_out_card");
        if (first) {
            kiosk.permission("allow");
        }
        kiosk.click("capture_photo");
        kiosk.pass(4000);
        kiosk.click(checkIn ? "check_in_button" : "check_out_button");
        assertTrue(kiosk.current() instanceof ResultActivity);
    }

    private static String text(Kiosk kiosk, String id) {
        return ((TextView) kiosk.view(id)).getText().toString();
    }

    @Test
    public void employeeChecksInAndLaterOutWithTotalHours() throws Exception {
        Kiosk kiosk = signedInFacing("8097c93bffcb64d2");

        takePhoto(kiosk, true, true);
        assertEquals(kiosk.current().getString(R.string.check_in_successful), text(kiosk, "status_title"));
        assertEquals("NW101", text(kiosk, "employee_id"));
        assertEquals("09:00", text(kiosk, "from_time"));
        kiosk.pass(5000);
        assertTrue(kiosk.current() instanceof HomeActivity);

        serverTime = serverTime.plusSeconds(8 * 3600 + 30 * 60);
        takePhoto(kiosk, false, false);
        assertEquals(kiosk.current().getString(R.string.check_out_successful), text(kiosk, "status_title"));
        assertEquals("09:00", text(kiosk, "from_time"));
        assertEquals("17:30", text(kiosk, "to_time"));
        assertEquals("08:30 " + kiosk.current().getString(R.string.hrs), text(kiosk, "total_hours"));
        kiosk.pass(5000);
        assertTrue(kiosk.current() instanceof HomeActivity);
    }

    @Test
    public void faceOfNoEmployeeHereIsNotMatched() throws Exception {
        // Asha works for the other portal.
        Kiosk kiosk = signedInFacing("63fb662dc63b2391");

        takePhoto(kiosk, true, true);

        assertEquals(kiosk.current().getString(R.string.face_not_matched), text(kiosk, "status_detail"));
        kiosk.pass(5000);
        assertTrue(kiosk.current() instanceof HomeActivity);
    }
}
