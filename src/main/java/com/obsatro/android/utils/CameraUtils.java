/*
 * Computes the rotation in degrees to apply to a camera preview so it appears upright for the
 * current display rotation. Both entry points obtain the display or the CameraInfo and end in
 * computeDisplayOrientation, which logs its inputs and result.
 */
package com.obsatro.android.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public final class CameraUtils {

    private static final String tag = CameraUtils.class.getSimpleName();

    private CameraUtils() {
    }

    public static int getDisplayOrientation(Context context, Camera.CameraInfo cameraInfo) {
        return CameraUtils.computeDisplayOrientation(
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(), cameraInfo);
    }

    public static int getDisplayOrientationById(Display display, int currentCamera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCamera, info);

        return computeDisplayOrientation(display, info);
    }

    public static int computeDisplayOrientation(Display display, Camera.CameraInfo cameraInfo) {
        int displayOrientation = 0;
        int displayRotation = display.getRotation();

        Log.d(tag, "getCameraDisplayOrientation < cameraOrientation=" + cameraInfo.orientation);
        Log.d(tag, "getCameraDisplayOrientation < displayRotation=" + displayRotation);

        // Maps the Surface rotation constant to degrees; any other value leaves 0.
        switch (displayRotation) {
            case Surface.ROTATION_0:
                displayOrientation = 0;
                break;
            case Surface.ROTATION_90:
                displayOrientation = 90;
                break;
            case Surface.ROTATION_180:
                displayOrientation = 180;
                break;
            case Surface.ROTATION_270:
                displayOrientation = 270;
                break;
        }

        int result;
        // Front camera: orientation 270 with display at 0 gives (360 − 270) % 360 = 90, the
        // subtraction from 360 reversing the direction for the mirrored preview. Back camera:
        // orientation 90 at display 90 gives (90 − 90 + 360) % 360 = 0; adding 360 keeps the value
        // non-negative before the modulo.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (displayOrientation + cameraInfo.orientation) % 360) % 360; // compensate the mirror
        } else { // back-facing
            result = (cameraInfo.orientation - displayOrientation + 360) % 360;
        }

        Log.d(tag, "getCameraDisplayOrientation > result=" + result);

        return result;
    }
}
