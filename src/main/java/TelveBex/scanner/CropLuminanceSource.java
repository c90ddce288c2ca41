/*
 * Presents a rectangle of a larger greyscale buffer (one byte per pixel, rows dataWidth long) to
 * the ZXing decoder without copying the buffer up front. The constructor checks that the crop
 * fits. getRow and getMatrix copy rows out on demand, starting each row at (top + y) * dataWidth +
 * left, and toBitmap draws the same crop as an opaque grey ARGB image.
 */
package TelveBex.scanner;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class CropLuminanceSource extends LuminanceSource {
    private byte[] data;
    private int dataHeight;
    private int dataWidth;
    private int left;
    private int top;

    public CropLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public final byte[] getMatrix() {
        int i = 0;
        int width = getWidth();
        int height = getHeight();
        // When the crop covers the whole buffer, the backing array itself is returned, so any
        // change to the result shows through in the buffer.
        if (width == this.dataWidth && height == this.dataHeight) {
            return this.data;
        }
        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = (this.top * this.dataWidth) + this.left;
        // A full-width crop is one contiguous run, so a single copy is enough. For example,
        // dataWidth 640 and top 10 start the copy at 6400.
        if (width == this.dataWidth) {
            System.arraycopy(this.data, inputOffset, matrix, 0, area);
        } else {
            while (i < height) {
                // Row i of the crop goes to i * width in the output. inputOffset moves forward one
                // full buffer row on each pass.
                System.arraycopy(this.data, inputOffset, matrix, i * width, width);
                i++;
                inputOffset += this.dataWidth;
            }
        }
        return matrix;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // The caller's array is reused only when it is long enough; otherwise a new one is
        // returned, so callers must use the return value.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Example: dataWidth 640, top 10, left 20 and y 2 give a start of 12 * 640 + 20 = 7700.
        System.arraycopy(this.data, ((this.top + y) * this.dataWidth) + this.left, row, 0, width);
        return row;
    }

    public final Bitmap toBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[(width * height)];
        int inputOffset = (this.top * this.dataWidth) + this.left;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            // Example: a byte 0x80 masks to 128, times 65793 gives 0x808080, and the OR makes it
            // 0xFF808080.
            for (int x = 0; x < width; x++) {
                // grey value copied into R, G and B, fully opaque
                pixels[outputOffset + x] = ((this.data[inputOffset + x] & 255) * 65793) | 0xFF000000;
            }
            // Moves to the same column on the next buffer row.
            inputOffset += this.dataWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
