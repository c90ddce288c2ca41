/*
 * A camera preview callback that hands one frame to a Handler. setHandler arms it with a target
 * and a message code. The next frame is then sent with the camera resolution's x as arg1, its y as
 * arg2 and the raw bytes as obj. After that the target is cleared until setHandler is called
 * again.
 */
package TelveBex.scanner;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

public final class PreviewFrameHandler implements Camera.PreviewCallback {
    private CameraManager cameraManager;
    private Handler previewHandler;
    private int previewMessage;
    private boolean useOneShotPreviewCallback;

    PreviewFrameHandler(CameraManager cameraManager, boolean useOneShotPreviewCallback) {
        this.cameraManager = cameraManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    final void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = this.cameraManager.getCameraResolution();
        // When not in one-shot mode, the callback unregisters itself here, so frames stop after
        // the first.
        if (!this.useOneShotPreviewCallback) {
            camera.setPreviewCallback(null);
        }
        if (this.previewHandler != null) {
            this.previewHandler.obtainMessage(this.previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
            this.previewHandler = null;
        }
    }
}
