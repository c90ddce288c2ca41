/*
 * Streams 8 kHz, mono, 16-bit PCM from a source (a file reader if set, otherwise an SDK source)
 * into an AudioTrack. createTrack must run first and moves the player to state 1; resume moves it
 * to 2 and starts a PlayThread that pulls chunks through read and writes them to the track. stop
 * sets state 1 and clears the running flag so the thread ends on its next loop check, after which
 * the thread calls reset.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class AudioPlayer
{
	/**
	 * Static, so it mutes or unmutes every player at once; while false, PlayThread idles without
	 * reading.
	 */
	static boolean enabled = true;

	private Handler handler = null;
	private FileReader fileSource = null;
	private SdkAudio sdkSource = null;
	AudioTrack track = null;
	private PlayThread thread = null;

	private int sampleRate = 0;
	private int channelConfig = -1;
	private int audioFormat = 0;

	boolean running = false;
	int bufferSize = 0;
	/**
	 * 0 until createTrack succeeds, 1 when ready or stopped, 2 while playing; resume also accepts
	 * 3.
	 */
	private int state = 0;

	/**
	 * Each change is posted as message 16 carrying the state as an Integer, but only when a
	 * handler is set.
	 */
	private synchronized void setState(int newState)
	{
		state = newState;
		if (handler != null)
		{
			Message msg = handler.obtainMessage(16);
			msg.obj = Integer.valueOf(state);
			msg.sendToTarget();
		}
	}

	/**
	 * Starts a thread only if none is recorded; stop and reset clear the record so the next resume
	 * can start a fresh one.
	 */
	private void startThread()
	{
		if (thread == null)
		{
			running = true;
			thread = new PlayThread(this);
			thread.start();
		}
	}

	public AudioPlayer()
	{
		handler = null;
		sampleRate = 8000;
		channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	}

	public static void setEnabled(boolean b)
	{
		enabled = b;
	}

	/**
	 * A file source takes precedence over the SDK source; -1 with neither set makes PlayThread
	 * end.
	 */
	public final int read(byte[] buffer, int count)
	{
		if (fileSource != null)
			return fileSource.read(buffer, count);
		if (sdkSource != null)
			return sdkSource.read(buffer, count);
		return -1;
	}

	public final void setSource(int mode, int sessionId, int channelId)
	{
		if (sdkSource != null)
			sdkSource.setSession(mode, sessionId, channelId);
	}

	/**
	 * bufferSize is twice the platform minimum and is the chunk size PlayThread reads and writes,
	 * while the track itself is built with the minimum. Any failure, or an invalid format field,
	 * leaves the state at 0, so resume does nothing.
	 */
	public final boolean createTrack()
	{
		if (sampleRate <= 0 || channelConfig < 0 || audioFormat <= 0)
			return false;

		try
		{
			int minBufferSize = AudioTrack
					.getMinBufferSize(sampleRate, channelConfig, audioFormat);
			bufferSize = minBufferSize * 2;
			Log.d("AudioPlayer", "m_PlaySize = " + bufferSize);
			track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
					minBufferSize, AudioTrack.MODE_STREAM);
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
			return false;
		}
		if (fileSource == null)
			sdkSource = new SdkAudio();
		// ready
		setState(1);
		return true;
	}

	public final boolean resume()
	{
		switch (state)
		{
		case 1:
		case 3:
			// playing
			setState(2);
			startThread();
			break;
		}
		return true;
	}

	/**
	 * Does not wait for the thread; it only signals it to leave its loop.
	 */
	public final boolean stop()
	{
		setState(1);
		if (thread != null)
		{
			running = false;
			thread = null;
		}
		return true;
	}

	/**
	 * Called from PlayThread as it exits; a state of 3 is left untouched.
	 */
	public final void reset()
	{
		thread = null;
		if (state != 3)
			setState(1);
	}
}
