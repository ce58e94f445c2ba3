package stubs.mlkit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

/**
 * Stand-in for what ML Kit text recognition needs from the device: its recognizer runs in Google
 * Play services' text module, which this host lacks. The client answers as on a device without
 * that module: every recognition fails with MlKitException UNAVAILABLE, so the smart mask covers
 * no text. (The ML Kit classes are the real library's.)
 */
@Implements(TextRecognition.class)
public class ShadowStandInTextRecognition {
    @Implementation
    protected static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer() {
            private Task<Text> unavailable() {
                return Tasks.forException(new MlKitException("Waiting for the text optional module to be downloaded.", MlKitException.UNAVAILABLE));
            }

            @Override
            public Task<Text> process(MlImage image) {
                return unavailable();
            }

            @Override
            public Task<Text> process(InputImage image) {
                return unavailable();
            }

            @Override
            public Task<Text> process(Bitmap bitmap, int rotation) {
                return unavailable();
            }

            @Override
            public Task<Text> process(Image image, int rotation) {
                return unavailable();
            }

            @Override
            public Task<Text> process(Image image, int rotation, Matrix matrix) {
                return unavailable();
            }

            @Override
            public Task<Text> process(ByteBuffer buffer, int width, int height, int rotation, int format) {
                return unavailable();
            }

            @Override
            public int getDetectorType() {
                return TYPE_TEXT_RECOGNITION;
            }

            @Override
            public Feature[] getOptionalFeatures() {
                return new Feature[0];
            }

            @Override
            public void close() {
            }
        };
    }
}
