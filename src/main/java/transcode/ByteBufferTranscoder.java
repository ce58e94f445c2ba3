/*
 * Transcoder that either returns a resource unchanged or turns an animated GIF drawable into a
 * resource holding its raw bytes.
 */
package transcode;

import buffers.SafeArray;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bytes.BytesResource;

public final class ByteBufferTranscoder implements ResourceTranscoder {
   public static final ByteBufferTranscoder IDENTITY = new ByteBufferTranscoder(0);
   // 0 passes the resource through; any other mode copies the GIF's raw bytes
   public final int mode;

   public ByteBufferTranscoder(int mode) {
      this.mode = mode;
   }

   @Override
   public final Resource transcode(Resource resource, Options options) {
      switch(this.mode) {
      case 0:
         return resource;
      default:
         GifDrawable drawable = (GifDrawable)resource.get();
         ByteBuffer buffer = drawable.getBuffer();
         AtomicReference bufferRef = ByteBufferUtil.bufferRef;
         SafeArray safeArray;
         // Only a writable, array-backed buffer exposes its backing array.
         if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            safeArray = new SafeArray(array, arrayOffset, buffer.limit());
         } else {
            safeArray = null;
         }

         byte[] bytes;
         // When the buffer spans the whole backing array from offset 0, that array is reused
         // without a copy. For example, a 1000-byte array with limit 1000 is shared, while limit
         // 600 forces a 600-byte copy.
         if (safeArray != null && safeArray.offset == 0 && safeArray.limit == ((byte[])safeArray.data).length) {
            bytes = buffer.array();
         } else {
            // The read-only duplicate has its own position, so rewinding it leaves the drawable's
            // buffer untouched.
            buffer = buffer.asReadOnlyBuffer();
            bytes = new byte[buffer.limit()];
            ((Buffer)buffer).position(0);
            buffer.get(bytes);
         }

         return new BytesResource(bytes);
      }
   }
}
