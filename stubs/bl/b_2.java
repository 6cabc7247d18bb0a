package bl;

/**
 * Stand-in for the FFmpeg Android wrapper library: the "not supported" exception under its short
 * name. One chain per exception, so every catch site in the app catches what is thrown: b_2,
 * FFmpegNotSupportedException, LoadBinaryException, BinaryLoadException (thrown).
 */
public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }
}
