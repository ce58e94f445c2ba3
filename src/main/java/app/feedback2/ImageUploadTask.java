package app.feedback2;

import android.content.Intent;
import android.net.Uri;

import app.analytics.engagement.ResourceStrings;
import app.auth2.TaskDispatcher;
import app.biometric.KioskUtils;
import app.kiosk.ui.PhotoResultHandler;
import app.network2.FileUploadBody;
import app.network2.KioskApi;
import app.network2.TaggedDelegate;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity;
import com.zoho.people.kiosk.activities.ResultActivity;
import f.g;
import fb.q_2;
import fb.r_2;
import fb.w_2;
import fb.x_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

// kind 0 hands the annotated image on to the feedback screen; kind 1 uploads a check-in photo.
public final class ImageUploadTask extends fa.i_2 implements ma.p_2 {
    /**
     * The slots change meaning with kind. Kind 0 holds the annotation activity, file name and
     * dialog. Kind 1 holds the check-in reference, dispatcher and result activity. The casts in n
     * and p rely on kind matching the constructor used.
     */
    public final Object target;
    public final Object payload;
    public final Object host;
    public final File file;
    public final int kind;

    public ImageUploadTask(IZAImageAnnotationActivity activity, String payload, g host, File file,
                    da.d c) {
        super(2, c);
        this.kind = 0;
        this.target = activity;
        this.payload = payload;
        this.host = host;
        this.file = file;
    }

    /**
     * For kind 1, payload carries the dispatcher and host carries the result activity.
     */
    public ImageUploadTask(na.j_2 checkInRef, File file,
                    TaskDispatcher dispatcher, ResultActivity activity, da.d c) {
        super(2, c);
        this.kind = 1;
        this.target = checkInRef;
        this.file = file;
        this.payload = dispatcher;
        this.host = activity;
    }

    @Override
    public final Object f(Object scope, Object continuation) {

        switch (this.kind) {
            case 0: {
                return ((ImageUploadTask) this.n((da.d) continuation, (wa.u_2) scope))
                        .p(z9.i_2.a);
            }
            default: {
                return ((ImageUploadTask) this.n((da.d) continuation, (wa.u_2) scope))
                        .p(z9.i_2.a);
            }
        }
    }

    @Override
    public final da.d n(da.d continuation, Object obj) {

        switch (this.kind) {
            case 0: {
                return new ImageUploadTask((IZAImageAnnotationActivity)
                        this.target, (String) this.payload,
                        (g) this.host, this.file, continuation);
            }
            default: {
                return new ImageUploadTask((na.j_2) this.target,
                        this.file, (TaskDispatcher) this.payload, (ResultActivity) this.host, continuation);
            }
        }
    }

    @Override
    public final Object p(Object object) {

        switch (this.kind) {
            case 0: {

                nb.d.J(object);
                IZAImageAnnotationActivity activity = (IZAImageAnnotationActivity) this.target;
                g dialog = (g) this.host;
                Intent intent = new Intent(activity, IZAFeedbackActivity.class);
                Uri fileUri = Uri.fromFile(this.file);
                na.g.d(fileUri, "Uri.fromFile(this)");
                intent.setData(fileUri);
                // -1 means a new attachment. Any other value is the position of an existing
                // attachment being replaced.
                int attachmentPosition = activity.getIntent().getIntExtra("attachmentPosition", -1);
                intent.putExtra("attachmentPosition", attachmentPosition);
                intent.putExtra("fileSize", this.file.length());
                // A new attachment opens the feedback screen, carrying the first screen's metadata
                // and the file name. A replaced one returns the intent to the caller as result -1.
                if (activity.getIntent().getIntExtra("attachmentPosition", -1) == -1) {
                    intent.putExtra("orientation", activity.getIntent().getStringExtra("orientation"));
                    intent.putExtra("type", activity.getIntent().getStringExtra("type"));
                    intent.putExtra("source", activity.getIntent().getStringExtra("source"));
                    intent.putExtra("previousScreenName",
                            activity.getIntent().getStringExtra("previousScreenName"));
                    intent.putExtra("fileName", (String) this.payload);
                    activity.startActivity(intent);
                } else {
                    activity.setResult(-1, intent);
                }

                // The dialog is dismissed only if it is still showing. The back press then closes
                // this screen on both paths.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                activity.onBackPressed();
                return z9.i_2.a;
            }

            default: {
                nb.d.J(object);
                long startTime = System.currentTimeMillis();

                // Sent as the isCheckin field, as the text "true" or "false".
                boolean inRestStatus = ((na.j_2) this.target).S;

                PhotoResultHandler resultHandler =
                        new PhotoResultHandler((ResultActivity) this.host, startTime,
                                ((na.j_2) this.target));

                // Integer division; for example, 1500 bytes give 1.
                long fileSizeKb = this.file.length() / 1024;

                String kioskName = ua.d.V(KioskUtils.getStringPreference("PERM_KIOSK_NAME", "")).toString();

                String latitude = KioskUtils.getStringPreference("TEMP_LAST_LOCATION_FETCH_LATITUDE", "");
                String longitude = KioskUtils.getStringPreference("TEMP_LAST_LOCATION_FETCH_LONGITUDE", "");
                String altitude = KioskUtils.getStringPreference("TEMP_LAST_LOCATION_FETCH_ALTITUDE", "");
                String accuracy = KioskUtils.getStringPreference("TEMP_LAST_LOCATION_ACCURACY", "");
                String baseUrl = ResourceStrings.buildPath("/", kioskName, "/cp/api/attendance/addEntryByPhoto");
                KioskApi api = (KioskApi) com.bumptech.glide.e_2.n().d();
                q_2 mediaType = null;
                // If the type string is rejected, mediaType stays null and the file body is built
                // with a null type.
                try {
                    mediaType = c6.a_2.h("image/*");
                } catch (IllegalArgumentException e) {
                }
                w_2 fileBody = new w_2(this.file, mediaType, 0);
                FileUploadBody uploadBody = new FileUploadBody(this.file, fileBody, (TaskDispatcher) this.payload);
                r_2 imagePart = com.bumptech.glide.d.o("userImage", this.file.getName(), uploadBody);
                ArrayList parts = new ArrayList();
                Iterable fields;

                // Location fields are sent only when a latitude was stored; otherwise only
                // isCheckin goes. Longitude, altitude and accuracy are sent as stored, even if
                // empty.
                if (latitude.length() > 0) {
                    fields = (Iterable) aa.l_2.F(new z9.c_2[] {
                            new z9.c_2("isCheckin", String.valueOf(inRestStatus)),
                            new z9.c_2("latitude", latitude),
                            new z9.c_2("longitude", longitude),
                            new z9.c_2("altitude", altitude),
                            new z9.c_2("accuracy", accuracy)});
                } else {
                    fields = (Iterable) h0.p_2.u(new z9.c_2("isCheckin", String.valueOf(inRestStatus)));
                }

                Iterator fieldIterator = fields.iterator();

                while(fieldIterator.hasNext()) {
                    z9.c_2 field = (z9.c_2) fieldIterator.next();
                    String name = (String) field.S;
                    String value = (String) field.T;
                    na.g.e(name, "name");
                    na.g.e(value, "value");
                    // Each value is sent as its bytes, with no file name and no content type.
                    // length equals the array size, so the whole array is used.
                    byte[] bytes = value.getBytes(ua.a_2.a);
                    na.g.d(bytes, "(this as java.lang.String).getBytes(charset)");
                    int length = bytes.length;
                    gb.b_2.c(bytes.length, 0, length);
                    r_2 part = com.bumptech.glide.d.o(name, (String)null, new x_2(bytes, (q_2)null, length));
                    parts.add(part);
                }

                // The image part always comes after all text fields.
                parts.add(imagePart);

                Iterator partIterator = ((Iterable)parts).iterator();

                while(partIterator.hasNext()) {
                    Object next = partIterator.next();
                    r_2 part = (r_2)next;
                    String partName = String.valueOf(part.a);
                    String partContentType = String.valueOf(part.b.a());
                }

                // The response goes to resultHandler, which holds the start time taken at the top
                // of this branch.
                api.uploadPhoto(baseUrl, parts).b(new TaggedDelegate(0, resultHandler));

                return z9.i_2.a;
            }
        }
    }
}
