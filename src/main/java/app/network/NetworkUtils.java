/*
 * Groups static helpers for okhttp protocol lists, okio byte strings and plain GET connections
 * with an instance type that implements several factory and listener interfaces. The type field,
 * fixed by the constructors, decides what create() builds: 15 yields a PoolEntry and every other
 * value a SHA-256 digest holder. protocolNames feeds concatLengthPrefixed, which turns the
 * filtered protocol list into one length-prefixed byte array. The camcorder methods forward
 * straight to the platform CamcorderProfile, and the listener and view-model callbacks either do
 * nothing or return an empty model.
 */
package app.network;

import kotlin.collections.CollectionsKt;

import android.media.CamcorderProfile;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Preconditions;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import okhttp3.Protocol;


import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import s.CamcorderProfileSource;

import okio.Buffer;
import okio.ByteString;

import v4.PoolEntry;

public final class NetworkUtils implements CamcorderProfileSource, com.bumptech.glide.util.pool.FactoryPools.Factory, ViewModelProvider.Factory, z2.Listener {
   public static NetworkUtils instance;
   public final int type;

   public NetworkUtils(int type) {
      this.type = type;
   }

   /**
    * Drops HTTP_1_0 and returns the names of the remaining protocols in their original order; for
    * example HTTP_1_0, HTTP_2, HTTP_1_1 yields h2 and http/1.1.
    */
   public static ArrayList protocolNames(List protocols) {
      Intrinsics.checkNotNullParameter(protocols, "protocols");
      Iterable iterable = (Iterable) protocols;
      ArrayList list = new ArrayList<>();
      for (Object element : iterable) {
         if ((Protocol) element != Protocol.HTTP_1_0) {
            list.add(element);
         }
      }

      // The capacity is presized to the filtered list's size.
      ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
      int size = list.size();
      int i = 0;
      while (i < size) {
         Object element = list.get(i);
         i++;
         names.add(((Protocol) element).toString());
      }
      return names;
   }

   // Each protocol name is written as a length byte followed by its UTF-8 text.
   public static byte[] concatLengthPrefixed(List protocols) throws EOFException {
      Intrinsics.checkNotNullParameter(protocols, "protocols");
      Buffer buffer = new Buffer();
      ArrayList names = protocolNames(protocols);
      int size = names.size();
      int i = 0;
      while (i < size) {
         Object element = names.get(i);
         i++;
         String name = (String) element;
         // The prefix is the name's char count written as one byte, which matches its UTF-8 byte
         // count for ASCII names. For h2 and http/1.1 the output is 2, h, 2, 8 and then the eight
         // characters, 12 bytes in total.
         buffer.writeByte(name.length());
         buffer.writeUtf8(name);
      }
      // Drains the whole buffer into a new array.
      return buffer.readByteArray(buffer.size());
   }

   public static ByteString decodeHex(String hex) {
      // An odd length cannot form whole bytes, so it is rejected before any decoding.
      if (hex.length() % 2 != 0) {
         String message = "Unexpected hex string: ".concat(hex);
         throw new IllegalArgumentException(message.toString());
      }

      int length = hex.length() / 2;
      byte[] bytes = new byte[length];
      for (int i = 0; i < length; i++) {
         int index = i * 2;
         // The first character of each pair supplies the high four bits; digit values 1 and 15
         // give 16 + 15 = 31.
         int high = tb.HexUtils.decodeDigit(hex.charAt(index)) << 4;
         bytes[i] = (byte) (tb.HexUtils.decodeDigit(hex.charAt(index + 1)) + high);
      }
      return new ByteString(bytes);
   }

   public static ByteString encodeUtf8(String text) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      byte[] bytes = text.getBytes(kotlin.text.Charsets.UTF_8);
      Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
      ByteString byteString = new ByteString(bytes);
      // Stores the source string on the ByteString together with its UTF-8 bytes.
      byteString.setUtf8$okio(text);
      return byteString;
   }

   public static HttpConnection openGetConnection(String url) throws IOException {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod("GET");
      // connect() runs before the connection is wrapped, so connection failures surface here as an
      // IOException. The caller owns the returned wrapper and must close it to disconnect.
      connection.connect();
      return new HttpConnection(connection);
   }

   public static boolean isDalvik() {
      return "Dalvik".equals(System.getProperty("java.vm.name"));
   }

   private final void discard(Object value) {
   }

   @Override
   public void onCleared() {
   }

   @Override
   public void onEvent(int event, Object value) {
   }

   @Override
   public ViewModel create(Class modelClass) {
      return new y2.EmptyViewModel();
   }

   @Override
   public CamcorderProfile get(int cameraId, int quality) {
      return CamcorderProfile.get(cameraId, quality);
   }

   @Override
   public boolean hasProfile(int cameraId, int quality) {
      return CamcorderProfile.hasProfile(cameraId, quality);
   }

   @Override
   public Object create() {
      switch (this.type) {
         case 15:
            return new PoolEntry();
         default:
            try {
               return new x4.DigestHolder(MessageDigest.getInstance("SHA-256"));
            } catch (NoSuchAlgorithmException e) {
               // The checked NoSuchAlgorithmException is rethrown unchecked to fit a signature
               // that declares no exceptions.
               throw new RuntimeException(e);
            }
      }
   }

   public NetworkUtils(t7.Settings settings) {
      this.type = 10;
      new Handler(Looper.getMainLooper());
   }

   public NetworkUtils(u6.Component first, u6.Component second) {
      this.type = 12;
      // Both components must be non-null; otherwise construction fails with a
      // NullPointerException.
      Objects.requireNonNull(first);
      Objects.requireNonNull(second);
      Preconditions.checkArgument(0.0F <= 0.0F);
   }
}
