package app.themes;

/**
 * Process-wide mutable settings; values reset only when the process restarts.
 */
public final class AppConfig {
    public static boolean autoPlay = true;
    public static long lastTime = 0;
    public static int loadCount = 0;
    public static int pageIndex = 0;
    public static int pageSize = 0;
    public static boolean dirty = false;
    public static boolean enabled = false;
    public static String cachePath = "";
    public static String sharePath = "";
    public static String shareText = "";
}
