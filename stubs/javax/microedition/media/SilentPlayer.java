/*
 * Stand-in of the phone's media engine and speaker: a plain, silent player.
 * UNREALIZED -> REALIZED -> PREFETCHED -> STARTED (stop: back to PREFETCHED),
 * CLOSED; the media time runs with the clock while STARTED; the duration is
 * read from the data (WAV through javax.sound.sampled, MP3 through mp3spi).
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import javazoom.spi.mpeg.sampled.file.MpegAudioFileReader;

final class SilentPlayer implements Player, VolumeControl {

	private final String type;
	private final long duration;
	private final Vector listeners = new Vector();
	private int state = UNREALIZED;
	private long mediaTime = 0; // microseconds, while not STARTED
	private long startedAt = 0; // System.currentTimeMillis() of start
	private Timer endTimer;
	private int level = 100;
	private boolean muted = false;

	SilentPlayer(byte[] data, String type) {
		this.type = type;
		this.duration = durationOf(data, type);
	}

	private static long durationOf(byte[] data, String type) {
		try {
			if (type.equals("audio/mpeg")) {
				// available() 0: mp3spi casts a stream whose available() is the whole length to FileInputStream
				InputStream in = new ByteArrayInputStream(data) {
					public synchronized int available() {
						return 0;
					}
				};
				AudioFileFormat format = new MpegAudioFileReader().getAudioFileFormat(in, data.length);
				return ((Long) format.properties().get("duration")).longValue();
			}
			AudioFileFormat format = AudioSystem.getAudioFileFormat(new ByteArrayInputStream(data));
			if (format.getFrameLength() > 0) {
				return (long) (format.getFrameLength() * 1000000.0 / format.getFormat().getFrameRate());
			}
		} catch (Exception e) {
		}
		return TIME_UNKNOWN;
	}

	public void realize() throws MediaException {
		checkClosed();
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public void prefetch() throws MediaException {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public void start() throws MediaException {
		prefetch();
		if (state == STARTED) {
			return;
		}
		synchronized (this) {
			state = STARTED;
			startedAt = System.currentTimeMillis();
			scheduleEnd();
		}
		fire(PlayerListener.STARTED, new Long(mediaTime));
	}

	public void stop() throws MediaException {
		checkClosed();
		if (state != STARTED) {
			return;
		}
		synchronized (this) {
			mediaTime = getMediaTime();
			state = PREFETCHED;
			cancelEnd();
		}
		fire(PlayerListener.STOPPED, new Long(mediaTime));
	}

	public void deallocate() {
		if (state == STARTED) {
			try {
				stop();
			} catch (MediaException e) {
			}
		}
		if (state == PREFETCHED) {
			state = REALIZED;
		}
	}

	public void close() {
		if (state == CLOSED) {
			return;
		}
		deallocate();
		state = CLOSED;
		fire(PlayerListener.CLOSED, null);
		listeners.removeAllElements();
	}

	public synchronized long setMediaTime(long now) throws MediaException {
		checkClosed();
		if (state == UNREALIZED) {
			throw new IllegalStateException("Player is unrealized");
		}
		if (now < 0) {
			now = 0;
		}
		if (duration != TIME_UNKNOWN && now > duration) {
			now = duration;
		}
		mediaTime = now;
		if (state == STARTED) {
			startedAt = System.currentTimeMillis();
			cancelEnd();
			scheduleEnd();
		}
		return now;
	}

	public synchronized long getMediaTime() {
		if (state != STARTED) {
			return mediaTime;
		}
		long now = mediaTime + (System.currentTimeMillis() - startedAt) * 1000;
		return duration != TIME_UNKNOWN && now > duration ? duration : now;
	}

	public int getState() {
		return state;
	}

	public long getDuration() {
		return duration;
	}

	public String getContentType() {
		return type;
	}

	/**
	 * The count is ignored, so playback always ends after one pass. In MMAPI, by contrast, the
	 * count repeats the media and -1 loops forever.
	 */
	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener playerListener) {
		if (playerListener != null && !listeners.contains(playerListener)) {
			listeners.addElement(playerListener);
		}
	}

	public void removePlayerListener(PlayerListener playerListener) {
		listeners.removeElement(playerListener);
	}

	public Control[] getControls() {
		// Controls are returned in any state. MMAPI instead throws IllegalStateException from
		// getControl and getControls while the player is UNREALIZED or CLOSED.
		return new Control[] { this };
	}

	/** "VolumeControl" gives the volume; no video renderer, so "VideoControl" is null. */
	public Control getControl(String controlType) {
		if (controlType.equals("VolumeControl") || controlType.equals(VolumeControl.class.getName())) {
			return this;
		}
		return null;
	}

	public void setMute(boolean mute) {
		muted = mute;
	}

	public boolean isMuted() {
		return muted;
	}

	public int setLevel(int newLevel) {
		// The level and mute flag are only stored and no audio is played. In MMAPI they change the
		// output volume.
		level = Math.max(0, Math.min(100, newLevel));
		return level;
	}

	public int getLevel() {
		return level;
	}

	private void checkClosed() {
		if (state == CLOSED) {
			throw new IllegalStateException("Player is closed");
		}
	}

	private void scheduleEnd() {
		if (duration == TIME_UNKNOWN) {
			return;
		}
		final Timer timer = new Timer(true);
		endTimer = timer;
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (SilentPlayer.this) {
					if (state != STARTED || endTimer != timer) {
						return;
					}
					cancelEnd();
					mediaTime = duration;
					state = PREFETCHED;
				}
				fire(PlayerListener.END_OF_MEDIA, new Long(duration));
			}
		}, Math.max(0, (duration - mediaTime) / 1000));
	}

	private void cancelEnd() {
		if (endTimer != null) {
			endTimer.cancel();
			endTimer = null;
		}
	}

	private void fire(String event, Object data) {
		Vector copy = new Vector();
		for (int i = 0; i < listeners.size(); i++) {
			copy.addElement(listeners.elementAt(i));
		}
		for (int i = 0; i < copy.size(); i++) {
			((PlayerListener) copy.elementAt(i)).playerUpdate(this, event, data);
		}
	}
}
