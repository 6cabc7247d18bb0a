package cf;

/**
 * Stand-in for the Universal Image Loader library (obfuscated ImageLoader): the shared loader,
 * which keeps the configuration it is given. The list adapters keep it as one of the loader types.
 */
public class d_2 extends imageoptions.DisplayImageLoader {

    private static d_2 instance;

    /** The configuration. */
    public e_2 b;

    /** getInstance() */
    public static synchronized d_2 a() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** init(configuration) */
    public synchronized void a(e_2 configuration) {
        b = configuration;
    }

    /** checkConfiguration() */
    public void b() {
        if (b == null) {
            throw new IllegalStateException("No configuration was given to a(configuration)");
        }
    }
}
