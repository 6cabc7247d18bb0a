package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the FFmpeg Android wrapper library: its FFmpeg class. Runs the machine's ffmpeg
 * with the caller's arguments on a thread named "ffmpeg" and posts every callback to the main
 * looper.
 */
public class FFmpeg {

    private static FFmpeg instance;

    private boolean running;

    FFmpeg() {
    }

    /** The one instance. */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Calls onSuccess() once the binary is known to be on the PATH. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (binary() == null) {
            throw new FFmpegNotSupportedException("no ffmpeg executable on the PATH");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                handler.onSuccess();
            }
        });
    }

    /**
     * Calls onStart() at the start, onProgress(line) for each line ffmpeg prints, then onFinish()
     * only on exit status 0 (the app treats that callback as success), onFailure(output) otherwise.
     * While one command runs, a second one is refused.
     */
    public void execute(final String[] args, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("an ffmpeg command is already running");
            }
            running = true;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                main.post(new Runnable() {
                    public void run() {
                        handler.onStart();
                    }
                });
                StringBuilder output = new StringBuilder();
                int status;
                try {
                    List<String> command = new ArrayList<>();
                    command.add(binary());
                    command.addAll(Arrays.asList(args));
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        main.post(new Runnable() {
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    status = process.waitFor();
                } catch (IOException | InterruptedException | RuntimeException e) {
                    output.append(e);
                    status = -1;
                }
                synchronized (FFmpeg.this) {
                    running = false;
                }
                final String message = output.toString();
                final boolean success = status == 0;
                main.post(new Runnable() {
                    public void run() {
                        if (success) {
                            handler.onFinish();
                        } else {
                            handler.onFailure(message);
                        }
                    }
                });
            }
        }, "ffmpeg").start();
    }

    /** The ffmpeg executable found on the PATH, or null. */
    private static String binary() {
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "" : path).split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (!dir.isEmpty() && file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
