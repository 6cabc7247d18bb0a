package exceptions;

/**
 * Stand-in for the FFmpeg Android wrapper library: the "not supported" exception under a renamed
 * name; the one loadBinary throws.
 */
public class BinaryLoadException extends LoadBinaryException {

    public BinaryLoadException(String message) {
        super(message);
    }
}
