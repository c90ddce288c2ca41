/*
 * Runs a two-way talk on one session and channel: one shared instance owns an AudioPlayer and an
 * AudioRecorder, both set up in its constructor. startTalk asks the SDK to open the talk and, only
 * on success, starts both and binds them to the session; stopTalk stops both and closes the talk.
 */
package audio;

import TelveBex.Api.ClientSdk;

public final class TalkManager
{
	private static TalkManager instance = null;
	/**
	 * The session and channel of the active talk; sessionId is 0 when none is active.
	 */
	private static int sessionId = 0, channel = 0;

	private AudioPlayer player = null;
	private AudioRecorder recorder = null;
	
	public TalkManager()
	{
		player = new AudioPlayer();
		recorder = new AudioRecorder();
		player.createTrack();
		recorder.createRecord();
	}

	private static TalkManager getInstance()
	{
		if (instance == null)
			instance = new TalkManager();
		return instance;
	}

	/**
	 * Result 0 from the SDK means success; any other value is returned with nothing started.
	 * Playback resumes before its source moves to talk mode.
	 */
	public static int startTalk(int session, int channel)
	{
		TalkManager talk = getInstance();
		int result = ClientSdk.startTalk(session, channel);
		if (result == 0)
		{
			talk.player.resume();
			talk.recorder.start();
			talk.player.setSource(1, session, channel);
			talk.recorder.setSource(session, channel);
			sessionId = session;
			TalkManager.channel = channel;
		}
		return result;
	}

	/**
	 * Closes the talk using the stored ids, which are 0 if no talk started.
	 */
	public static int stopTalk()
	{
		TalkManager talk = getInstance();
		talk.player.stop();
		talk.recorder.stop();
		ClientSdk.closeTalk(sessionId, channel);
		sessionId = 0;
		channel = 0;
		return 0;
	}
	
	/**
	 * Ignored unless a talk is active; the flag is static, so it also mutes AudioPlayback's
	 * player.
	 */
	public static void setPlayerEnabled(boolean b)
	{
		getInstance();
		if (sessionId > 0)
			AudioPlayer.setEnabled(b);
	}
}
