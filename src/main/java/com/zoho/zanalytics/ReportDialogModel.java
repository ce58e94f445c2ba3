/*
 * Backs the report dialog's actions. openSupportScreen turns the user and device detail maps in
 * SupportUtils into display lines in the "HEADER:" and "\nkey\nvalue" form that
 * OtherDetailsAdapter parses. It stores those lines and their joined text, captures the current
 * screen into preferences, and starts SupportActivity. disableScreenshotFeedback saves an opt-out
 * flag and stops the screenshot observer. shareImage offers the screenshot path to a share
 * chooser.
 */
package com.zoho.zanalytics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zoho.zanalytics.corePackage.Gasoline;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class ReportDialogModel extends f.o.a {

    /**
     * These hold colour resource ids, not colour values.
     */
    public int lightColorRes = com.zoho.people.kiosk.R.color.janalytics_wite;
    public int darkColorRes = com.zoho.people.kiosk.R.color.janalytics_black;
    public int accentColorRes = com.zoho.people.kiosk.R.color.janalytics_black;

    public static class SingletonHelper {
        /**
         * The instance is created when SingletonHelper is first loaded, so every caller gets the
         * same model.
         */
        public static final ReportDialogModel instance = new ReportDialogModel();

        private SingletonHelper() {
        }
    }

    public void openSupportScreen() {
        try {
            ArrayList<String> lines = new ArrayList<>();

            // A section header is added only when its map has entries, so an empty map produces no
            // header.
            if (SupportUtils.userDetails.size() > 0)
                lines.add("HEADER:User Details" + "\n");

            for (Map.Entry<String, String> userDetail : SupportUtils.userDetails.entrySet())
                lines.add("\n" + userDetail.getKey() + "\n" + userDetail.getValue());
            if (SupportUtils.deviceDetails.size() > 0)
                lines.add("HEADER:" + "\n" + "Device Details" + "\n");
            for (Map.Entry<String, String> deviceDetail : SupportUtils.deviceDetails.entrySet())
                lines.add("\n" + deviceDetail.getKey() + "\n" + deviceDetail.getValue());

            SupportUtils.lines = lines;

            final Map<String, String> userDetails = SupportUtils.userDetails;
            StringBuilder linesText = new StringBuilder();
            // Each line is followed by "\n". Entries already begin with "\n", so there is a blank
            // line between entries in the joined text.
            for (int i = 0; i < SupportUtils.getLines().size(); i++) {
                linesText.append((String) SupportUtils.getLines().get(i));
                linesText.append("\n");
            }

            SupportUtils.linesText = linesText.toString();

            Singleton.shakeEngine.dismissDialog();

            Bitmap bitmap = ZAnalyticsScreenCapture.captureScreen(Utils.getCurrentActivity());
            // Preferences are cleared before the bitmap is saved, so the new capture is not
            // removed by the clear.
            PrefWrapper.clearPreferences(Utils.getApplicationContext());
            PrefWrapper.saveBitmap(bitmap, Utils.getApplicationContext(), "bitmap", "sff");

            Intent intent = new Intent(Utils.getCurrentActivity(), SupportActivity.class);
            intent.putExtra("source", 0);
            intent.putExtra("type", 0);
            intent.putExtra("screen", Utils.getCurrentActivity().getClass().getCanonicalName());
            Utils.getCurrentActivity().startActivity(intent);
        } catch (Exception exception) {
            Utils.logException(exception);
        }
    }

    public void disableScreenshotFeedback() {
        ShakeForFeedbackEngine shakeForFeedbackEngineObj = Singleton.shakeEngine;
        // ShakeForFeedbackEngine.initialize reads this same key and file name into
        // screenshotDisabled, which onActivityResumed checks before it starts observing.
        PrefWrapper.putBoolean(Gasoline.application, "disable_screenshot_to_support_forever", true, "JProxyHandsetId");
        shakeForFeedbackEngineObj.stopScreenshotObserving();
        Singleton.shakeEngine.dismissDialog();
    }

    public void shareImage() {
        String uri;
        Intent share = new Intent(Intent.ACTION_SEND);
        // The local variable holds the MIME type here and the chooser title further down.
        uri = "image/jpeg";
        share.setType(uri);
        Uri fileUri = Uri.parse(new File(SupportUtils.screenshotPath).toString());
        share.putExtra(Intent.EXTRA_STREAM, fileUri);
        uri = "Share Image";
        Utils.getCurrentActivity().startActivity(Intent.createChooser(share, uri));
    }


}
