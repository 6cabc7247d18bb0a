package imageoptions;

import imageloader.ThumbnailLoader;

/**
 * Stand-in for the image-loading library (renamed packages): a loader type the list adapters keep.
 */
public class DisplayImageLoader extends ThumbnailLoader {
}
