package transcode;

import load.Options;

import engine.Resource;

/**
 * Converts one resource into another, given per-request options.
 */
public interface ResourceTranscoder {
   Resource transcode(Resource resource, Options options);
}
