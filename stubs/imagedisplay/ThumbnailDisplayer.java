package imagedisplay;

/** Stand-in for the image-loading library (renamed packages): the displayer for thumbnails. */
public class ThumbnailDisplayer extends ImageDisplayer {
}
