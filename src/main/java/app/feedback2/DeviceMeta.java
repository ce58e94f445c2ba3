/*
 * Immutable value of four strings (orientation, screen name, type and source), with field-wise
 * equality, a hash folded from all four fields, and a readable toString.
 */
package app.feedback2;

import app.callbacks.HashUtil;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceMeta {
   public final String orientation;
   public final String screenName;
   public final String type;
   public final String source;

   public DeviceMeta(String orientation, String screenName, String type, String source) {
      this.orientation = orientation;
      this.screenName = screenName;
      this.type = type;
      this.source = source;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof DeviceMeta) {
            DeviceMeta meta = (DeviceMeta)other;
            // Equal only when all four fields match; two nulls in the same field count as a match.
            if (Intrinsics.areEqual(this.orientation, meta.orientation) && Intrinsics.areEqual(this.screenName, meta.screenName) && Intrinsics.areEqual(this.type, meta.type) && Intrinsics.areEqual(this.source, meta.source)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // orientation's hash is multiplied by 31, then screenName and type are folded in with
      // multiplier 31, and finally source's hash is added. orientation and source must be non-null
      // or this throws.
      int hash = HashUtil.combine(HashUtil.combine(this.orientation.hashCode() * 31, 31, this.screenName), 31, this.type);
      return this.source.hashCode() + hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("DeviceMeta(orientation=");
      builder.append(this.orientation);
      builder.append(", screenName=");
      builder.append(this.screenName);
      builder.append(", type=");
      builder.append(this.type);
      builder.append(", source=");
      builder.append(this.source);
      builder.append(")");
      return builder.toString();
   }
}
