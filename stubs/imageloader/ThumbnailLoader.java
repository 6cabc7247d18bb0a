package imageloader;

/**
 * Stand-in for the image-loading library (renamed packages): a loader type the list adapters keep.
 */
public class ThumbnailLoader extends ImageLoader {
}
