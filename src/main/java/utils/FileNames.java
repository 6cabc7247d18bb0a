package utils;

/**
 * File-name helpers for lists that show files by name.
 */
public final class FileNames {
    /**
     * The name without its extension and surrounding blanks: "Happiness .mp3" gives "Happiness".
     */
    public static String toDisplayName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return (dot > 0 ? fileName.substring(0, dot) : fileName).trim();
    }
}
