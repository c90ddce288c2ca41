package audio;

import android.util.Log;

final class RecordThread extends Thread
{
	final AudioRecorder recorder;

	RecordThread(AudioRecorder recorder)
	{
		super();
		this.recorder = recorder;
	}

	@Override
	public final void run()
	{
		recorder.running = true;
		byte[] datas = new byte[Math.max(recorder.bufferSize + 1, 1600)];
		recorder.audioRecord.startRecording();
		while (recorder.running)
		{
			// Asks for at most 1600 bytes per call, which the array always holds, and forwards
			// whatever count arrives. A negative count ends recording.
			int count = recorder.audioRecord.read(datas, 0, 1600);
			if (count < 0)
				break;
			recorder.write(datas, count);
		}
		recorder.audioRecord.stop();
		Log.d("AudioTask", "RecordAudioThread complete...");
	}
}
