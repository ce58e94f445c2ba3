/*
 * Streams a file into an OkHttp request body while reporting upload progress. Length and media
 * type are taken from the metadata body rather than from the file. writeTo copies the file to the
 * sink in small chunks and calls launchResultFinish on the owner's target each time the
 * whole-number percentage changes. The stream is closed on both paths. Any throwable, checked or
 * not, leaves writeTo through sneakyThrow.
 */
package app.network2;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.zoho.people.kiosk.activities.ResultActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kotlin.io.CloseableKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import app.kiosk.ui.ResultFinishCoroutineKt;

import app.auth2.TaskDispatcher;

public final class FileUploadBody extends RequestBody {
    public final File file;
    public final RequestBody metadata;
    public final TaskDispatcher owner;

    @Override
    public long contentLength() throws IOException {
        return this.metadata.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.metadata.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) {
        try {
            // Progress is measured against the metadata body's length, not the file's size.
            long totalSize = contentLength();
            byte[] buffer = new byte[56];
            FileInputStream inputStream = new FileInputStream(this.file);

            long bytesRead = 0;
            int bytesReadCount;

            try {
                int lastProgress = 0;
                bytesReadCount = inputStream.read(buffer);
                while (bytesReadCount != -1) {
                    bytesRead += bytesReadCount;
                    sink.write(buffer, 0, bytesReadCount);
                    bytesReadCount = inputStream.read(buffer);

                    // Uses bytes already written, so the count lags the read just made. With a
                    // totalSize of 200 and 56-byte chunks, this gives 28, 56, 84 and then 100.
                    int progress = (int) ((bytesRead * 100) / totalSize);
                    if (lastProgress != progress) {
                        lastProgress = progress;
                        // The owner's target must be a ResultActivity, or the cast throws
                        // ClassCastException.
                        ResultActivity activity = (ResultActivity) owner.target;
                        ResultFinishCoroutineKt.launchResultFinish(activity, 2, progress);
                    }
                }
            } catch (Throwable error) {
                // Rethrowing inside try/finally lets closeFinally close the stream first. A
                // failure while closing is attached to the original error, not thrown in its
                // place.
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(inputStream, error);
                }
            }

            inputStream.close();
        } catch (Throwable error) {
            // Lets checked exceptions leave writeTo without being declared or wrapped.
            throw sneakyThrow(error);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased, so this cast checks nothing and throws the original object
        // unchanged.
        throw (T) thrown;
    }

    public FileUploadBody(File file, RequestBody metadata, TaskDispatcher owner) {
        this.metadata = metadata;
        this.owner = owner;
        this.file = file;
    }
}
