/*
 * Contract for turning one loaded resource into another, given the load options.
 */
package transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder {
   Resource transcode(Resource resource, Options options);
}
