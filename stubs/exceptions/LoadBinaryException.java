package exceptions;

/**
 * Stand-in for the FFmpeg Android wrapper library: the "not supported" exception under a renamed
 * name.
 */
public class LoadBinaryException extends com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException {

    public LoadBinaryException(String message) {
        super(message);
    }
}
