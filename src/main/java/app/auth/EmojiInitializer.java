/*
 * Serves as both an image-loader factory and an emoji metadata loader built around one stored
 * context; load hands its work to a private executor and returns at once.
 */
package app.auth;

import app.callbacks.BackgroundTask;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class EmojiInitializer implements ModelLoaderFactory, EmojiCompat.MetadataRepoLoader {
    public final Context context;

    public EmojiInitializer(Context context, boolean z7) {
        this.context = context;
    }

    public EmojiInitializer(Context context) {
        // Keeps the application context rather than the given one, so this object does not hold a
        // shorter-lived context alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory u_2Var) {
        return new a5.c_2(this.context, 1);
    }

    @Override
    public final void load(EmojiCompat.MetadataRepoLoaderCallback a_2Var) {
        androidx.emoji2.text.a_2 a_2Var2 = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
        // Zero core threads, one thread at most and an unbounded queue, so queued tasks run one at
        // a time in submission order.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), a_2Var2);
        // A thread idle for 15 seconds exits, leaving the pool with no thread.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new BackgroundTask(this, a_2Var, threadPoolExecutor, 4));
    }
}
