/*
 * Sets up image lookup for an animation drawable. It normalizes the images folder path and takes a
 * context from the drawable's callback.
 */
package lottie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.utils.Logger;

public final class ImageAssetManager {
   public static final Object LOCK = new Object();
   public final Context context;
   public final Map imageAssets;
   public final String imagesFolder;

   public ImageAssetManager(Drawable.Callback callback, String imagesFolder, HashMap imageAssets) {
      // Appends a slash unless the folder is null, empty or already ends with one (char 47); for
      // example, "img" becomes "img/".
      if (!TextUtils.isEmpty(imagesFolder) && imagesFolder.charAt(imagesFolder.length() - 1) != 47) {
         this.imagesFolder = imagesFolder.concat("/");
      } else {
         this.imagesFolder = imagesFolder;
      }

      if (callback instanceof View) {
         this.context = ((View)callback).getContext();
         this.imageAssets = imageAssets;
      } else {
         Logger.warning("LottieDrawable must be inside of a view for images to work.");
         this.imageAssets = new HashMap();
         this.context = null;
      }

   }
}
