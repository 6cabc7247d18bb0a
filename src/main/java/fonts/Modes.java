package fonts;

/**
 * Modes of the strip adapters. The editor's font strip is created HORIZONTAL and reports taps only
 * in CALLBACK mode, so the two are the same mode.
 */
public final class Modes {
    public static final class Mode {
        public static final int CALLBACK = 1;
        public static final int HORIZONTAL = CALLBACK;
        public static final int STICKER = 2;
    }
}
