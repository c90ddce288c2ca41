/*
 * Playback loop for an AudioPlayer: starts the track, then repeatedly reads one bufferSize chunk
 * and writes it to the track until running is cleared or the source fails.
 */
package audio;

import android.util.Log;

final class PlayThread extends Thread
{
	final AudioPlayer player;

	PlayThread(AudioPlayer player)
	{
		super();
		this.player = player;
	}

	@Override
	public final void run()
	{
		// One spare byte beyond the chunk size; only bufferSize bytes are ever read or written.
		byte[] buffer = new byte[player.bufferSize + 1];
		player.track.play();
		while (player.running)
		{
			try
			{
				// While globally disabled, sleeps 40 ms per pass without reading.
				if (AudioPlayer.enabled == false)
				{
					sleep(40L);
					continue;
				}
				
				int count = player.read(buffer, player.bufferSize);
				// A negative count ends playback, for example the end of a file source.
				if (count < 0)
					break;
				// A partial chunk is not played; the loop waits 40 ms and reads a fresh one.
				if (count < player.bufferSize)
				{
					sleep(40L);
					continue;
				}
				player.track.write(buffer, 0, player.bufferSize);
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
				break;
			}
		}

		// Resets the player before stopping the track, so resume can start a new thread.
		player.reset();
		player.track.stop();
		Log.d("AudioPlayer", "PlayAudioThread complete...");
	}
}
