/*
 * Runs one of two suspend jobs, chosen by which constructor built the instance. In kind 0 it
 * passes an annotated image file back to the feedback screen. For a new attachment it starts that
 * screen; for an existing one it returns the file as this activity's result. It then dismisses the
 * dialog and closes the annotation screen. In kind 1 it builds a multipart check-in request from
 * stored kiosk and location preferences plus the photo, and enqueues it with a PhotoResultHandler.
 * invoke runs a fresh copy made by create.
 */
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
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity;
import com.zoho.people.kiosk.activities.ResultActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import com.zoho.people.kiosk.KioskHelpers;

// kind 0 hands the annotated image on to the feedback screen; kind 1 uploads a check-in photo.
public final class ImageUploadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * These three Object fields change meaning by kind. target is the annotation activity or the
     * check-in flag holder, payload is the file name or the TaskDispatcher, and host is the dialog
     * or the ResultActivity.
     */
    public final Object target;
    public final Object payload;
    public final Object host;
    public final File file;
    /**
     * Set by the constructor. create and invokeSuspend cast the Object fields back according to
     * it, so the fields and the kind must stay paired.
     */
    public final int kind;

    public ImageUploadTask(IZAImageAnnotationActivity activity, String payload, AlertDialog host, File file,
                    Continuation c) {
        super(2, c);
        this.kind = 0;
        this.target = activity;
        this.payload = payload;
        this.host = host;
        this.file = file;
    }

    public ImageUploadTask(Ref.BooleanRef checkInRef, File file,
                    TaskDispatcher dispatcher, ResultActivity activity, Continuation c) {
        super(2, c);
        this.kind = 1;
        this.target = checkInRef;
        this.file = file;
        this.payload = dispatcher;
        this.host = activity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {

        switch (this.kind) {
            case 0: {
                return ((ImageUploadTask) this.create(scope, (Continuation) continuation))
                        .invokeSuspend(Unit.INSTANCE);
            }
            default: {
                return ((ImageUploadTask) this.create(scope, (Continuation) continuation))
                        .invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {

        switch (this.kind) {
            case 0: {
                // Rebuilds with the same constructor as the original, which keeps the kind and the
                // field types matched.
                return new ImageUploadTask((IZAImageAnnotationActivity)
                        this.target, (String) this.payload,
                        (AlertDialog) this.host, this.file, continuation);
            }
            default: {
                return new ImageUploadTask((Ref.BooleanRef) this.target,
                        this.file, (TaskDispatcher) this.payload, (ResultActivity) this.host, continuation);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {

        switch (this.kind) {
            case 0: {

                ResultKt.throwOnFailure(object);
                IZAImageAnnotationActivity activity = (IZAImageAnnotationActivity) this.target;
                AlertDialog dialog = (AlertDialog) this.host;
                Intent intent = new Intent(activity, IZAFeedbackActivity.class);
                Uri fileUri = Uri.fromFile(this.file);
                Intrinsics.checkNotNullExpressionValue(fileUri, "Uri.fromFile(this)");
                intent.setData(fileUri);
                // -1 means the launching intent carried no position, and that case is treated as a
                // new attachment.
                int attachmentPosition = activity.getIntent().getIntExtra("attachmentPosition", -1);
                intent.putExtra("attachmentPosition", attachmentPosition);
                intent.putExtra("fileSize", this.file.length());
                // For a new attachment, the screen metadata extras are forwarded and the feedback
                // activity is started. For an existing position, the intent becomes a RESULT_OK
                // (-1) result for whoever launched this activity.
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

                // The dialog is dismissed only if it is still showing. onBackPressed then closes
                // the annotation screen in both cases.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                activity.onBackPressed();
                return Unit.INSTANCE;
            }

            default: {
                ResultKt.throwOnFailure(object);
                long startTime = System.currentTimeMillis();

                // The flag is read once here to fill the isCheckin field. The handler gets the
                // holder itself, along with the start time.
                boolean inRestStatus = ((Ref.BooleanRef) this.target).element;

                PhotoResultHandler resultHandler =
                        new PhotoResultHandler((ResultActivity) this.host, startTime,
                                ((Ref.BooleanRef) this.target));

                long fileSizeKb = this.file.length() / 1024;

                // The kiosk name is trimmed before it is placed in the path, between "/" and the
                // attendance endpoint.
                String kioskName = StringsKt.trim((CharSequence) KioskUtils.getStringPreference("PERM_KIOSK_NAME", "")).toString();

                String latitude = KioskUtils.getStringPreference("TEMP_LAST_LOCATION_FETCH_LATITUDE", "");
                String longitude = KioskUtils.getStringPreference("TEMP_LAST_LOCATION_FETCH_LONGITUDE", "");
                String altitude = KioskUtils.getStringPreference("TEMP_LAST_LOCATION_FETCH_ALTITUDE", "");
                String accuracy = KioskUtils.getStringPreference("TEMP_LAST_LOCATION_ACCURACY", "");
                String baseUrl = ResourceStrings.buildPath("/", kioskName, "/cp/api/attendance/addEntryByPhoto");
                KioskApi api = KioskHelpers.apiClient().service();
                MediaType mediaType = null;
                // MediaType.get throws IllegalArgumentException for a string it cannot parse. That
                // is caught and leaves a null type, so the file body goes out without a content
                // type.
                try {
                    mediaType = MediaType.get("image/*");
                } catch (IllegalArgumentException e) {
                }
                RequestBody fileBody = RequestBody.create(this.file, mediaType);
                // The file body is wrapped with the dispatcher, then becomes the userImage form
                // part named after the file.
                FileUploadBody uploadBody = new FileUploadBody(this.file, fileBody, (TaskDispatcher) this.payload);
                MultipartBody.Part imagePart = MultipartBody.Part.createFormData("userImage", this.file.getName(), uploadBody);
                ArrayList parts = new ArrayList();
                Iterable fields;

                // Location fields are sent only when a latitude is stored; otherwise the request
                // carries isCheckin alone. For example, a true flag with no stored latitude gives
                // one text part, isCheckin "true", followed by the image.
                if (latitude.length() > 0) {
                    fields = (Iterable) CollectionsKt.listOf(new Pair[] {
                            new Pair("isCheckin", String.valueOf(inRestStatus)),
                            new Pair("latitude", latitude),
                            new Pair("longitude", longitude),
                            new Pair("altitude", altitude),
                            new Pair("accuracy", accuracy)});
                } else {
                    fields = (Iterable) CollectionsKt.listOf(new Pair("isCheckin", String.valueOf(inRestStatus)));
                }

                Iterator fieldIterator = fields.iterator();

                while(fieldIterator.hasNext()) {
                    Pair field = (Pair) fieldIterator.next();
                    String name = (String) field.getFirst();
                    String value = (String) field.getSecond();
                    Intrinsics.checkNotNullParameter(name, "name");
                    Intrinsics.checkNotNullParameter(value, "value");
                    // Each value is sent as its UTF-8 bytes, the whole array from offset 0 to its
                    // length. It goes out as a form part with no file name and no media type.
                    byte[] bytes = value.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                    int length = bytes.length;
                    MultipartBody.Part part = MultipartBody.Part.createFormData(name, (String)null, RequestBody.create(bytes, (MediaType)null, 0, length));
                    parts.add(part);
                }

                // The image part is added after all the text fields, so it is always the last
                // part.
                parts.add(imagePart);

                Iterator partIterator = ((Iterable)parts).iterator();

                while(partIterator.hasNext()) {
                    Object next = partIterator.next();
                    MultipartBody.Part part = (MultipartBody.Part)next;
                    String partName = String.valueOf(part.headers());
                    String partContentType = String.valueOf(part.body().contentType());
                }

                // The call is enqueued with a TaggedDelegate that wraps the result handler. Unit
                // is returned without waiting for the upload here.
                api.uploadPhoto(baseUrl, parts).enqueue(new TaggedDelegate(0, resultHandler));

                return Unit.INSTANCE;
            }
        }
    }
}
