/*
 * Holds two ByteBuffers, ibuf and dbuf, as one buffer pair.
 */
package TelveBex.Api;

import java.nio.ByteBuffer;

/**
 * 录像缓冲包
 */
public class VideoBuf {
	public ByteBuffer ibuf;
	public ByteBuffer dbuf;
};
