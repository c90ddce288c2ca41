/*
 * Static entry point for listening to one session's audio. The first call builds a single
 * AudioPlayer and its track; later calls reuse them. start resumes playback and points the
 * player's SDK source at the given session and channel in mode 0, the plain audio stream; stop
 * returns the player to ready.
 */
package audio;

public final class AudioPlayback
{
	private static AudioPlayback instance = null;

	private static AudioPlayer player = null;

	/**
	 * Lazy creation on first use; createTrack runs once here, and its result is not checked.
	 */
	private static AudioPlayback ensureInstance()
	{
		if (instance == null)
		{
			instance = new AudioPlayback();
			player = new AudioPlayer();
			player.createTrack();
		}
		return instance;
	}

	public static int start(int sessionId, int channelId)
	{
		ensureInstance();
		player.resume();
		player.setSource(0, sessionId, channelId);
		// Always 0, regardless of whether the track or source could be set up.
		return 0;
	}

	public static int stop()
	{
		ensureInstance();
		player.stop();
		return 0;
	}

}
