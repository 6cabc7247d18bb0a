package mime;

/**
 * File-type helpers for picked media.
 */
public final class MimeTypeUtils {
    /**
     * The extension of a path in lower case without the dot ("mp3"), or null when it has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1).toLowerCase();
    }
}
