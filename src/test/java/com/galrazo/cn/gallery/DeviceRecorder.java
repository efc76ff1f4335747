package com.galrazo.cn.gallery;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.dormetro.sr.AudioPlayer;

/**
 * The phone's recorder for a run: Robolectric's MediaRecorder keeps its settings, and this writes
 * what the microphone gives into the output file as the device does, for the time the clock ran
 * between start and stop: an AMR-NB file (the "#!AMR\n" header at start, one 20 ms frame of a
 * tone per 20 ms at stop, through the AMR encoder of the app), or for MPEG-4 an "ftyp" box and
 * a data box of 1000 bytes per second; a stop before the first 20 ms throws, as on the device.
 * Each file it writes is made known to Robolectric's MediaPlayer with its length, as the phone's
 * decoder would read it.
 */
@Implements(MediaRecorder.class)
public class DeviceRecorder extends org.robolectric.shadows.ShadowMediaRecorder {

	private long startedAt;

	@Implementation
	@Override
	protected void start() {
		super.start();
		// Uptime follows Robolectric's clock, so the recorded length is however far the test
		// advances it.
		startedAt = SystemClock.uptimeMillis();
		// Opening without append creates or empties the file, so each start begins a new recording
		// with its header.
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			if (getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB) {
				out.write("#!AMR\n".getBytes("US-ASCII"));
			} else {
				// A 16-byte ftyp box: big-endian size 16, brand "isom", version 0.
				out.write(new byte[] { 0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 0 });
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		long millis = SystemClock.uptimeMillis() - startedAt;
		if (millis < 20) {
			// no data came in between start and stop: the device's recorder fails the stop
			throw new RuntimeException("stop failed.");
		}
		File file = new File(getOutputPath());
		// Appends after the header written at start.
		try (FileOutputStream out = new FileOutputStream(file, true)) {
			if (getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB) {
				byte[] pcm = new byte[320];
				byte[] amr = new byte[32];
				AudioPlayer.audioEncodePCMToAMRNBInit();
				// One frame per whole 20 ms, with the rest dropped: 50 ms gives 2 frames.
				for (long t = 0; t + 20 <= millis; t += 20) {
					for (int i = 0; i < 160; i++) {
						// A 440 Hz tone at 8000 samples per second with amplitude 8000. 160
						// samples make 20 ms, and t keeps the phase running across frames.
						short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * (t / 1000.0 + i / 8000.0)));
						// 16-bit PCM, low byte first.
						pcm[2 * i] = (byte) sample;
						pcm[2 * i + 1] = (byte) (sample >> 8);
					}
					// Writes only as many bytes as the encoder reports for this frame.
					out.write(amr, 0, AudioPlayer.audioEncodePCMToAMRNB(pcm, amr));
				}
				AudioPlayer.audioEncodeStop();
			} else {
				// Whole seconds only: 2500 ms gives a 2000-byte body. Under 1 s gives an 8-byte
				// box with no body.
				int length = (int) (millis / 1000 * 1000);
				byte[] box = new byte[8 + length];
				// The big-endian size counts the 8-byte header too.
				box[0] = (byte) (box.length >> 24);
				box[1] = (byte) (box.length >> 16);
				box[2] = (byte) (box.length >> 8);
				box[3] = (byte) box.length;
				box[4] = 'm';
				box[5] = 'd';
				box[6] = 'a';
				box[7] = 't';
				out.write(box);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		playable(file);
	}

	/** Makes a file known to the MediaPlayer with the length its frames give. */
	public static void playable(File file) {
		int millis;
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] head = new byte[6];
			in.readFully(head);
			if (new String(head, "US-ASCII").equals("#!AMR\n")) {
				// Counts 32 bytes per 20 ms frame: 6 + 50×32 = 1606 bytes gives 1000 ms.
				millis = (int) ((file.length() - 6) / 32 * 20);
			} else {
				// 24 is the 16-byte ftyp box plus the 8-byte mdat header. A 2000-byte body gives
				// 2000 ms.
				millis = (int) ((file.length() - 24) / 1000 * 1000);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// The second argument 0 makes the player prepare with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(millis, 0));
	}
}
