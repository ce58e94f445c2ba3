/*
 * Enumerates the two file suffixes; each constant carries its dotted text, which toString returns.
 */
package app.network;

public enum FileExtension {
   JSON(".json"),
   ZIP(".zip");

   public final String value;

   FileExtension(String value) {
      this.value = value;
   }

   @Override
   public final String toString() {
      return this.value;
   }
}
