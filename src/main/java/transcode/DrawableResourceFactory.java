/*
 * Wraps decoded bitmaps as lazily created bitmap drawables bound to the given Resources. It also
 * builds a ResourceLoader on top of the factory's Uri-to-InputStream loader.
 */
package transcode;

import android.content.res.Resources;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public final class DrawableResourceFactory implements ResourceTranscoder, ModelLoaderFactory {
   public final Resources resources;

   public DrawableResourceFactory(Resources resources) {
      this.resources = resources;
   }

   @Override
   public Resource transcode(Resource resource, Options options) {
      // A null input yields null instead of a wrapped resource.
      return resource == null ? null : LazyBitmapDrawableResource.obtain(this.resources, resource);
   }

   @Override
   public ModelLoader build(MultiModelLoaderFactory factory) {
      ModelLoader uriLoader = factory.build(Uri.class, InputStream.class);
      return new ResourceLoader(this.resources, uriLoader);
   }

   /**
    * Nothing is held beyond resources, so teardown has nothing to release.
    */
   @Override
   public void teardown() {}
}
