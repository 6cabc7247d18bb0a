package rate;

import android.content.Context;

/**
 * Stand-in for the android-rate library: the one set of rate settings of the app, with its
 * dialog config and the application context.
 */
public class RateBuilder {
    private static RateBuilder instance;

    public int installDays = 10;
    public int launchTimes = 10;
    public int remindInterval = 1;
    public boolean debug;
    public final RateConfig config = new RateConfig();
    public Context context;

    private RateBuilder() {
    }

    /** The shared instance, its context being the given one's application. */
    public static synchronized RateBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new RateBuilder();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }
}
