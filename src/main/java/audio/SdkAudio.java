/*
 * Binds audio reads and writes to one SDK session and channel. In mode 1 reads fetch talk PCM,
 * otherwise the plain audio stream; writes always send talk PCM.
 */
package audio;

import TelveBex.Api.ClientSdk;

public final class SdkAudio
{
	private int mode = 0;
	/**
	 * Defaults of session 1 and channel 0 already pass isValid, so calls go to the SDK before
	 * setSession runs.
	 */
	private int sessionId = 1;
	private int channelId = 0;

	/**
	 * A session of 0 or less, or a negative channel, makes both read and write return -1 without
	 * calling the SDK.
	 */
	private boolean isValid()
	{
		return sessionId > 0 && channelId >= 0;
	}

	public final int read(byte[] buffer, int count)
	{
		if (isValid() == false)
			return -1;
		if (mode == 1)
			return ClientSdk.getTalkPcm(sessionId, channelId, buffer, count);
		else
			return ClientSdk.getAudio(sessionId, channelId, buffer, count);
	}

	public final void setSession(int mode, int sessionId, int channelId)
	{
		this.mode = mode;
		this.sessionId = sessionId;
		this.channelId = channelId;
	}

	public final int write(byte[] buffer, int count)
	{
		if (isValid() == false)
			return -1;
		return ClientSdk.setTalkPcm(sessionId, channelId, buffer, count);
	}
}
