/*
 * Holds mutable static settings shared across the app's screens: playback flags, clip bounds in
 * seconds, chosen music, and the edited item's index, title and path.
 */
package app.themes;

public final class AppConfig {
    public static boolean autoPlay = true;
    public static long trackSeconds = 0;
    public static int editedIndex = 0;
    public static int clipEndSeconds = 0;
    public static int clipStartSeconds = 0;
    public static boolean dirty = false;
    public static boolean musicChosen = false;
    public static String musicPath = "";
    public static String editedTitle = "";
    public static String editedPath = "";
}
