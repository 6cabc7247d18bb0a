package exceptions;

/**
 * Stand-in for the FFmpeg Android wrapper library: the "already running" exception under a renamed
 * name.
 */
public class ExecuteException extends com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException {

    public ExecuteException(String message) {
        super(message);
    }
}
