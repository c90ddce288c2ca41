/*
 * Part of the platsdk stand-in (see PlatSdk): one playing video channel of a device. Its thread
 * computes RGB_565 frames from the device, the channel, the camera's PTZ position and a frame
 * counter, writes each into the frame array given to DisplayInit and its width and height as
 * little-endian ints into bytes 0-7 of the info array, then waits until the display zeroes them.
 */
package platsdk;

final class VideoStream implements Runnable {
	static final int WIDTH = 160, HEIGHT = 120;
	final int devid, slot;
	private final byte[] frame, info;
	private final int[] ptz;
	private final short[] pixels = new short[WIDTH * HEIGHT];
	private volatile boolean running = true;
	private final Thread thread = new Thread(this, "platsdk-video");
	volatile int frames = 0;

	VideoStream(int devid, int slot, byte[] frame, byte[] info, int[] ptz) {
		this.devid = devid;
		this.slot = slot;
		this.frame = frame;
		this.info = info;
		this.ptz = ptz;
		thread.start();
	}

	void stop() {
		running = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static boolean consumed(byte[] info) {
		for (int i = 0; i < 8; i++)
			if (info[i] != 0)
				return false;
		return true;
	}

	/** A pixel of the current frame: the device's colour, a bar that moves with each frame and a
	 *  block at the camera's pan/tilt position whose size follows its zoom. */
	private short pixel(int x, int y) {
		int block = 10 + 2 * ptz[2];
		int bx = WIDTH / 2 + 4 * ptz[0], by = HEIGHT / 2 - 4 * ptz[1];
		if (Math.abs(x - bx) < block && Math.abs(y - by) < block)
			return (short) 0xFFFF;
		if ((x + frames * 4) % WIDTH < 8)
			return (short) 0xF800;
		int r = (devid * 7) & 0x1F, g = (slot * 20 + y / 4) & 0x3F, b = (x / 5) & 0x1F;
		return (short) ((r << 11) | (g << 5) | b);
	}

	synchronized short[] snapshot() {
		return pixels.clone();
	}

	@Override
	public void run() {
		while (running) {
			synchronized (info) {
				if (consumed(info)) {
					synchronized (this) {
						for (int y = 0; y < HEIGHT; y++)
							for (int x = 0; x < WIDTH; x++) {
								short p = pixel(x, y);
								pixels[y * WIDTH + x] = p;
								frame[2 * (y * WIDTH + x)] = (byte) p;
								frame[2 * (y * WIDTH + x) + 1] = (byte) (p >> 8);
							}
					}
					frames++;
					for (int i = 0; i < 4; i++) {
						info[i] = (byte) (WIDTH >> (8 * i));
						info[4 + i] = (byte) (HEIGHT >> (8 * i));
					}
				}
			}
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
