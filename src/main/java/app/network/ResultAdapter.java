/*
 * A single class whose type field, set by the constructors, picks which of many callback, loader
 * and adapter roles an instance plays. target holds the object that role works on, and each method
 * that uses it casts it to the class it needs. The image path runs through process, which sends
 * format 35 packets to yuvToJpegImage and formats 256 or 4101 to copyJpegImage, then closes the
 * source image; getValidLength trims oversized JPEG buffers. The cache path builds names with
 * cacheFileName, resolves the folder with cacheDirectory and writes streams through
 * writeTempCacheFile. The remaining members forward to the menus, layouts, binder proxies, futures
 * and content builders held in target.
 */
package app.network;

import android.animation.Animator;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Size;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.fragment.app.b0_2;
import androidx.fragment.app.e0_2;
import androidx.recyclerview.widget.RecyclerView;

import b3.BoundsCallback;
import b3.ChildLayoutParams;
import b3.LayoutController;

import c5.ByteReader;
import c5.EndOfStreamException;

import f.MenuDelegate;
import f.ToolbarController;

import f0.CameraCaptureResult;
import f0.Quirks;

import androidx.core.os.CancellationSignal;

import app.compat.Exif;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import k.MenuCallback;
import k.MenuModel;
import k.PresenterCallback;

import l.StateListener;

import l6.CompletionListener;

import kotlin.jvm.internal.Intrinsics;

import v5.ResultCallback;

import w5.RemoteServiceProxy;

import z.ImageCaptureException;
import androidx.camera.core.ImageProxy;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import app.auth2.Registry;

public class ResultAdapter implements androidx.camera.core.impl.utils.futures.AsyncFunction, ModelLoaderFactory, CancellationSignal.OnCancelListener,
      androidx.activity.result.ActivityResultCallback, BoundsCallback, ByteReader, PresenterCallback, MenuCallback,
      CompletionListener, ResultCallback, androidx.camera.core.impl.utils.futures.FutureCallback, j2.ContentInfoBuilder, StateListener, p7.Provider {
   public static ResultAdapter instance;
   // Selects which of the behaviours below this instance provides.
   public final int type;
   /**
    * Its runtime class depends on the constructor and type. Calling a method meant for a different
    * type casts it to the wrong class and fails with ClassCastException.
    */
   public final Object target;

   public ResultAdapter(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   /**
    * Encodes a YUV image into JPEG bytes that cover only the crop rectangle, then builds a packet
    * with format 256 describing that cropped result. Failures in encoding and in Exif parsing are
    * both rethrown as ImageCaptureException.
    */
   public static p0.Packet yuvToJpegImage(e0.ProcessingInput input) throws ImageCaptureException {
      p0.Packet packet = input.packet;
      ImageProxy image = (ImageProxy) packet.data;
      Rect cropRect = packet.cropRect;
      byte[] jpegBytes;
      try {
         jpegBytes = a.ImageUtil.yuvToJpeg(image, cropRect, input.jpegQuality, packet.rotationDegrees);
      } catch (o0.EncodeException e) {
         throw new ImageCaptureException("Failed to encode the image to JPEG.", e);
      }

      Exif exif;
      try {
         ByteArrayInputStream stream = new ByteArrayInputStream(jpegBytes);
         // Exif is read back from the freshly encoded bytes rather than copied from the source
         // packet.
         exif = new Exif(new androidx.exifinterface.media.ExifInterface(stream));
      } catch (IOException e) {
         throw new ImageCaptureException("Failed to extract Exif from YUV-generated JPEG", e);
      }

      // The JPEG holds only the cropped area, so the size becomes the crop's size and the crop
      // rect starts at the origin. A crop of left 10, top 20, right 110, bottom 220 gives size
      // 100x200 and rect 0,0,100,200.
      Size size = new Size(cropRect.width(), cropRect.height());
      Rect rect = new Rect(0, 0, cropRect.width(), cropRect.height());
      int rotationDegrees = packet.rotationDegrees;
      Matrix transform = packet.sensorToBufferTransform;
      Matrix matrix = new Matrix(transform);
      // Shifting by the crop's top-left corner keeps sensor coordinates pointing at the same
      // pixels in the smaller buffer; for the crop above the translation is -10, -20.
      matrix.postTranslate(-cropRect.left, -cropRect.top);
      CameraCaptureResult captureResult = packet.cameraCaptureResult;
      return new p0.Packet(jpegBytes, exif, 256, size, rect, rotationDegrees, matrix, captureResult);
   }

   /**
    * Removes every run of non-word characters from the URL. For data/v1.json with ZIP, temporary
    * true gives lottie_cache_datav1json.temp.zip and temporary false gives
    * lottie_cache_datav1json.zip.
    */
   public static String cacheFileName(String url, FileExtension extension, boolean temporary) {
      String suffix = extension.value;
      return new StringBuilder("lottie_cache_").append(url.replaceAll("\\W+", ""))
            .append(temporary ? ".temp".concat(suffix) : suffix).toString();
   }

   /**
    * Copies the JPEG bytes of the image's first plane into a new packet. That packet keeps the
    * source packet's Exif, size, crop, rotation, transform and capture result, and takes the given
    * format. The holder in target supplies the quirk or null, and the packet's exif must be
    * non-null.
    */
   public p0.Packet copyJpegImage(e0.ProcessingInput input, int format) {
      p0.Packet packet = input.packet;
      ValueHolder holder = (ValueHolder) this.target;
      ImageProxy image = (ImageProxy) packet.data;
      IncorrectJpegMetadataQuirk quirk = (IncorrectJpegMetadataQuirk) holder.value;
      int start = 0;
      byte[] bytes;
      if (quirk != null) {
         // rewind resets the position so get reads the plane from its start; the array is sized to
         // the buffer's capacity, not its limit.
         ByteBuffer buffer = image.getPlanes()[0].getBuffer();
         int capacity = buffer.capacity();
         bytes = new byte[capacity];
         ((Buffer) buffer).rewind();
         buffer.get(bytes);
         // If the segments before start-of-scan are malformed, drop the bytes before the start-of-image marker.
         int searchOffset = 2;
         int offset = 2;
         while (true) {
            byte marker;
            // Walks segments from offset 2, just past the leading marker pair. A 0xFF byte (-1)
            // not followed by 0xDA (-38) is treated as a segment header, and the jump is its two
            // big-endian length bytes plus the marker pair. For FF E0 00 10 at offset 2 the next
            // offset is 2 + 16 + 2 = 20.
            if (offset + 4 <= capacity && (marker = bytes[offset]) == -1) {
               if (marker != -1 || bytes[offset + 1] != -38) {
                  offset += ((bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff) + 2;
                  continue;
               }
            } else {
               // Reached when the segment walk hits a byte that is not 0xFF or runs out of room.
               // It scans from offset 2 for the next 0xFF 0xD8 pair (-1, -40), so a marker at
               // position 0 is never the match.
               while (true) {
                  int next = searchOffset + 1;
                  if (next >= capacity) {
                     start = -1;
                     break;
                  }
                  if (bytes[searchOffset] == -1 && bytes[next] == -40) {
                     start = searchOffset;
                     break;
                  }
                  searchOffset = next;
               }
               // If no such pair is found, the bytes stay exactly as read, at full capacity and
               // untrimmed.
               if (start == -1) {
                  break;
               }
            }
            // Reached in two cases. After finding start-of-scan, start stays 0 and only the bytes
            // past the limit are cut. Otherwise start holds the later marker position and
            // everything before it is dropped.
            bytes = Arrays.copyOfRange(bytes, start, buffer.limit());
            break;
         }
      } else {
         ByteBuffer buffer = image.getPlanes()[0].getBuffer();
         bytes = new byte[buffer.capacity()];
         ((Buffer) buffer).rewind();
         buffer.get(bytes);
      }

      Exif exif = packet.exif;
      // Fails with a NullPointerException when the source packet carries no Exif.
      Objects.requireNonNull(exif);
      Size size = packet.size;
      Rect cropRect = packet.cropRect;
      int rotationDegrees = packet.rotationDegrees;
      Matrix transform = packet.sensorToBufferTransform;
      CameraCaptureResult captureResult = packet.cameraCaptureResult;
      return new p0.Packet(bytes, exif, format, size, cropRect, rotationDegrees, transform, captureResult);
   }

   /**
    * Clears both references before queueing, so pooled items do not keep earlier keys or values
    * reachable. target must be the ArrayDeque made by the type 17 constructor, and synchronized
    * guards that shared deque.
    */
   public synchronized void recycle(s4.PoolItem item) {
      item.key = null;
      item.value = null;
      ((ArrayDeque) this.target).offer(item);
   }

   public void removeViewAt(int index) {
      ViewGroup group = (RecyclerView) this.target;
      View child = group.getChildAt(index);
      // Child cleanup runs only when a view exists at that index; the removal itself runs either
      // way.
      if (child != null) {
         RecyclerView.I(child);
         child.clearAnimation();
      }
      group.removeViewAt(index);
   }

   /**
    * Copies the stream into the temporary-named file inside the cache folder in 1024-byte chunks
    * and returns that file. The input stream is closed in every case, even when opening the output
    * fails. The output is flushed and closed before the method returns.
    */
   public File writeTempCacheFile(String url, InputStream stream, FileExtension extension) throws IOException {
      String fileName = cacheFileName(url, extension, true);
      File file = new File(cacheDirectory(), fileName);
      try {
         OutputStream output = new FileOutputStream(file);
         try {
            byte[] buffer = new byte[1024];
            while (true) {
               int read = stream.read(buffer);
               if (read == -1) {
                  break;
               }
               output.write(buffer, 0, read);
            }
            output.flush();
         } finally {
            output.close();
         }
      } finally {
         stream.close();
      }
      return file;
   }

   @Override
   public void onStateChanged(int state) {
   }

   @Override
   public com.google.common.util.concurrent.ListenableFuture apply(Object value) {
      // Applies the function held in target synchronously and wraps its result in an
      // already-completed future. An exception from apply reaches the caller directly instead of
      // failing the future.
      return androidx.camera.core.impl.utils.futures.Futures.immediateFuture(((androidx.arch.core.util.Function) this.target).apply(value));
   }

   @Override
   public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
      ((MenuDelegate) this.target).onMenuClosed(menu);
   }

   @Override
   public j2.ContentInfo build() {
      // Builds the platform ContentInfo from the builder in target and wraps it in a ValueHolder.
      return new j2.ContentInfo(new ValueHolder(((ContentInfo.Builder) this.target).build()));
   }

   @Override
   public short readUInt8() throws IOException {
      // Reads one byte as a value from 0 to 255. End of stream throws EndOfStreamException instead
      // of returning -1, so callers never see a negative value.
      int read = ((InputStream) this.target).read();
      if (read == -1) {
         throw new EndOfStreamException();
      }
      return (short) read;
   }

   @Override
   public void onSuccess(Object result) {
      // Type 1 ignores the result. Other types require a non-null List and copy it before handing
      // it to the completer, so later changes to the source list do not reach the future's value.
      switch (this.type) {
         case 1:
            {
               Void unused = (Void) result;
               return;
            }
         default:
            {
               List list = (List) result;
               Objects.requireNonNull(list);
               ArrayList copy = new ArrayList<>(list);
               ((androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.target).set(copy);
               return;
            }
      }
   }

   @Override
   public void onActivityResult(Object result) {
      Map map = (Map) result;
      e0_2 fragmentManager = (e0_2) this.target;
      // Keys and values come from the same map, so the two arrays line up by index; true maps to 0
      // and false maps to -1.
      String[] permissions = (String[]) map.keySet().toArray(new String[0]);
      ArrayList grants = new ArrayList<>(map.values());
      int[] grantResults = new int[grants.size()];
      for (int i = 0; i < grants.size(); i++) {
         grantResults[i] = ((Boolean) grants.get(i)).booleanValue() ? 0 : -1;
      }

      // Pending requests are taken oldest first; a result that arrives with nothing pending only
      // logs a warning.
      b0_2 request = (b0_2) fragmentManager.y.pollFirst();
      if (request == null) {
         Log.w("FragmentManager", "No permissions were requested for " + this);
         return;
      }
      String who = request.S;
      if (fragmentManager.c.l(who) == null) {
         Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
      }
   }

   @Override
   public Object get() {
      // Builds a new AppHolder on each call from the context reached through the dispatcher in
      // target.
      Context context = ((a5.ContextHolder) ((app.core.Dispatcher) this.target).source).context;
      return new app.core.AppHolder(context);
   }

   @Override
   public int getParentEnd() {
      LayoutController layoutController = (LayoutController) this.target;
      // This is the right edge of the usable area; a width of 400 with right padding 16 gives 384.
      return layoutController.width - layoutController.getPaddingRight();
   }

   @Override
   public int getChildStart(View view) {
      ViewGroup.MarginLayoutParams params = (ChildLayoutParams) view.getLayoutParams();
      // This is the start edge with decoration and margin included; left 100, a left decor inset
      // of 8 and a left margin of 4 give 88.
      return view.getLeft() - ((ChildLayoutParams) view.getLayoutParams()).decorInsets.left - params.leftMargin;
   }

   @Override
   public void onComplete() {
      // Type 18 notifies a remote service over binder; every other type completes the delegate of
      // the completion object held in target.
      switch (this.type) {
         case 18:
            {
               w5.RemoteService service = (w5.RemoteService) this.target;
               try {
                  e6.BinderProxy proxy = (RemoteServiceProxy) service;
                  Objects.requireNonNull(proxy);
                  Parcel data = Parcel.obtain();
                  data.writeInterfaceToken(proxy.descriptor);
                  try {
                     // One-way call with transaction code 2.
                     proxy.remote.transact(2, data, null, 1);
                  } finally {
                     data.recycle();
                  }
               } catch (RemoteException e) {
               }
               return;
            }
         default:
            ((l6.Completion) this.target).delegate.complete();
            return;
      }
   }

   @Override
   public void onResult(Object result) {
      // The status value is not inspected; every result triggers onUpdated on the client's
      // listener.
      i6.Status status = (i6.Status) result;
      ((g6.Client) this.target).listener.onUpdated();
   }

   @Override
   public ModelLoader build(MultiModelLoaderFactory factory) {
      // Every call wraps the same TaggedDelegate held in target, which the int constructor's
      // default branch creates.
      return new a5.TaggedModelLoader((app.network2.TaggedDelegate) this.target);
   }

   @Override
   public int readUInt16() throws IOException {
      // Reads big-endian: Java evaluates the left operand first, so the first byte read becomes
      // the high byte. Bytes 0x12 then 0x34 give 0x1234, which is 4660.
      return readUInt8() << 8 | readUInt8();
   }

   @Override
   public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
      return false;
   }

   @Override
   public boolean onOpenSubMenu(MenuModel menu) {
      // Passes the submenu to the window callback with feature id 108 and reports the submenu as
      // handled even when there is no callback.
      Window.Callback callback = ((MenuDelegate) this.target).window.getCallback();
      if (callback != null) {
         callback.onMenuOpened(108, menu);
      }
      return true;
   }

   @Override
   public View getChildAt(int index) {
      return ((LayoutController) this.target).getChildAt(index);
   }

   @Override
   public void onCancel() {
      ((Animator) this.target).end();
   }

   @Override
   public int getParentStart() {
      return ((LayoutController) this.target).getPaddingLeft();
   }

   @Override
   public void onProgress(int progress) {
   }

   @Override
   public void setLinkUri(Uri uri) {
      ((ContentInfo.Builder) this.target).setLinkUri(uri);
   }

   @Override
   public int getChildEnd(View view) {
      ViewGroup.MarginLayoutParams params = (ChildLayoutParams) view.getLayoutParams();
      return view.getRight() + ((ChildLayoutParams) view.getLayoutParams()).decorInsets.right + params.rightMargin;
   }

   @Override
   public void setExtras(Bundle extras) {
      ((ContentInfo.Builder) this.target).setExtras(extras);
   }

   @Override
   public long skip(long count) throws IOException {
      InputStream stream = (InputStream) this.target;
      // A negative count skips nothing and returns 0.
      if (count < 0L) {
         return 0L;
      }
      long remaining;
      long skipped;
      for (remaining = count; remaining > 0L; remaining -= skipped) {
         skipped = stream.skip(remaining);
         // skip may return 0 before end of stream. A single read then tells end of stream (-1)
         // apart from a stalled skip, and a successful read counts as one skipped byte.
         if (skipped <= 0L) {
            if (stream.read() == -1) {
               break;
            }
            skipped = 1L;
         }
      }
      // Returns the number of bytes actually skipped; asking for 10 from a stream with 6 bytes
      // left returns 6.
      return count - remaining;
   }

   @Override
   public void onMenuModeChange(MenuModel menu) {
      ToolbarController controller = (ToolbarController) this.target;
      Window.Callback callback = controller.windowCallback;
      // While the overflow menu is showing, a mode change is reported as the panel closing.
      // Otherwise the panel is reported as opened only if the callback agrees to prepare it.
      if (controller.toolbar.view.isOverflowMenuShowing()) {
         callback.onPanelClosed(108, menu);
         return;
      }
      if (callback.onPreparePanel(0, null, menu)) {
         callback.onMenuOpened(108, menu);
      }
   }

   @Override
   public String toString() {
      switch (this.type) {
         case 11:
            // Type 11 holds a Size in target and prints it after a fixed aspect-ratio prefix.
            return "aspect ratio: -1 resolution: " + (Size) this.target;
         default:
            return super.toString();
      }
   }

   @Override
   public void setFlags(int flags) {
      ((ContentInfo.Builder) this.target).setFlags(flags);
   }

   // Encodes the packet to JPEG according to its format; the source image is always closed.
   public Object process(Object value) throws Exception {
      e0.ProcessingInput input = (e0.ProcessingInput) value;
      p0.Packet packet = input.packet;
      try {
         int format = packet.format;
         p0.Packet result;
         // Format 35 takes the YUV-to-JPEG path and 256 or 4101 copy the JPEG data. Any other
         // format throws before a packet is produced, and the image is still closed.
         if (format != 35) {
            if (format != 256 && format != 4101) {
               throw new IllegalArgumentException("Unexpected format: " + format);
            }
            result = copyJpegImage(input, format);
         } else {
            result = yuvToJpegImage(input);
         }
         return result;
      } finally {
         ((ImageProxy) packet.data).close();
      }
   }

   @Override
   public void onFailure(Throwable error) {
      // Type 1 forwards the error to the listener held in the ValueHolder, with code 1 for a
      // MediaCodec.CodecException and 0 for anything else.
      switch (this.type) {
         case 1:
            {
               app.callbacks.ErrorListener listener = (app.callbacks.ErrorListener) ((ValueHolder) this.target).value;
               if (error instanceof MediaCodec.CodecException) {
                  Throwable codecException = (MediaCodec.CodecException) error;
                  listener.onError(1, codecException.getMessage(), codecException);
               } else {
                  listener.onError(0, error.getMessage(), error);
               }
               return;
            }
         default:
            {
               androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.target;
               // Only a timeout fails the future. Any other error completes it with an empty list,
               // so callers see no results rather than an exception.
               if (error instanceof TimeoutException) {
                  completer.setException(error);
               } else {
                  completer.set(Collections.EMPTY_LIST);
               }
               return;
            }
      }
   }

   // Returns the length up to the end-of-image marker when the quirk applies, otherwise the full length.
   public int getValidLength(byte[] bytes) {
      // Trimming applies only when the quirk is present and one of three conditions holds: the
      // device is a listed Samsung model, LargeJpegImageQuirk.e() returns true, or the array is
      // longer than 10,000,000 bytes.
      if ((LargeJpegImageQuirk) this.target != null && ("Samsung".equalsIgnoreCase(Build.BRAND)
            && LargeJpegImageQuirk.a.contains(Build.MODEL.toUpperCase(Locale.US)) || LargeJpegImageQuirk.e()
            || bytes.length > 10000000)) {
         int offset = 2;
         int end;
         while (true) {
            scan: {
               // Walks segment headers the same way copyJpegImage does. Once start-of-scan is
               // found, the search for the end marker starts at the two bytes that follow it.
               if (offset + 4 <= bytes.length) {
                  byte marker = bytes[offset];
                  if (marker == -1) {
                     int position = offset + 2;
                     int segmentLength = (bytes[position] & 0xff) << 8 | bytes[offset + 3] & 0xff;
                     if (marker == -1 && bytes[offset + 1] == -38) {
                        while (true) {
                           end = position + 2;
                           if (end > bytes.length) {
                              break scan;
                           }
                           // end includes the two marker bytes, so an end-of-image pair at
                           // positions 500 and 501 gives 502.
                           if (bytes[position] == -1 && bytes[position + 1] == -39) {
                              break;
                           }
                           position++;
                        }
                        break;
                     }
                     offset += segmentLength + 2;
                     continue;
                  }
               }
            }
            // A byte that is not 0xFF, too few bytes left, or no end marker after start-of-scan
            // all fall back to the full array length.
            end = -1;
            break;
         }
         if (end != -1) {
            return end;
         }
         return bytes.length;
      }
      return bytes.length;
   }

   /**
    * Resolves the network cache folder under the app's cache directory. A plain file with that
    * name is deleted first so the folder can be created in its place.
    */
   public File cacheDirectory() {
      c6.CacheProvider provider = (c6.CacheProvider) this.target;
      Objects.requireNonNull(provider);
      File directory = new File(provider.context.getCacheDir(), "lottie_network_cache");
      if (directory.isFile()) {
         directory.delete();
      }
      if (!directory.exists()) {
         directory.mkdirs();
      }
      return directory;
   }

   public ResultAdapter(Quirks quirks) {
      this.type = 12;
      this.target = new ValueHolder(quirks);
   }

   public ResultAdapter(int type) {
      this.type = type;
      switch (type) {
         case 16:
            {
               Intrinsics.checkNotNullParameter(TimeUnit.MINUTES, "timeUnit");
               // Type 16 builds an okhttp connection pool that keeps at most 5 idle connections,
               // each for up to 5 minutes.
               okhttp3.internal.connection.RealConnectionPool pool = new okhttp3.internal.connection.RealConnectionPool(okhttp3.internal.concurrent.TaskRunner.INSTANCE, 5, 5L, TimeUnit.MINUTES);
               this.target = pool;
               return;
            }
         case 17:
            {
               char[] characters = p5.Util.CHARACTERS;
               // Type 17 starts with an empty deque, which recycle then fills.
               this.target = new ArrayDeque<>(0);
               return;
            }
         case 24:
            this.target = new Object();
            new Handler(Looper.getMainLooper(), new g5.HandlerCallback(1, this));
            return;
         case 26:
            this.target = new Registry();
            return;
         case 28:
            // Type 28 stores the device's LargeJpegImageQuirk, which may be null; getValidLength
            // treats null as no trimming.
            this.target = (LargeJpegImageQuirk) m0.DeviceQuirks.quirks.get(LargeJpegImageQuirk.class);
            return;
         default:
            // Every type not listed above gets a TaggedDelegate, which
            // build(MultiModelLoaderFactory) wraps.
            this.target = new app.network2.TaggedDelegate(17);
            return;
      }
   }

   public ResultAdapter(ClipData clip, int source) {
      this.type = 22;
      // Type 22 wraps a platform ContentInfo.Builder for the clip and source; the setters fill it
      // and build() finishes it.
      this.target = new ContentInfo.Builder(clip, source);
   }
}
