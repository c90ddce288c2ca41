/*
 * Plays video frames on a SurfaceView the same way VideoDisp does, and also turns gestures into
 * camera PTZ commands through ClientSdk. A thread started with the surface treats the first two
 * entries of sizeWords as the pending frame's width and height. It draws each frame, zeros those
 * entries, and after 100 empty polls while polling is true asks ClientSdk for the play state. Each
 * playState change is posted to statusHandler with the state in arg1, and onDraw paints status
 * text instead of video whenever statusCode is not 0. Pinch and page gestures arrive from the
 * GestureController fed by onTouchEvent and share one 3-second limit.
 */
package UiBase.ViewVideo;

import TelveBex.Api.ClientSdk;
import TelveBex.Page.DeviceState;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoView extends SurfaceView implements GestureListener, SurfaceHolder.Callback, Runnable
{
    private SurfaceHolder holder = null;
    private Thread renderThread = null;
    private ByteBuffer frameBuffer = null;
    private Bitmap frameBitmap = null;
    private int[] sizeWords = null;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int orientation = 0;
    private int playState = 3;
    /**
     * Read by onDraw: 0 shows video, and any other value shows getStatusText(statusCode); it
     * starts at -2.
     */
    int statusCode = -2;
    /**
     * Low 32 bits of the time in ms when the last PTZ command was sent.
     */
    private int lastPtzTime = 0;
    private int skipFrames = 0;
    private boolean polling = false;
    private boolean running = false;
    private GestureController touchController = new GestureController();
    private VideoViewHandler statusHandler = new VideoViewHandler(this);

    public VideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setFocusable(true);

        touchController.setListener(this);
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);

        // Called with null so the status text is drawn straight onto the surface; if the surface
        // is not ready yet, lockCanvas returns null and nothing is drawn.
        onDraw(null);
    }

    private void notifyStatus()
    {
        if (statusHandler != null)
        {
            // The new state travels in arg1, so the handler does not read playState itself.
            Message msg = Message.obtain(statusHandler, 0);
            msg.arg1 = playState;

            statusHandler.sendMessage(msg);
        }
    }

    private void drawFrame()
    {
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

        // Unlike VideoDisp, the scale factors are kept in fields and hold the values from the last
        // draw.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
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

        canvas.scale(scaleX, scaleY);
        if (orientation == 1)
        {
            canvas.rotate(90.0F, 0.0F, 0.0F);
            canvas.translate(0.0F, -videoHeight);
        }
        if (orientation == 2)
        {
            canvas.rotate(-90.0F, 0.0F, 0.0F);
            canvas.translate(-videoWidth, 0.0F);
        }
        // The buffer position is reset to 0 because copyPixelsFromBuffer advances it.
        frameBitmap.copyPixelsFromBuffer(frameBuffer);
        ((Buffer) frameBuffer).position(0);
        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Sends the command, sleeps 300 ms on the calling thread, then sends command 14 for the same
     * device and channel.
     */
    private static void sendPtzCommand(int command)
    {
        ClientSdk.ptzControl(DeviceState.getDevId(), DeviceState.findChannelSlot(-1), command, 0);
        try
        {
            Thread.sleep(300L);
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }
        ClientSdk.ptzControl(DeviceState.getDevId(), DeviceState.findChannelSlot(-1), 14, 0);
    }

    @Override
    public final void onScale(float scaleX)
    {
        // The cast keeps the low 32 bits, so the value can wrap; a reading below lastPtzTime also
        // counts as enough time passed, so commands never stall.
        int curTime = (int) System.currentTimeMillis();
        if (!(lastPtzTime > curTime || curTime - lastPtzTime >= 3000))
            return;

        // Factors within 0.15 of 1, such as 0.9 or 1.1, are ignored; 1.2 sends 9 and 0.8 sends 8.
        if ((Math.abs(scaleX - 1.0F) < 0.15))
            return;

        // Without a channel slot, or with mode index 0, no command is sent and the 3-second window
        // is not restarted.
        if (DeviceState.findChannelSlot(-1) == -1)
            return;

        if (DeviceState.getModeIndex() == 0)
            return;

        int cmd = 9;

        if (!(scaleX > 1.0F))
            cmd = 8;
        lastPtzTime = curTime;

        sendPtzCommand(cmd);
    }

    @Override
    public final void snapToPage(int command)
    {
        int curTime = (int) System.currentTimeMillis();
        // Same time, channel and mode checks as onScale, with the gesture's command passed through
        // unchanged.
        if ((lastPtzTime > curTime || curTime - lastPtzTime >= 3000) && (DeviceState.findChannelSlot(-1) != -1)
                && (DeviceState.getModeIndex() != 0))
        {
            lastPtzTime = curTime;

            sendPtzCommand(command);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (statusCode == 0)
        {
            setZOrderOnTop(false);
            holder.setFormat(PixelFormat.TRANSLUCENT);
            // Removing the background lets the video surface show through the view.
            setBackgroundResource(0);

            if (canvas != null)
                drawFrame();
        }
        else
        {
            // The text sits 120 px below the view's centre.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(25.0F);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);

            // A canvas from the view's own draw gets only the text; with null, the surface is
            // raised on top, cleared and the text drawn onto it.
            if (canvas != null)
                canvas.drawText(VideoDisp.getStatusText(statusCode), getWidth() / 2, 120 + getHeight() / 2, paint);
            else
            {
                setZOrderOnTop(true);
                holder.setFormat(PixelFormat.TRANSLUCENT);
                Canvas surfaceCanvas = holder.lockCanvas(null);
                if (surfaceCanvas != null)
                {
                    surfaceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    surfaceCanvas.drawText(VideoDisp.getStatusText(statusCode), getWidth() / 2, 120 + getHeight() / 2, paint);
                    holder.unlockCanvasAndPost(surfaceCanvas);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        touchController.onTouch(event);
        return true;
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

            // Unlike VideoDisp, a missing size array waits in 20 ms steps instead of ending the
            // loop.
            if (sizeWords == null)
            {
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

            if (skipFrames > 0)
            {
                sizeWords[0] = 0;
                sizeWords[1] = 0;
                skipFrames--;
                try
                {
                    Thread.sleep(20L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    break;
                }
                continue;
            }

            if ((sizeWords[0] == 0) || (sizeWords[1] == 0))
            {
                // waits rises only on empty polls; ClientSdk is queried once it reaches 100, about
                // one second of 10 ms sleeps, and only while polling is true.
                if (++waits < 100 || !polling)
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

                int state = ClientSdk.playStat(DeviceState.getDevId(), DeviceState.findChannelSlot(-1));
                // A result equal to playState, or 0, leaves the state as it is; either way the
                // count starts over.
                if (playState == state)
                {
                    waits = 0;
                }
                else
                {
                    if (state != 0)
                    {
                        Log.e("VideoView", "m_PlayStat ================== " + playState + "  stat ================ "
                                + state);

                        playState = state;
                        notifyStatus();
                    }
                    waits = 0;
                }
            }
            else
            {
                // The first frame after any other state posts state 0 and pauses 20 ms before
                // drawing.
                if (playState != 0)
                {
                    playState = 0;
                    notifyStatus();

                    try
                    {
                        Thread.sleep(20L);
                    }
                    catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                        break;
                    }
                }

                int width = sizeWords[0];
                int height = sizeWords[1];
                if ((width != 0) && (height != 0))
                {
                    if ((videoWidth != width) || (videoHeight != height))
                    {
                        videoWidth = width;
                        videoHeight = height;
                        frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    }
                    drawFrame();
                }
                sizeWords[0] = 0;
                sizeWords[1] = 0;
                waits = 0;
            }
        } while (true);

        // Reached on interrupt, or once surfaceDestroyed clears running.
        playState = -1;

        notifyStatus();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        renderThread = new Thread(this);
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        try
        {
            running = false;
            // join blocks until the loop exits, so no draw reaches the surface after it is
            // destroyed.
            renderThread.join();
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }
    }
}
