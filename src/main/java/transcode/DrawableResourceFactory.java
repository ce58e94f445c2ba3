package transcode;

import android.content.res.Resources;
import android.net.Uri;

import java.io.InputStream;

import load.Options;

import engine.Resource;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.ResourceLoader;

import resource.LazyBitmapDrawableResource;

/**
 * Works both as a transcoder to lazy bitmap drawables and as a factory for resource loaders.
 */
public final class DrawableResourceFactory implements ResourceTranscoder, ModelLoaderFactory {
   public final Resources resources;

   public DrawableResourceFactory(Resources resources) {
      this.resources = resources;
   }

   @Override
   public Resource transcode(Resource resource, Options options) {
      // A null resource gives null rather than a wrapper.
      return resource == null ? null : new LazyBitmapDrawableResource(this.resources, resource);
   }

   @Override
   public ModelLoader buildLoader(MultiModelLoaderFactory factory) {
      // Loading is delegated to whatever loader the factory builds for Uri to InputStream.
      ModelLoader uriLoader = factory.build(Uri.class, InputStream.class);
      return new ResourceLoader(this.resources, uriLoader);
   }
}
