/*
 * Captures 8 kHz, mono, 16-bit PCM from the microphone and hands it to a sink: a file writer if
 * set, otherwise an SDK sink in talk mode. createRecord must run first and sets state 1; start
 * sets state 2 and launches a RecordThread that reads the microphone and calls write. stop sets
 * state 1 and clears the running flag so the thread ends on its next pass.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class AudioRecorder
{
	private Handler handler = null;
	private FileWriter fileWriter = null;
	private SdkAudio sdkSink = null;

	AudioRecord audioRecord = null;
	private RecordThread thread = null;

	private int sampleRate = 0;
	private int channelConfig = -1;
	private int audioFormat = 0;

	boolean running = false;
	int bufferSize = 0;
	/**
	 * 0 until createRecord succeeds, 1 when ready or stopped, 2 while recording; start also
	 * accepts 3.
	 */
	private int state = 0;

	private void setState(int newState)
	{
		state = newState;
		if (handler != null)
		{
			Message msg = handler.obtainMessage(16);
			msg.obj = Integer.valueOf(state);
			msg.sendToTarget();
		}
	}

	private void startThread()
	{
		if (thread == null)
		{
			running = true;
			thread = new RecordThread(this);
			thread.start();
		}
	}

	public AudioRecorder()
	{
		handler = null;
		sampleRate = 8000;
		channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	}

	/**
	 * Same precedence as the player: file first, then SDK, otherwise -1; RecordThread ignores the
	 * return value.
	 */
	public final int write(byte[] buffer, int count)
	{
		if (fileWriter != null)
			return fileWriter.write(buffer, count);
		else if (sdkSink != null)
			return sdkSink.write(buffer, count);
		else
			return -1;
	}

	/**
	 * The sink is always put in mode 1, which SdkAudio uses for talk data.
	 */
	public final void setSource(int sessionId, int channelId)
	{
		if (sdkSink != null)
			sdkSink.setSession(1, sessionId, channelId);
	}

	/**
	 * The record buffer is the platform minimum; RecordThread still allocates at least 1600 bytes
	 * for its reads. On failure the state stays 0 and start does nothing.
	 */
	public final boolean createRecord()
	{
		if (sampleRate <= 0 || channelConfig < 0 || audioFormat <= 0)
			return false;
		try
		{
			bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
					audioFormat, bufferSize);
			Log.d("AudioRecorder", "m_RecdSize = " + bufferSize);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return false;
		}
		if (fileWriter == null)
			sdkSink = new SdkAudio();
		// ready
		setState(1);
		return true;
	}

	public final boolean start()
	{
		switch (state)
		{
		case 1:
		case 3:
			// recording
			setState(2);
			startThread();
			break;
		}
		return true;
	}

	/**
	 * Only signals the thread; it stops the AudioRecord itself after leaving its loop.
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
}
