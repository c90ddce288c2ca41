/*
 * Barcode scan page: a camera preview with a viewfinder overlay, a hint line and a torch button on
 * top. The camera opens and the decoder is built only once the page has resumed and the preview
 * surface exists. onResume starts at once if the surface is ready, and otherwise waits for
 * surfaceCreated to do it. onPause stops and drops the decoder and closes the camera, so each
 * resume builds a new decoder. A result beeps, is handed to PageZcdz through its static message,
 * and the page goes back.
 */
package TelveBex.Page;

import TelveBex.Zcd.ScanCallback;
import TelveBex.scanner.BeepVibrator;
import TelveBex.Zcd.ScanCamera;
import TelveBex.Zcd.ScanDecoder;
import TelveBex.Zcd.TorchControl;
import TelveBex.Zcd.ZcdViewFind;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Vector;

import com.google.zxing.Result;

/**
 * 条码拍照页面
 */
public class PageZcdc extends PageBase implements ScanCallback,SurfaceHolder.Callback, View.OnClickListener {

    private ScanCamera scanCamera = null;            //拍照采集对象
    private ZcdViewFind viewFinder;               //拍照渲染对象
    private BeepVibrator beepVibrator = null;
    private SurfaceView preview = null;

    private ScanDecoder decoder;                 //解码器
    /**
     * This class only ever assigns null here, so the decoder is always built with null hints.
     */
    private Vector decodeHints;                  //解码配置
    private String charset = "GB2312";           //编码格式

    private Button torchButton = null;
    private ProgressBar progressBar = null;
    private ImageView resultImage = null;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. onResume reads it to choose between
     * starting at once and waiting for the surface.
     */
    private boolean surfaceReady = false;
    /**
     * Tracks the torch button image. onPause resets it because closing the camera ends the torch.
     */
    private boolean torchOn = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the camera on the given surface and then builds the decoder. If open throws, it tells
     * the user, returns early and the decoder stays null, so no scanning runs until the next resume.
     */
    private void startDecoder(SurfaceHolder holder) {
        try {
            scanCamera.open(holder);
        } catch (IOException ioe) {
            Toast.makeText(this.getApplicationContext(), "相机打开失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(this.getApplicationContext(), "相机打开失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //创建解码器
        if (decoder == null) {
            decoder = new ScanDecoder(this, scanCamera, viewFinder, decodeHints,
                    charset);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("条码扫描");
        setButtonsVisible(true, true, true);
        // The frame stacks its children in the order added: preview at the bottom, viewfinder over
        // it, and controls on top.
        FrameLayout mainLayout = new FrameLayout(this);
        mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addWrappedSubView(mainLayout);

        preview = new SurfaceView(this);
        preview.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mainLayout.addView(preview);

        viewFinder = new ZcdViewFind(this);
        viewFinder.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mainLayout.addView(viewFinder);

        RelativeLayout controlFrame = new RelativeLayout(this);
        controlFrame.setId(50001);
        controlFrame.setGravity(Gravity.CENTER);
        controlFrame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mainLayout.addView(controlFrame);

        LayoutParams hParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hParam.setMargins(20, 80, 20, 0);
        hParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        hParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView hintView = new TextView(this);
        hintView.setId(50003);
        hintView.setGravity(Gravity.CENTER);
        hintView.setLayoutParams(hParam);
        hintView.setTextSize(20);
        hintView.setText(R.string.zcap_page_hint);
        // An alpha byte of 00 makes this background fully transparent.
        hintView.setBackgroundColor(0x00d78816);
        controlFrame.addView(hintView);

        hParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hParam.setMargins(0, 0, 0, 60);
        hParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        torchButton = new Button(this);
        torchButton.setId(50002);
        torchButton.setLayoutParams(hParam);
        torchButton.setTextColor(Color.WHITE);
        torchButton.setBackgroundResource(R.drawable.zcd_torch_off);
        torchButton.setOnClickListener(this);
        controlFrame.addView(torchButton);

        // ScanCamera is initialized with the application context before get() is called.
        // viewFinder receives the camera last, after both exist.
        ScanCamera.init(getApplication());
        scanCamera = ScanCamera.get();
        beepVibrator = new BeepVibrator();

        viewFinder.setScanCamera(scanCamera);
    }

    /**
     * Empty text still beeps, stores the empty string and goes back; PageZcdz shows nothing for an
     * empty message.
     */
    @Override
    public void onScanResult(Result result) {

        String text = result.getText();
        if (text.equals("")) {
            Toast.makeText(PageZcdc.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            if (progressBar != null) {
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                    resultImage.setVisibility(View.VISIBLE);
                }
            }

        }
        beepVibrator.playBeepAndVibrate(this);
        PageZcdz.setLastMessage(text);
        goBack();
    }

    @Override
    public void onScanStopped() {
        viewFinder.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decoder is stopped before the camera is closed, so decoding ends before its frame
        // source goes away.
        if (decoder != null) {
            decoder.stop();
            decoder = null;
        }
        scanCamera.close();
        // Closing the camera puts its light out, so the button shows the torch off.
        torchOn = false;
        torchButton.setBackgroundResource(R.drawable.zcd_torch_off);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder scanHolder = preview.getHolder();
        if (surfaceReady) {
            startDecoder(scanHolder);
        } else {
            // If the surface is not ready yet, surfaceCreated will open the camera once it exists.
            scanHolder.addCallback(this);
            scanHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeHints = null;
        beepVibrator.loadBeep(this);
        torchButton.setOnClickListener(this);
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {

    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // The flag stops a second start while the same surface is alive.
        if (!surfaceReady) {
            surfaceReady = true;
            startDecoder(surfaceholder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        surfaceReady = false;
    }

    @Override
    public void onClick(View v) {
        // Only the torch button registers this listener, so the view id is not checked. Each click
        // wraps the camera the scanner currently holds.
        TorchControl torchControl = new TorchControl(scanCamera.getCamera());
        if (torchOn) {
            torchOn = false;
            torchButton.setBackgroundResource(R.drawable.zcd_torch_off);
            Toast.makeText(this.getApplicationContext(), "闪光灯关闭", Toast.LENGTH_SHORT).show();
            torchControl.turnOff();
        } else {
            torchOn = true;
            torchButton.setBackgroundResource(R.drawable.zcd_torch_on);
            Toast.makeText(this.getApplicationContext(), "闪光灯开启", Toast.LENGTH_SHORT).show();
            torchControl.turnOn();
        }
    }
}
