/*
 * Immutable value that holds device and session details. equals, hashCode and toString all cover
 * the same six fields, in declaration order. equals and hashCode call edgeStatus's own methods, so
 * they work only when edgeStatus is non-null. totalRam goes through the null-safe
 * Intrinsics.areEqual.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;


public final class DeviceMetaInfo {
   public final int orientation;
   public final int networkStatus;
   public final int batteryLevel;
   public final String edgeStatus;
   public final String totalRam;
   public final long sessionStartTime;

   public DeviceMetaInfo(int orientation, int networkStatus, int batteryLevel, String edgeStatus, String totalRam, long sessionStartTime) {
      // Only totalRam is checked on construction. edgeStatus may arrive null, but equals and
      // hashCode then throw on it.
      Intrinsics.checkNotNullParameter(totalRam, "totalRam");
      this.orientation = orientation;
      this.networkStatus = networkStatus;
      this.batteryLevel = batteryLevel;
      this.edgeStatus = edgeStatus;
      this.totalRam = totalRam;
      this.sessionStartTime = sessionStartTime;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DeviceMetaInfo)) {
         return false;
      } else if (this.orientation != ((DeviceMetaInfo)other).orientation) {
         return false;
      } else if (this.networkStatus != ((DeviceMetaInfo)other).networkStatus) {
         return false;
      } else if (this.batteryLevel != ((DeviceMetaInfo)other).batteryLevel) {
         return false;
      } else if (!this.edgeStatus.equals(((DeviceMetaInfo)other).edgeStatus)) {
         return false;
      } else if (!Intrinsics.areEqual(this.totalRam, ((DeviceMetaInfo)other).totalRam)) {
         return false;
      } else {
         return this.sessionStartTime == ((DeviceMetaInfo)other).sessionStartTime;
      }
   }

   @Override
   public final int hashCode() {
      // Orientation enters as orientation - 1 rather than through a hash call, so orientation 1
      // starts the sum at 0 and orientation 2 at 31. Each later field is added to the running
      // total and the result is multiplied by 31, with int overflow wrapping silently.
      int orientationValue = (this.orientation - 1) * 31;
      int networkStatusValue = (orientationValue + Integer.hashCode(this.networkStatus)) * 31;
      int batteryLevelValue = (networkStatusValue + Integer.hashCode(this.batteryLevel)) * 31;
      int edgeStatusValue = (batteryLevelValue + this.edgeStatus.hashCode()) * 31;
      int totalRamValue = (edgeStatusValue + this.totalRam.hashCode()) * 31;
      return totalRamValue + Long.hashCode(this.sessionStartTime);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("IZADeviceMetaInfo(orientation=");
      // 1 prints PORTRAIT and 2 prints LANDSCAPE. Any other value, such as 0 or 3, prints the word
      // null.
      builder.append(this.orientation != 1 ? (this.orientation != 2 ? "null" : "LANDSCAPE") : "PORTRAIT");
      builder.append(", networkStatus=");
      builder.append(this.networkStatus);
      builder.append(", batteryLevel=");
      builder.append(this.batteryLevel);
      builder.append(", edgeStatus=");
      builder.append(this.edgeStatus);
      builder.append(", totalRam=");
      builder.append(this.totalRam);
      builder.append(", sessionStartTime=");
      builder.append(this.sessionStartTime);
      builder.append(")");
      return builder.toString();
   }
}
