/*
 * Loads an icon bitmap for a key. It first asks the activity's disk cache through
 * loadCachedBitmap, and on a miss downloads and decodes the URL. It then stores the result with
 * cacheBitmap and posts it to the handler as message 1, with the key under "tag" in the data
 * bundle.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask implements Runnable {

    private final ZennonixAlviTiaActivity activity;
    private final String key;
    private final String url;
    private final Handler handler;

    public ImageLoadTask(ZennonixAlviTiaActivity activity, String key, String url, Handler handler) {
        this.activity = activity;
        this.key = key;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Bitmap myBitmap = ZennonixAlviTiaActivity.loadCachedBitmap(activity, key);
            if (myBitmap == null) {
                URL requestUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
                // The nested finally blocks close the stream and disconnect the connection even
                // when connecting, reading or decoding throws.
                try {
                    connection.setDoInput(true);
                    connection.connect();

                    InputStream input = connection.getInputStream();
                    try {
                        myBitmap = BitmapFactory.decodeStream(input);
                    } finally {
                        input.close();
                    }
                } finally {
                    connection.disconnect();
                }
            }
            ZennonixAlviTiaActivity.cacheBitmap(activity, key, myBitmap);
            // No message is sent when neither the cache nor the download yields a bitmap, for
            // example when decodeStream returns null for data it cannot decode.
            if (myBitmap != null) {
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("tag", key);
                message.setData(bundle);
                message.obj = myBitmap;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // Errors are only logged, and the handler receives nothing for this key.
            Utils.logException(e);
        }
    }
}
