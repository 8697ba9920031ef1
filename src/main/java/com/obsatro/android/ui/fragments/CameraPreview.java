/*
 * Shows a live camera preview for its owning PhotoFragment and resizes itself to match the chosen
 * preview size and screen rotation. The surface callbacks drive it. surfaceCreated starts the
 * preview. surfaceChanged, which restartPreview also calls, stops any running preview, picks a
 * size, sets the layout and camera parameters, and starts again. The camera and the previewRunning
 * flag are shared across these calls, and every step does nothing until setCamera has supplied a
 * non-null camera.
 */
package com.obsatro.android.ui.fragments;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obsatro.android.utils.CameraUtils;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Supplies the activity, the surfaceContainer whose layout size bounds the preview choice, and
     * the cameraId used for the display orientation.
     */
    final PhotoFragment owner;
    SurfaceHolder surfaceHolder;

    Camera camera;
    /**
     * True only after camera.startPreview succeeded; surfaceChanged uses it to decide whether to
     * stop the preview first.
     */
    boolean previewRunning = false;

    public CameraPreview(PhotoFragment photoFragment) {
        super(photoFragment.getActivity());
        owner = photoFragment;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setSizeFromLayout();
    }

    public void setCamera(Camera camera) {

        // Dropping the camera also resets the flag, so a later camera is not sent stopPreview for
        // a preview it never started.
        if (camera == null) {
            previewRunning = false;
        }

        this.camera = camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void restartPreview(){
        // The format and size arguments are ignored by surfaceChanged, so zeros are enough to
        // rerun the full setup.
        surfaceChanged(surfaceHolder, 0, 0, 0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (camera != null) {
            if (previewRunning) {
                camera.stopPreview();
                previewRunning = false;
            }

            Camera.Parameters parameters = camera.getParameters();

            // Smallest supported preview size that still covers the container
            Camera.Size previewSize = null;
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            if (previewSizes != null && previewSizes.size() > 0) {
                for (Camera.Size size : previewSizes) {
                    if (size.width < owner.surfaceContainer.getLayoutParams().width || size.height < owner.surfaceContainer.getLayoutParams().height) {
                        continue;
                    }
                    if (previewSize == null || ((previewSize.width > size.width) || (previewSize.height > size.height))) {
                        previewSize = size;
                    }
                }
            }
            // Falls back to the camera's current preview size when the list is null or empty or no
            // size covers the container.
            if (previewSize == null) {
                previewSize = parameters.getPreviewSize();
            }

            Display display = ((WindowManager) owner.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            int layoutWidth = owner.surfaceContainer.getLayoutParams().width;
            int layoutHeight = owner.surfaceContainer.getLayoutParams().height;

            // Rotations 0 and 2 swap the preview's width and height for the view, and 1 and 3 keep
            // them. For example, 800x600 at rotation 0 gives a 600x800 view.
            if (display.getRotation() == 0) {
                layoutWidth = previewSize.height;
                layoutHeight = previewSize.width;
            }
            if (display.getRotation() == 1) {
                layoutWidth = previewSize.width;
                layoutHeight = previewSize.height;
            }
            if (display.getRotation() == 2) {
                layoutWidth = previewSize.height;
                layoutHeight = previewSize.width;
            }
            if (display.getRotation() == 3) {
                layoutWidth = previewSize.width;
                layoutHeight = previewSize.height;
            }

            camera.setDisplayOrientation(CameraUtils.getDisplayOrientationById(display, owner.cameraId));

            // The view is centred inside its FrameLayout parent at exactly the preview's size.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            layoutParams.gravity = Gravity.CENTER;
            this.setLayoutParams(layoutParams);

            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setJpegQuality(100);

            // Portrait scene mode and mono colour effect are applied only when the device lists
            // them, so setParameters is not given unsupported values.
            if (parameters.getSupportedSceneModes() != null && parameters.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_PORTRAIT)) {
                parameters.setSceneMode(Camera.Parameters.SCENE_MODE_PORTRAIT);
            }

            if (parameters.getSupportedColorEffects() != null && parameters.getSupportedColorEffects().contains(Camera.Parameters.EFFECT_MONO)) {
                parameters.setColorEffect(Camera.Parameters.EFFECT_MONO);
            }

            camera.setParameters(parameters);
            startPreview();
        }
    }

    public void startPreview() {
        if (camera != null) {
            try {
                // The holder must be bound before startPreview. Any failure is logged and leaves
                // previewRunning unchanged.
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                previewRunning = true;
            } catch (Exception ex) {
                Log.d(PhotoFragment.TAG, "Cannot start preview", ex);
            }
        }
    }
}
