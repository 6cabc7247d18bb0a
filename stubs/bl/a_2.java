package bl;

/**
 * Stand-in for the FFmpeg Android wrapper library: the "already running" exception under its short
 * name. One chain per exception, so every catch site in the app catches what is thrown: a_2,
 * FFmpegCommandAlreadyRunningException, ExecuteException, CommandExecuteException (thrown).
 */
public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
