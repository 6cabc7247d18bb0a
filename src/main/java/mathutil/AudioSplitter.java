package mathutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the MPEG audio frames of an mp3 and writes a run of them to a new file, so a clip of the
 * music is cut without decoding it. A leading ID3v2 tag and a Xing/Info/VBRI header frame are
 * skipped, so frame 0 is the first frame of sound.
 */
public final class AudioSplitter {
	// Kilobits per second by bitrate index: MPEG-1 layers I, II, III, then MPEG-2/2.5 layer I and
	// layers II/III. Index 0 (free format) and 15 (invalid) are not accepted.
	private static final int[][] BITRATES = {
			{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
			{0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
			{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
			{0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
			{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
	// Hz by sample rate index for MPEG-1; MPEG-2 halves them and MPEG-2.5 quarters them.
	private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

	/**
	 * Given to create by callers that follow the split; the splitter reports nothing through it.
	 */
	public interface SplitProgressListener {
	}

	private final byte[] data;
	private final int[] frameOffsets;
	private final int[] frameLengths;
	private final int rate;
	private final int frameSize;

	private AudioSplitter(byte[] data, List<int[]> frames, int rate, int frameSize) {
		this.data = data;
		this.rate = rate;
		this.frameSize = frameSize;
		frameOffsets = new int[frames.size()];
		frameLengths = new int[frames.size()];
		for (int i = 0; i < frames.size(); i++) {
			frameOffsets[i] = frames.get(i)[0];
			frameLengths[i] = frames.get(i)[1];
		}
	}

	/**
	 * Reads the file at path; null when it cannot be read or holds no MPEG audio frame.
	 */
	public static AudioSplitter create(String path, SplitProgressListener listener) {
		byte[] data;
		try {
			data = Files.readAllBytes(new File(path).toPath());
		} catch (IOException | RuntimeException e) {
			return null;
		}
		int pos = 0;
		// ID3v2: "ID3", version (2), flags, then a 28-bit size in four 7-bit bytes; a footer
		// (flag 0x10) adds 10 more.
		while (pos + 10 <= data.length && data[pos] == 'I' && data[pos + 1] == 'D' && data[pos + 2] == '3') {
			int size = ((data[pos + 6] & 0x7f) << 21) | ((data[pos + 7] & 0x7f) << 14) | ((data[pos + 8] & 0x7f) << 7) | (data[pos + 9] & 0x7f);
			pos += 10 + size + ((data[pos + 5] & 0x10) != 0 ? 10 : 0);
		}
		List<int[]> frames = new ArrayList<>();
		int rate = 0;
		int frameSize = 0;
		while (pos + 4 <= data.length) {
			int[] header = parseHeader(data, pos);
			// Not a frame header, or a frame running past the end: resynchronise one byte on.
			if (header == null || pos + header[0] > data.length) {
				pos++;
				continue;
			}
			if (frames.isEmpty() && rate == 0) {
				rate = header[1];
				frameSize = header[2];
				if (isInfoFrame(data, pos)) {
					pos += header[0];
					continue;
				}
			}
			frames.add(new int[]{pos, header[0]});
			pos += header[0];
		}
		if (frames.isEmpty()) {
			return null;
		}
		return new AudioSplitter(data, frames, rate, frameSize);
	}

	/**
	 * {frame length in bytes, sample rate, samples per frame} of the header at pos, or null.
	 */
	private static int[] parseHeader(byte[] d, int pos) {
		int b1 = d[pos + 1] & 0xff;
		int b2 = d[pos + 2] & 0xff;
		// 11 sync bits set.
		if ((d[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0) {
			return null;
		}
		int version = (b1 >> 3) & 3; // 0 MPEG-2.5, 1 reserved, 2 MPEG-2, 3 MPEG-1
		int layer = 4 - ((b1 >> 1) & 3); // 1, 2 or 3; 4 is reserved
		int bitrateIndex = b2 >> 4;
		int rateIndex = (b2 >> 2) & 3;
		if (version == 1 || layer == 4 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
			return null;
		}
		boolean mpeg1 = version == 3;
		int bitrate = 1000 * BITRATES[mpeg1 ? layer - 1 : (layer == 1 ? 3 : 4)][bitrateIndex];
		int sampleRate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : (version == 2 ? 1 : 2));
		int padding = (b2 >> 1) & 1;
		if (layer == 1) {
			return new int[]{(12 * bitrate / sampleRate + padding) * 4, sampleRate, 384};
		}
		int samples = (layer == 3 && !mpeg1) ? 576 : 1152;
		return new int[]{samples / 8 * bitrate / sampleRate + padding, sampleRate, samples};
	}

	/**
	 * Whether the frame at pos is an encoder's Xing/Info or VBRI header, which holds no sound.
	 */
	private static boolean isInfoFrame(byte[] d, int pos) {
		boolean mpeg1 = ((d[pos + 1] >> 3) & 3) == 3;
		boolean mono = ((d[pos + 3] >> 6) & 3) == 3;
		// The tag follows the header, the CRC when present, and the side information.
		int xing = pos + 4 + ((d[pos + 1] & 1) == 0 ? 2 : 0) + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
		return tagAt(d, xing, "Xing") || tagAt(d, xing, "Info") || tagAt(d, pos + 36, "VBRI");
	}

	private static boolean tagAt(byte[] d, int pos, String tag) {
		if (pos + 4 > d.length) {
			return false;
		}
		for (int i = 0; i < 4; i++) {
			if (d[pos + i] != tag.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sample rate in Hz of the first frame.
	 */
	public int getRate() {
		return rate;
	}

	/**
	 * Samples per frame of the first frame, so one frame lasts getFrameSize() / getRate() s.
	 */
	public int getFrameSize() {
		return frameSize;
	}

	/**
	 * Writes frames startFrame to startFrame + numFrames - 1, kept inside the file's frames, to
	 * outFile and returns it.
	 */
	public File writeClip(File outFile, int startFrame, int numFrames) throws IOException {
		int start = Math.max(0, Math.min(startFrame, frameOffsets.length));
		int end = Math.max(start, Math.min(start + Math.max(numFrames, 0), frameOffsets.length));
		File parent = outFile.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(outFile)) {
			for (int i = start; i < end; i++) {
				out.write(data, frameOffsets[i], frameLengths[i]);
			}
		}
		return outFile;
	}
}
