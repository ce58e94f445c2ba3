/*
 * Wraps an open HttpURLConnection so callers can turn a response outside the 200s into a readable
 * message and release the connection through close, which disconnects it. readErrorMessage checks
 * the status first and reads the error stream only when the status is not in the 200s.
 */
package app.network;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import com.airbnb.lottie.utils.Logger;

public final class HttpConnection implements Closeable {
   public final HttpURLConnection connection;

   public HttpConnection(HttpURLConnection connection) {
      this.connection = connection;
   }

   // Returns null for a successful response, otherwise a description that includes the error body.
   public final String readErrorMessage() {
      HttpURLConnection connection = this.connection;
      boolean successful = false;
      try {
         // Integer division groups status codes by hundreds, so 204 gives 2 and counts as success
         // while 304 gives 3 and does not. An IOException here leaves successful false, so the
         // failure path runs.
         if (connection.getResponseCode() / 100 == 2) {
            successful = true;
         }
      } catch (IOException e) {
      }

      if (successful) {
         return null;
      }

      try {
         // This calls getResponseCode a second time; if it throws, the catch below logs the error
         // and returns the exception's message instead.
         StringBuilder message = new StringBuilder().append("Unable to fetch ").append(connection.getURL())
               .append(". Failed with ").append(connection.getResponseCode()).append("\n");
         InputStream errorStream = connection.getErrorStream();
         // Some failures have no error body; in that case only the header line is returned.
         if (errorStream == null) {
            return message.toString();
         }
         // Lines are rejoined with one newline each, so whatever line endings the body had become
         // plain newlines.
         BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
         StringBuilder body = new StringBuilder();
         try {
            while (true) {
               String line = reader.readLine();
               if (line == null) {
                  break;
               }
               body.append(line);
               body.append('\n');
            }
         } finally {
            try {
               // Close failures are ignored so they cannot replace the body already collected.
               reader.close();
            } catch (Exception e) {
            }
         }
         return message.append(body.toString()).toString();
      } catch (IOException e) {
         Logger.warning("get error failed ", e);
         return e.getMessage();
      }
   }

   @Override
   public final void close() {
      this.connection.disconnect();
   }
}
