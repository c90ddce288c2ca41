/*
 * Reads the camera's parameters, changes only the flash mode and writes them back. The camera is
 * fixed at construction and is never opened or released here.
 */
package TelveBex.Zcd;

import android.hardware.Camera;

/**
 * Switches the camera's flash to torch mode and back; nothing without an open camera.
 */
public final class TorchControl {
	private final Camera camera;

	public TorchControl(Camera camera) {
		this.camera = camera;
	}

	private void setFlash(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	public void turnOn() {
		setFlash(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void turnOff() {
		setFlash(Camera.Parameters.FLASH_MODE_OFF);
	}
}
