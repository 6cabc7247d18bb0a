package exceptions;

/**
 * Stand-in for the FFmpeg Android wrapper library: the "already running" exception under a renamed
 * name; the one execute throws.
 */
public class CommandExecuteException extends ExecuteException {

    public CommandExecuteException(String message) {
        super(message);
    }
}
