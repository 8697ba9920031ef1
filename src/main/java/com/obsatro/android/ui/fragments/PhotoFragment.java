/*
 * Lets the user take a picture with the front camera or pick one through a URI handed back by the
 * host activity, then shows it and keeps a single JPEG copy in a cache file that the host is told
 * about through the callback. onAttach binds the host callback and the file location, and
 * onCreateView wires the buttons. onResume starts a PhotoSaveTask, which onPause cancels before
 * releasing the camera. The camera, the preview and the skipped flag are shared between the click
 * handlers, the picture callback and the lifecycle methods. Every save overwrites the same file,
 * and hideTakenPhoto deletes it and reports null to the host.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.R;
import com.obsatro.android.anim.AnimationStartListener;
import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.anim.AnimatorEndListener;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.BigdataEventType;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.activities.RegActivity;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.TouchImageView;
import com.obsatro.android.utils.BitmapEditor;
import com.obsatro.android.utils.BitmapUtils;
import com.obsatro.android.utils.CameraUtils;
import com.obsatro.android.utils.ColorFilters;
import com.obsatro.android.utils.Density;
import com.obsatro.android.utils.EventLogger;
import com.obsatro.android.utils.ExifUtils;
import com.obsatro.android.utils.FragmentUtils;
import com.obsatro.android.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoFragment extends Fragment {

	/**
	 * Serves both as the log tag and as the category for every analytics click event sent from
	 * this fragment.
	 */
	static final String TAG = PhotoFragment.class.getSimpleName();

	/**
	 * Set from the host activity in onAttach, so the host must implement PhotoFragmentCallback or
	 * the cast throws ClassCastException.
	 */
	PhotoFragmentCallback callback;

	View chooseButton;
	ImageButton takenDeleteButton;
	ImageButton pictureButton;
	TextView pictureButtonText;
	ImageButton nextButton;
	FrameLayout surfaceContainer;
	ImageView takenImage;
	TouchImageView chosenImage;
	ShowHideController progressOverlay;
	private View progressView, layoutView;
	private TextView skipButton;

	Camera camera;
	int cameraId;
	private CameraPreview cameraPreview;
	PhotoSaveTask cameraTask;
	/**
	 * While true, the camera picture callback throws its result away. The skip button sets it, and
	 * setUserVisibleHint clears it when the page is shown again.
	 */
	boolean skipped;
	/**
	 * The one output file: saveBitmap overwrites it, deletePhotoFile removes it, and the skip
	 * handler checks whether it exists.
	 */
	File photoFile;

	/**
	 * The isEntryPhoto flag is read back by the skip and next handlers, and only then do they set
	 * the event type on a RegActivity host.
	 */
	public static PhotoFragment newInstance(boolean isEntryPhoto) {
		PhotoFragment fragment = new PhotoFragment();

		Bundle args = new Bundle();
		args.putBoolean("isEntryPhoto", isEntryPhoto);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callback = (PhotoFragmentCallback) activity;
		// getExternalCacheDir returns null when shared storage is not available, so the internal
		// cache directory is used instead. The fixed file name means each new photo replaces the
		// last one.
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			Log.w(TAG, "external cache dir is not available. using internal cache dir");
			dir = activity.getCacheDir();
		}
		photoFile = new File(dir, "user.jpeg");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AnalyticsTracker.getInstance().trackScreen(ScreenView.REGISTRATION_PHOTO);

		View v = inflater.inflate(R.layout.fragment_reg_photo, container, false);

		progressView = v.findViewById(R.id.reg_photo_progress);
		layoutView = v.findViewById(R.id.reg_photo_layout);
		progressOverlay = new ShowHideController(layoutView, progressView);

		// take picture view
		surfaceContainer = (FrameLayout) v.findViewById(R.id.reg_photo_surface);
		takenImage = (ImageView) v.findViewById(R.id.reg_photo_taken);
		chosenImage = (TouchImageView) v.findViewById(R.id.reg_photo_chosen);


        // Must run after the surface container and both image views are found, because it writes
        // their layout params.
        sizeViews();

		takenDeleteButton = (ImageButton) v.findViewById(R.id.reg_photo_taken_delete);
		takenDeleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTakenPhoto();

				AnalyticsTracker.getInstance().trackEvent(TAG, "Click", "DeleteTakenPhoto");
			}
		});

		pictureButtonText = (TextView) v.findViewById(R.id.reg_photo_picture_button_text);
		pictureButton = (ImageButton) v.findViewById(R.id.reg_photo_picture_button);
		pictureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no camera open, no picture is taken, but the click is still tracked. The
				// color effect is reset to none before each capture.
				if (camera != null) {
					Camera.Parameters parameters = camera.getParameters();

					parameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
					camera.setParameters(parameters);
					takePicture();
				}

				AnalyticsTracker.getInstance().trackEvent(TAG, "Click", "TakePhoto");
			}
		});

		chooseButton = v.findViewById(R.id.reg_photo_choose_button_widget);
		chooseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "picture select clicked");
				// The host passes the picked image's URI to this listener. Decoding, saving and
				// showing all happen inside it, and the whole chain is guarded by one catch.
				callback.setListener(new PhotoUriCallback() {
					@Override
					public void onPhotoUri(Uri uri) {
						try {
							float ratio = BitmapUtils.calculateScaleForUri(getActivity(), uri, 600, 4096);
							Point s = BitmapUtils.getImageSize(getActivity(), uri);
							Log.d(TAG, String.format("picture selected: w=%d, h=%d", s.x, s.y));

							// A null EXIF rotation is treated as 0 degrees, so the image is
							// decoded unrotated.
							Integer rotation = ExifUtils.getRotation(getActivity(), uri);
							if (rotation == null) {
								rotation = 0;
							}

							Bitmap bitmap = BitmapUtils.decodeScaledBitmap(getActivity(), uri, ratio, rotation);
							Log.d(TAG, String.format("picture selected and processed: w=%d, h=%d, rotation=%d", bitmap.getWidth(), bitmap.getHeight(), rotation));
							// The file is written, and the host notified, before the image is
							// shown. A decode or processing exception skips both and goes to the
							// catch.
							saveBitmap(bitmap);
							EventLogger.logEventWithValue(AnalyticsEvent.UPLOADED_PICTURE, "picture_selected");

							showPhoto(bitmap, chosenImage);
						} catch (Exception e) {
							Log.e(TAG, "failed to process selected image " + uri, e);
							// Any failure resets the UI, deletes the previous file and reports
							// null to the host, so no photo from an earlier attempt is left
							// behind.
							hideTakenPhoto();
						}
					}
				});

				AnalyticsTracker.getInstance().trackEvent(TAG, "Click", "SelectPhoto");
			}
		});


		skipButton = (TextView) v.findViewById(R.id.reg_photo_skip);
		skipButton.setText(callback.getSkipText());
		skipButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event type depends on the file: if a photo file still exists, skipping
				// counts as deleting it; otherwise it counts as a plain skip.
				if (getArguments() != null && getArguments().getBoolean("isEntryPhoto", false)) {
					RegActivity theActivity = FragmentUtils.findHost(PhotoFragment.this, RegActivity.class);
					if (theActivity != null) {
						if (photoFile.exists()) {
							theActivity.eventType = BigdataEventType.ENTRY_PICTURE_DELETE;
						} else {
							theActivity.eventType = BigdataEventType.ENTRY_PICTURE_SKIP;
						}
					}
				}

				// Set before hideTakenPhoto so that a capture still pending on the camera thread
				// finds the flag and drops its picture.
				skipped = true;
				hideTakenPhoto();
				callback.setFlashVisible(true);

				AnalyticsTracker.getInstance().trackEvent(TAG, "Click", "Skip");
			}
		});

		nextButton = (ImageButton) v.findViewById(R.id.reg_photo_next);
		// Hidden until a photo is shown; showPhoto slides it in and hideTakenPhoto slides it out.
		nextButton.setVisibility(View.INVISIBLE);
		nextButton.setColorFilter(ColorFilters.getFilterFromHex("#ffffff"));
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // A visible chosen image with the taken image hidden means the photo came from the
                // picker. Its current on-screen rendering, with any zoom or pan in the
                // TouchImageView, replaces the saved file.
                if(chosenImage.getVisibility() == View.VISIBLE && takenImage.getVisibility() == View.INVISIBLE){
                    new ExecutorTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            return captureViewBitmap(params);
                        }

                        protected Void captureViewBitmap(Void... params) {
                            // The bitmap takes the view's current pixel size in RGB_565.
                            // captureViewBitmap is called directly, so it runs synchronously
                            // before the flash and event updates below.
                            Bitmap bitmap = Bitmap.createBitmap(chosenImage.getWidth(), chosenImage.getHeight(),
                                    Bitmap.Config.RGB_565);
                            Canvas c = new Canvas(bitmap);
                            chosenImage.draw(c);

                            saveBitmap(bitmap);
                            return null;
                        }
                    }.captureViewBitmap();

                }
				callback.setFlashVisible(false);

				AnalyticsTracker.getInstance().trackEvent(TAG, "Click", "Next");
				if (getArguments() != null && getArguments().getBoolean("isEntryPhoto", false)) {
					RegActivity theActivity = FragmentUtils.findHost(PhotoFragment.this, RegActivity.class);
					if (theActivity != null) {
						theActivity.eventType = BigdataEventType.ENTRY_PICTURE_FINISH;
					}
				}
			}
		});
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// Inside this branch isVisibleToUser is true, so skipped always becomes false here,
			// and a stopped preview starts again.
			skipped = !isVisibleToUser;
			if (camera != null) {
				camera.startPreview();
			}
		}
	}

	/**
	 * The capture runs on a new thread after a 300 ms pause. The camera later calls cb, which
	 * decodes the JPEG bytes, scales, crops and rotates them, saves them and shows them in
	 * takenImage.
	 */
	void takePicture() {

		final Camera.PictureCallback cb = new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				if (!skipped) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

					Log.d(TAG, String.format("camera picture taken: w=%d, h=%d", bitmap.getWidth(), bitmap.getHeight()));
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(cameraId, info);

					// The rotation comes from the display orientation for this camera's info. A
					// front camera also gets an extra 180 degree turn after it.
					int rotation = CameraUtils.getDisplayOrientation(getActivity(),info);
                    boolean mirror = false;

                    if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                        mirror = true;
                    }

					// The same 600 and 4096 bounds are used as on the picker path. Scaling comes
					// before the center crop and the rotation, so those work on the smaller
					// bitmap.
					float ratio = BitmapUtils.calculateScale(bitmap, 600, 4096);

					BitmapEditor editor = new BitmapEditor(bitmap, true);
					editor.scale(ratio).centerCrop().rotate(rotation);

                    if(mirror){
                        editor.rotate180();
                    }

					Bitmap resizedBmp = editor.build();
					Log.d(TAG, String.format("picture resized and rotated: w=%d, h=%d, rotated to %d degrees", resizedBmp.getWidth(), resizedBmp.getHeight(), rotation));
					saveBitmap(resizedBmp);
					EventLogger.logEventWithValue(AnalyticsEvent.UPLOADED_PICTURE, "picture_taken");
					showPhoto(resizedBmp, takenImage);
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If onPause releases the camera in the meantime, camera is null here, and the
					// NullPointerException is caught and logged like any other failure.
					Thread.sleep(300);
					camera.takePicture(null, null, null, cb);
				} catch (Exception e) {
					Log.e(TAG, "" + e.getMessage(), e);
				}
			}
		}).start();
	}

	/**
	 * Writes a JPEG at quality 100 and returns true only after the host has been given the file.
	 * An IOException, such as the file not opening, returns false with no callback. The stream is
	 * closed in finally either way.
	 */
	private boolean saveBitmap(Bitmap bitmap) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(photoFile);
			bitmap.compress(CompressFormat.JPEG, 100, fos);

			callback.showPhoto(photoFile);
			
			return true;

		} catch (IOException e) {
		} finally {
			IoUtils.closeQuietly(fos);
		}
		return false;
	}

	/**
	 * The host is told null even when nothing existed or the delete failed. The return value only
	 * reports whether the file was actually removed.
	 */
	private boolean deletePhotoFile() {
		boolean deleted = false;
		if(photoFile.exists()) {
			deleted = photoFile.delete();
		}
		callback.showPhoto(null);

		return deleted;
	}


	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();

		// A new task starts only while none is held. onPause cancels it and drops the reference.
		if ((cameraTask == null)) {
			cameraTask = new PhotoSaveTask(this);
			cameraTask.executeTask(new Void[0]);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		if (cameraTask != null) {
			cameraTask.cancelTask();
			cameraTask = null;
		}
		// Runs after the task is cancelled, so the camera is not held while the fragment is
		// paused.
		releaseCamera();
	}

	/**
	 * Only the target view ends up visible. The picture button swaps for the delete button, the
	 * text and choose button fade upward, and next slides in. A camera preview, if any, restarts.
	 */
	void showPhoto(Bitmap resizedBmp, ImageView view) {
		takenImage.setVisibility(View.INVISIBLE);
		chosenImage.setVisibility(View.INVISIBLE);
		view.setVisibility(View.VISIBLE);
		view.setImageBitmap(resizedBmp);

		// All four animations last 200 ms here, against 300 ms for the reverse ones in
		// hideTakenPhoto.
		AnimatorBuilder.animate(takenDeleteButton)
				.duration(200)
				.scaleX(1)
				.scaleY(1)
				.path(0, Density.dpToPx(40), 0, 0)
				.listener(new AnimationStartListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						pictureButton.setVisibility(View.INVISIBLE);
						takenDeleteButton.setVisibility(View.VISIBLE);
					}
				})
				.start();

		AnimatorBuilder.animate(pictureButtonText)
				.duration(200)
				.alpha(1, 0)
				.path(0, 0, 0, Density.dpToPx(-35))
				.listener(new AnimatorEndListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						pictureButtonText.setVisibility(View.INVISIBLE);
					}
				})
				.start();

		AnimatorBuilder.animate(chooseButton)
				.duration(200)
				.alpha(1, 0)
				.scaleX(.75f)
				.scaleY(.75f)
				.path(0, 0, 0, Density.dpToPx(-35))
				.listener(new AnimatorEndListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						chooseButton.setVisibility(View.INVISIBLE);
					}
				})
				.start();

		AnimatorBuilder.animate(nextButton)
				.duration(200)
				.path(0, Density.dpToPx(80), 0, 0)
				.listener(new AnimationStartListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						nextButton.setVisibility(View.VISIBLE);
					}
				})
				.start();

		if (cameraPreview != null) {
			cameraPreview.restartPreview();
		}
	}

	/**
	 * Deletes the saved file, hides both images and reverses each showPhoto animation. Each
	 * reverse animation runs only if that view is still in its shown state, so calling it again,
	 * or calling it with no photo shown, animates nothing.
	 */
	void hideTakenPhoto() {
		deletePhotoFile();
		takenImage.setVisibility(View.INVISIBLE);
		chosenImage.setVisibility(View.INVISIBLE);

		if (takenDeleteButton.getVisibility() == View.VISIBLE) {
			AnimatorBuilder.animate(takenDeleteButton)
					.duration(300)
					.scaleX(1.25f)
					.scaleY(1.25f)
					.path(0, 0, 0, Density.dpToPx(40))
					.listener(new AnimatorEndListener() {
						@Override
						public void onAnimationEnd(Animator animation) {
							takenDeleteButton.setVisibility(View.INVISIBLE);
							pictureButton.setVisibility(View.VISIBLE);
						}
					})
					.start();
		}

		if (pictureButtonText.getVisibility() == View.INVISIBLE) {
			AnimatorBuilder.animate(pictureButtonText)
					.duration(300)
					.alpha(0, 1)
					.path(0, Density.dpToPx(-35), 0, 0)
					.listener(new AnimationStartListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							pictureButtonText.setVisibility(View.VISIBLE);
						}
					})
					.start();
		}

		if (chooseButton.getVisibility() == View.INVISIBLE) {
			AnimatorBuilder.animate(chooseButton)
					.duration(300)
					.alpha(0, 1)
					.scaleX(1)
					.scaleY(1)
					.path(0, Density.dpToPx(-35), 0, 0)
					.listener(new AnimationStartListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							chooseButton.setVisibility(View.VISIBLE);
						}
					})
					.start();
		}

		if (nextButton.getVisibility() == View.VISIBLE) {
			AnimatorBuilder.animate(nextButton)
					.duration(300)
					.path(0, 0, 0, Density.dpToPx(80))
					.listener(new AnimatorEndListener() {
						@Override
						public void onAnimationEnd(Animator animation) {
							nextButton.setVisibility(View.INVISIBLE);
						}
					})
					.start();
		}
	}
	
	/**
	 * The preview view is created and added to the container only once. Later calls reuse it and
	 * restart it. With no camera open, the preview exists but has no camera attached.
	 */
	void showPreview() {
		boolean restartedFromExisting = false;

		if (cameraPreview == null) {
			cameraPreview = new CameraPreview(this);
			surfaceContainer.addView(cameraPreview);
		} else {
			restartedFromExisting = true;
		}

		if (camera != null) {
			cameraPreview.setCamera(camera);
			if (restartedFromExisting) {
				cameraPreview.restartPreview();
			}
		}
	}

	/**
	 * Makes the preview and both image views the same square. The side is the screen height minus
	 * the header and footer dimensions in pixels, truncated to int: for example 1920 - 200 - 300
	 * gives a 1420 x 1420 square.
	 */
	private void sizeViews() {

		Display mdisp = getActivity().getWindowManager().getDefaultDisplay();
		Point mdispSize = new Point();
		mdisp.getSize(mdispSize);

		int maxY = mdispSize.y;

		int surfaceWidth = maxY - (int) getResources().getDimension(R.dimen.reg_photo_footer_height) - (int) getResources()
				.getDimension(R.dimen.reg_photo_header_height);
		

		surfaceContainer.getLayoutParams().height = surfaceWidth;
		surfaceContainer.getLayoutParams().width = surfaceWidth;
		takenImage.getLayoutParams().height = surfaceWidth;
		takenImage.getLayoutParams().width = surfaceWidth;
		chosenImage.getLayoutParams().height = surfaceWidth;
		chosenImage.getLayoutParams().width = surfaceWidth;

	}

	/**
	 * Releases any held camera first, then opens the first front-facing camera and records its id
	 * for the picture callback. It returns false when there is no front camera, since camera stays
	 * null, or when opening throws.
	 */
	boolean openCamera() {
		try {
			releaseCamera();

			Camera.CameraInfo info = new Camera.CameraInfo();
			int numCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numCameras; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					camera = Camera.open(i);
					cameraId = i;
					break;
				}
			}

			return camera != null;
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "failed to open Camera", e);
			return false;
		}
	}

	/**
	 * Detaches the camera from the preview before releasing it, so the preview no longer uses a
	 * released camera. Calling it again with nothing held does nothing.
	 */
	private void releaseCamera() {
		if (cameraPreview != null) {
			cameraPreview.setCamera(null);
		}

		if (this.camera != null) {
			this.camera.release();
			this.camera = null;
		}
	}

}
