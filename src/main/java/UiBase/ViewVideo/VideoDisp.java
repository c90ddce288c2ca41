/*
 * Shows decoded video frames on a SurfaceView from a thread started when the surface is created.
 * setFrameData supplies a frame buffer and a size array. The thread polls the first two ints of
 * the size array, and when both are non-zero it enters state 0, draws the frame scaled and rotated
 * for the orientation, then zeros the size. While no frame arrives it sleeps, and after 100 empty
 * polls while playing it asks ClientSdk for the play state. State changes post a message to
 * redrawHandler, and surfaceDestroyed stops the loop and waits for the thread to end.
 */
package UiBase.ViewVideo;

import TelveBex.Api.ClientSdk;
import TelveBex.Page.DeviceState;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class VideoDisp extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
    private GestureController touchController = null;
    private DispHandler redrawHandler = null;
    SurfaceHolder holder = null;
    private Thread renderThread = null;
    private ByteBuffer frameBuffer = null;
    private IntBuffer sizeBuffer = null;
    private Bitmap frameBitmap = null;
    TextView statusLabel = null;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int orientation = 0;
    /**
     * 0 is the only state in which frames are drawn; -1 is set by stop and when the loop ends, and
     * non-zero results of ClientSdk.playStat are stored as they are.
     */
    int playState = 3;
    /**
     * Loop passes left, 20 ms each, in which any pending frame is discarded; setPlaying(false)
     * sets 10, about 200 ms.
     */
    private int skipFrames = 0;
    private boolean playing = false;
    private boolean running = false;

    public VideoDisp(Context context)
    {
        super(context);
        init();
    }

    public VideoDisp(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Codes -2 to 3 map to entries 0 to 5 through code+2, and any other code is treated as -1,
     * entry 1; for example code 3 gives entry 5 and code 7 gives entry 1.
     */
    static String getStatusText(int code)
    {
        String[] statusTexts = new String[6];

        statusTexts[0] = "\u8bbe\u5907\u79bb\u7ebf";
        statusTexts[1] = "\u89c6\u9891\u5173\u95ed";
        statusTexts[2] = "\u89c6\u9891\u8fde\u63a5";
        statusTexts[3] = "\u89c6\u9891\u65ad\u5f00\u3002\u3002";
        statusTexts[4] = "\u89c6\u9891\u91cd\u8fde\u3002\u3002";
        statusTexts[5] = "\u89c6\u9891\u8fde\u63a5\u3002\u3002";

        int idx = code;

        if (code < -2)
            idx = -1;
        if (code > 3)
            idx = -1;

        return statusTexts[(idx + 2)];
    }

    /**
     * Only posts message 0 to the handler; no drawing happens here.
     */
    private void requestRedraw()
    {
        if (redrawHandler != null)
            redrawHandler.sendMessage(Message.obtain(redrawHandler, 0));
    }

    /**
     * The surface is raised on top and cleared to fully
     * transparent.
     */
    static void clearSurface(VideoDisp disp)
    {
        disp.setZOrderOnTop(true);
        disp.holder.setFormat(PixelFormat.TRANSLUCENT);
        // lockCanvas returns null while the surface is not ready, and then nothing is drawn.
        Canvas canvas = disp.holder.lockCanvas(null);
        if (canvas != null)
        {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            disp.holder.unlockCanvasAndPost(canvas);
        }
    }

    private void drawFrame()
    {
        // Each guard returns before locking the canvas, so drawing needs state 0, a known size, a
        // bitmap, a buffer and a non-zero DeviceState mode index.
        if (playState != 0)
            return;

        if ((videoWidth == 0) || (videoHeight == 0))
            return;

        if (frameBitmap == null)
            return;

        if (frameBuffer == null)
            return;

        if (DeviceState.getModeIndex() == 0)
            return;

        Canvas canvas = holder.lockCanvas();
        if (canvas == null)
            return;

        float scaleX;
        float scaleY;
        // Orientations other than 0 turn the frame a quarter, so its height is fitted to the
        // view's width; a 640x480 frame on a 1080x1920 view gives scaleX 1080/480 = 2.25 and
        // scaleY 1920/640 = 3.
        if (orientation == 0)
        {
            scaleX = (float) (getWidth() * 1.0 / videoWidth);
            scaleY = (float) (getHeight() * 1.0 / videoHeight);
        }
        else
        {
            scaleX = (float) (getWidth() * 1.0 / videoHeight);
            scaleY = (float) (getHeight() * 1.0 / videoWidth);
        }

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.scale(scaleX, scaleY);
        if (orientation == 1)
        {
            // Rotating 90 degrees about the origin swings the frame into negative x; moving it by
            // -videoHeight along the rotated y axis brings it back to x 0 to videoHeight.
            canvas.rotate(90.0F, 0.0F, 0.0F);
            canvas.translate(0.0F, -videoHeight);
        }
        if (orientation == 2)
        {
            // Rotating -90 degrees puts the frame in negative y; moving it by -videoWidth along
            // the rotated x axis brings it back to y 0 to videoWidth.
            canvas.rotate(-90.0F, 0.0F, 0.0F);
            canvas.translate(-videoWidth, 0.0F);
        }
        // copyPixelsFromBuffer advances the buffer's position, which is reset to 0 so the next
        // frame is read from the start; the buffer must hold at least width*height*2 bytes for
        // RGB_565.
        frameBitmap.copyPixelsFromBuffer(frameBuffer);
        ((Buffer) frameBuffer).position(0);
        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Reverses the four bytes of an int, so a little-endian value read through the big-endian
     * IntBuffer gets its real value; 0x80020000 becomes 0x00000280, that is 640.
     */
    private static int swapEndian(int value)
    {
        return ((value & 0xFF) << 24) + ((0xFF & value >> 8) << 16) + ((0xFF & value >> 16) << 8)
                + (0xFF & value >> 24);
    }

    /**
     * Only a real change posts a redraw message.
     */
    private void setState(int state)
    {
        if (state != playState)
        {
            playState = state;

            requestRedraw();
        }
    }

    private void init()
    {
        setFocusable(true);

        touchController = new GestureController();
        redrawHandler = new DispHandler(this);
        holder = getHolder();
        holder.addCallback(this);
        // Transparent until the first frame arrives.
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    public final void stop()
    {
        setState(-1);
    }

    public final void setOrientation(int value)
    {
        orientation = value;

        requestRedraw();
    }

    public final void setListener(GestureListener listener)
    {
        touchController.setListener(listener);
    }

    public final void setStatusLabel(TextView view)
    {
        statusLabel = view;
    }

    /**
     * Both arguments must be non-null or nothing changes; the int view shares the array's bytes,
     * so later writes to the array are seen by the loop.
     */
    public final void setFrameData(ByteBuffer frameBuf, byte[] sizeData)
    {
        if ((frameBuf != null) && (sizeData != null))
        {
            frameBuffer = frameBuf;
            sizeBuffer = ByteBuffer.wrap(sizeData).asIntBuffer();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // In state 0 the surface is moved below the window and made translucent before the frame
        // is drawn.
        if (playState == 0)
        {
            setZOrderOnTop(false);
            holder.setFormat(PixelFormat.TRANSLUCENT);

            if (canvas != null)
                drawFrame();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        touchController.onTouch(event);
        return true;
    }

    // The first two ints of the size buffer hold the width and height of the pending frame.
    private void clearFrame()
    {
        // Uses the last size read, so nothing is cleared before any size has been seen; zeroing
        // both makes the loop treat the frame as taken.
        if ((frameWidth == 0) || (frameHeight == 0))
            return;

        sizeBuffer.put(0, 0);
        sizeBuffer.put(1, 0);
    }

    /**
     * Forgetting the video size forces a new bitmap for the next frame. Stopping discards frames
     * for 10 passes and sets state 3, and starting sets state 3 unless a frame is already showing.
     */
    public final void setPlaying(boolean flag)
    {
        videoWidth = 0;
        videoHeight = 0;
        playing = flag;
        if (!playing)
        {
            skipFrames = 10;
            setState(3);
        }
        else
        {
            if (playState != 0)
                setState(3);
        }
    }

    @Override
    public void run()
    {
        running = true;
        int waits = 0;

        do
        {
            if (Thread.currentThread().isInterrupted())
                break;

            if (!running)
                break;

            // The loop ends at once if setFrameData has not run, so frame data must be set before
            // the surface is created.
            if (sizeBuffer == null)
                break;

            if (skipFrames > 0)
            {
                clearFrame();
                skipFrames--;

                try
                {
                    Thread.sleep(20L);
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                    break;
                }
                continue;
            }

            // Each int is read big-endian and then byte-swapped by swapEndian.
            frameWidth = sizeBuffer.get(0);
            frameHeight = sizeBuffer.get(1);
            if ((frameWidth != 0) && (frameWidth != 0))
            {
                frameWidth = swapEndian(frameWidth);
                frameHeight = swapEndian(frameHeight);
            }

            // Counts passes, and is reset after each frame and after each state query.
            waits++;
            if ((frameWidth == 0) || (frameHeight == 0))
            {
                if ((waits < 100) || (!playing))
                {
                    try
                    {
                        Thread.sleep(10L);
                    }
                    catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                        break;
                    }
                    continue;
                }

                // A result of 0 is ignored here, so only a frame that arrives can set state 0.
                int state = ClientSdk.playStat(DeviceState.getDevId(), DeviceState.findChannelSlot(-1));
                if ((playState != state) && (state != 0))
                {
                    Log.e("VideoDisp", "m_PlayStat ================== " + playState + "  stat ================ "
                            + state);

                    setState(state);
                }

                waits = 0;
            }
            else
            {
                setState(0);

                int width = frameWidth;
                int height = frameHeight;

                if ((width > 0) && (height > 0))
                {
                    if ((videoWidth != width) || (videoHeight != height))
                    {
                        videoWidth = width;
                        videoHeight = height;
                        frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    }
                    drawFrame();
                }

                clearFrame();
                waits = 0;
            }
        } while (true);

        // Reached on interrupt, after surfaceDestroyed clears running, or when no size buffer is
        // set.
        setState(-1);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        // A new thread starts for each surface; running is set to true inside run, not here.
        renderThread = new Thread(this);
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        try
        {
            running = false;

            // join blocks until the loop has exited, so no draw reaches the surface after it is
            // destroyed.
            renderThread.join();
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }
    }
}
