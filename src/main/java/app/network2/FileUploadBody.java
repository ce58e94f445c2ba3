package app.network2;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.o0_2;

import bb.o_2;

import com.zoho.people.kiosk.activities.ResultActivity;

import fb.q_2;
import fb.w_2;
import fb.y_2;

import java.io.File;
import java.io.FileInputStream;

import nb.l_2;

import app.kiosk.ui.ResultFinishCoroutine;

import wa.g0_2;
import wa.x_2;

import app.auth2.TaskDispatcher;

public final class FileUploadBody extends y_2 {
    public final File file;
    public final w_2 metadata;
    public final TaskDispatcher owner;

    @Override
    public long a() {
        // The size comes from the file in metadata, not from the file field that is streamed.
        return ((File) this.metadata.c).length();
    }

    @Override
    public q_2 b() {
        return this.metadata.b;
    }

    @Override
    public void c(sb.g sink) {
        try {
            long totalSize = a();
            // A small buffer gives fine-grained progress steps at the cost of many writes.
            byte[] buffer = new byte[56];
            FileInputStream inputStream = new FileInputStream(this.file);

            long bytesRead = 0;
            int bytesReadCount;

            try {
                int lastProgress = 0;
                bytesReadCount = inputStream.read(buffer);
                while (bytesReadCount != -1) {
                    bytesRead += bytesReadCount;
                    sink.C(buffer, bytesReadCount);
                    // The next chunk is read before progress is computed, but progress uses only
                    // bytes already written.
                    bytesReadCount = inputStream.read(buffer);

                    // Whole percent of totalSize, e.g. 280 of 1000 bytes gives 28; a coroutine is
                    // launched only when this number changes.
                    int progress = (int) ((bytesRead * 100) / totalSize);
                    if (lastProgress != progress) {
                        lastProgress = progress;
                        ResultActivity activity = (ResultActivity) owner.target;
                        LifecycleCoroutineScopeImpl lifecycleScope = o0_2.e(activity);
                        db.e_2 dispatcher = g0_2.a;
                        x_2.m(lifecycleScope, o_2.a, new ResultFinishCoroutine(activity, progress, null), 2);
                    }
                }
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    // Closes the stream with the failure attached before the error propagates.
                    l_2.e(inputStream, error);
                }
            }

            inputStream.close();
        } catch (Throwable error) {
            // Lets checked exceptions leave c without being declared or wrapped.
            throw sneakyThrow(error);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public FileUploadBody(File file, w_2 metadata, TaskDispatcher owner) {
        this.metadata = metadata;
        this.owner = owner;
        this.file = file;
    }
}
