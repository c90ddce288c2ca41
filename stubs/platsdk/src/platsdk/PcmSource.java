/*
 * Part of the platsdk stand-in (see PlatSdk): a device's sound, 8 kHz 16-bit mono PCM of a tone
 * whose pitch follows the device, handed out no faster than it would play.
 */
package platsdk;

final class PcmSource {
	private static final int BYTES_PER_SECOND = 16000;
	private final long start = System.currentTimeMillis();
	private final int period;
	private long sent = 0;

	PcmSource(int devid) {
		period = 8 + devid % 16;
	}

	/** Fills size bytes once that much sound is due, else returns 0. */
	synchronized int read(byte[] buff, int size) {
		long due = (System.currentTimeMillis() - start) * BYTES_PER_SECOND / 1000 - sent;
		if (size <= 0 || due < size)
			return 0;
		for (int i = 0; i + 1 < size; i += 2) {
			long sample = (sent + i) / 2;
			short v = (short) (8000 * Math.sin(2 * Math.PI * (sample % period) / period));
			buff[i] = (byte) v;
			buff[i + 1] = (byte) (v >> 8);
		}
		sent += size;
		return size;
	}
}
