/*
 * Pairs a data class and a resource class with the transcoder that converts between them;
 * LoaderRegistry matches on both classes.
 */
package transcode;

public final class TranscoderEntry {
   public final Class dataClass;
   public final Class resourceClass;
   public final ResourceTranscoder transcoder;

   public TranscoderEntry(Class dataClass, Class resourceClass, ResourceTranscoder transcoder) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.transcoder = transcoder;
   }
}
