package audio;

import TelveBex.Api.ClientSdk;

public final class SdkAudio
{
	private int mode = 0;
	private int sessionId = 1;
	private int channelId = 0;

	/**
	 * The session must be positive and the channel non-negative. The defaults of 1 and 0 pass.
	 */
	private boolean isValid()
	{
		return sessionId > 0 && channelId >= 0;
	}

	public final int read(byte[] buffer, int count)
	{
		if (isValid() == false)
			return -1;
		// Mode 1 reads talk PCM. Any other mode reads regular audio.
		if (mode == 1)
			return ClientSdk.getTalkPcm(sessionId, channelId, buffer, count);
		else
			return ClientSdk.getAudio(sessionId, channelId, buffer, count);
	}

	public final void setSession(int mode2, int sessionId2, int channelId2)
	{
		mode = mode2;
		sessionId = sessionId2;
		channelId = channelId2;
	}

	public final int write(byte[] buffer, int count)
	{
		if (isValid() == false)
			return -1;
		return ClientSdk.setTalkPcm(sessionId, channelId, buffer, count);
	}
}
