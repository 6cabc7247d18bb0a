/*
 * Checks that AudioSplitter cuts MP3 clips on frame boundaries by building real files with ffmpeg
 * and measuring the output with ffprobe. mp3() renders a 6-second 440 Hz sine using the given
 * encoder options. The splitter reads the sample rate and frame size, writeClip cuts a span of
 * frames, and probe() reports the clip's packet count and duration. Both tools must be on the
 * PATH; run() fails the test with the tool's own output when either exits non-zero.
 */
package com.brabera.photo.maker.slideshow.editor;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

import mathutil.AudioSplitter;
import mathutil.Proportions;

public class AudioSplitterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String run(String... command) throws IOException, InterruptedException {
        // Merging stderr into stdout means the failure message carries ffmpeg's errors, and
        // reading everything before waitFor stops the child from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out.trim();
    }

    private File mp3(String name, String... options) throws Exception {
        File file = new File(folder.getRoot(), name);
        String[] command = {"ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "sine=f=440:d=6"};
        String[] all = new String[command.length + options.length + 1];
        System.arraycopy(command, 0, all, 0, command.length);
        System.arraycopy(options, 0, all, command.length, options.length);
        // The output path must come last in an ffmpeg command line, after the caller's options.
        all[all.length - 1] = file.getPath();
        run(all);
        return file;
    }

    /** {packets, duration in s} as ffprobe reads them. */
    private static double[] probe(File file) throws Exception {
        // Packets are counted by actually reading them, and only the first stream's count is used.
        String[] packets = run("ffprobe", "-v", "error", "-count_packets", "-show_entries", "stream=nb_read_packets", "-of", "csv=p=0", file.getPath()).split("\\s+");
        String duration = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath());
        return new double[]{Double.parseDouble(packets[0]), Double.parseDouble(duration)};
    }

    @Test
    public void cutsTheEditorsClipOfWholeFrames() throws Exception {
        AudioSplitter splitter = AudioSplitter.create(mp3("song.mp3", "-ar", "44100", "-b:a", "128k").getPath(), new AudioSplitter.SplitProgressListener() {
        });
        assertEquals(44100, splitter.getRate());
        assertEquals(1152, splitter.getFrameSize());
        // Seconds 1 to 3, converted as createAudioClip does: frames 38 to 115.
        int start = Proportions.scaleValue(1, splitter.getRate(), splitter.getFrameSize());
        int end = Proportions.scaleValue(3, splitter.getRate(), splitter.getFrameSize());
        File clip = splitter.writeClip(new File(folder.getRoot(), "audios/clip.mp3"), start, end - start);
        double[] probed = probe(clip);
        assertEquals(77, probed[0], 0);
        // 77 frames × 1152 samples at 44100 Hz is about 2.011 s; a 1 ms tolerance only allows for
        // rounding in ffprobe's output.
        assertEquals(77 * 1152 / 44100.0, probed[1], 0.001);
    }

    @Test
    public void readsMpeg2FramesAfterAnId3Tag() throws Exception {
        // The title metadata makes ffmpeg write an ID3 tag ahead of the audio, so the frame size
        // can only be read right if the splitter first skips past that tag. The second argument,
        // the listener, is passed as null here.
        AudioSplitter splitter = AudioSplitter.create(mp3("tagged.mp3", "-ar", "22050", "-ac", "2", "-b:a", "64k", "-metadata", "title=Tone").getPath(), null);
        assertEquals(22050, splitter.getRate());
        // At 22050 Hz the file is MPEG-2 Layer III, which uses 576 samples per frame instead of
        // 1152.
        assertEquals(576, splitter.getFrameSize());
        double[] probed = probe(splitter.writeClip(new File(folder.getRoot(), "clip.mp3"), 0, 100));
        assertEquals(100, probed[0], 0);
        // 100 frames × 576 samples at 22050 Hz is about 2.612 s, which fits inside the 6-second
        // source.
        assertEquals(100 * 576 / 22050.0, probed[1], 0.001);
    }
}
