/*
 * Keeps diagnostic text in two static stores. The first is a map of titled line lists, guarded by
 * diagnosticsInfoLock. The second is a pending list, or a backing file when one is set, guarded by
 * diagnosticsLock. addDiagnosticInfo files every line under the one key "Kiosk Details".
 * getDiagnosticInfoEntries flattens the map into header and line entries. getPendingDiagnostics
 * returns snapshots from the file or the list.
 */
package app.feedback;

import android.util.Log;

import config.ConfigFlags;

import app.config.AppticsModule;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import models.DiagnosticEntry;

import kotlin.jvm.internal.Intrinsics;

public abstract class DiagnosticsLogger {
   public static File diagnosticsFile;
   public static final Object diagnosticsLock = new Object();
   public static final Object diagnosticsInfoLock = new Object();
   public static final ArrayList pendingDiagnostics = new ArrayList();
   public static final HashMap diagnosticInfoMap = new HashMap();

   public static void addDiagnosticInfo(String title, String value) {
      synchronized(diagnosticsInfoLock) {
         // The first call creates the list. If the map already holds more than 20 keys at that
         // point, one key is removed first: whichever the HashMap iterator yields first, with no
         // ordering implied.
         if (diagnosticInfoMap.get("Kiosk Details") == null) {
            if (diagnosticInfoMap.size() > 20) {
               Set keys = diagnosticInfoMap.keySet();
               Intrinsics.checkNotNullExpressionValue(keys, "diagnosticInfoMap.keys");
               diagnosticInfoMap.remove(keys.iterator().next());
            }

            ArrayList list = new ArrayList();
            // Title and value are joined by a newline, e.g. "Battery" and "80" become
            // "Battery\n80".
            list.add(title + "\n" + value);
            diagnosticInfoMap.put("Kiosk Details", list);
         } else {
            Object existing = diagnosticInfoMap.get("Kiosk Details");
            Intrinsics.checkNotNull(existing);
            ArrayList list = (ArrayList)existing;
            // The list is capped at 100 lines. At exactly 100 the oldest line (index 0) is dropped
            // first, so the size is still 100 after the add.
            if (list.size() == 100) {
               list.remove(0);
            }

            list.add(title + "\n" + value);
         }

         LinkedHashSet modules = AppticsModule.modules;
         if (ConfigFlags.isDebugLoggingEnabled()) {
            Log.d("Zennonix Debug", "ZennonixFeedback - Diagnostics info has been added.", null);
         }
      }
   }

   public static ArrayList getDiagnosticInfoEntries() {
      ArrayList result;
      synchronized(diagnosticsInfoLock) {
         result = new ArrayList();
         Iterable entries = diagnosticInfoMap.entrySet();

         for (Map.Entry it : (Iterable<Map.Entry>)entries) {
            Object key = it.getKey();
            Intrinsics.checkNotNullExpressionValue(key, "it.key");
            // Each key becomes a header entry (flag true), followed by one non-header entry (flag
            // false) per stored line, in the map's iteration order.
            result.add(new DiagnosticEntry((String)key, true));
            Object lines = it.getValue();
            Intrinsics.checkNotNullExpressionValue(lines, "it.value");

            for (String v : (Iterable<String>)lines) {
               result.add(new DiagnosticEntry(v, false));
            }
         }
      }
      return result;
   }

   public static ArrayList getPendingDiagnostics() {
      ArrayList diagnosticInfo;
      synchronized(diagnosticsLock) {
         diagnosticInfo = new ArrayList();
         File file = diagnosticsFile;
         if (file != null) {
            // When a file is set, each UTF-8 line is appended as a non-header entry by
            // MultiCaseCallback case 0, and pendingDiagnostics is not read.
            kotlin.io.FilesKt.forEachLine(file, kotlin.text.Charsets.UTF_8, new MultiCaseCallback(0, diagnosticInfo));
         } else {
            ArrayList pending = pendingDiagnostics;
            int size = pending.size();
            int i = 0;
            while (i < size) {
               Object item = pending.get(i);
               i++;
               String it = (String)item;
               diagnosticInfo.add(new DiagnosticEntry(it, false));
            }
         }
      }
      return diagnosticInfo;
   }
}
