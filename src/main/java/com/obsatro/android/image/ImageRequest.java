/*
 * Fluent builder that loads an image url into an ImageView through the Universal Image Loader
 * singleton. create configures that singleton once before a request exists, the setters fill in
 * the request's fields, and display turns them into DisplayImageOptions and a cache key. Added
 * transformations run in insertion order as a pre-processor, and their keys are appended to the
 * url so each transformed variant is cached under its own key. The loader's callbacks are
 * forwarded to whichever ImageEventListener fields are set.
 */
package com.obsatro.android.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.common.collect.Iterables;
import com.obsatro.android.App;

import java.util.ArrayList;
import java.util.List;

public class ImageRequest {

    /**
     * Shared by all requests and set only after ImageLoader has been initialised, so the
     * configuration is applied once per process.
     */
    private static boolean initialized = false;

    private ImageView imageView;
    private AbsListView listView;

    private String url;
    private int stubResId;
    private int failResId;
    private int loadingResId;
    private boolean cacheInMemory;
    private boolean cacheOnDisk;
    private boolean considerExif;
    private int sampleSize;

    /**
     * Null until the first addTransformation call, so every reader checks for both null and empty.
     */
    List<ImageTransformation> transformations;
    ImageTransformation postProcessor;

    /**
     * Each listener is optional, and display invokes it only when it is non-null, passing the
     * loader's uri and view.
     */
    ImageEventListener startListener;
    ImageEventListener completeListener;
    ImageEventListener failListener;
    ImageEventListener cancelListener;


    private ImageRequest(ImageView view) {
        this.imageView = view;
    }

    public static void ensureInitialized() {
        if (!initialized) {
            // The configuration uses the application context, so no Activity is held;
            // memory-cached images are limited to 900x900 and disk-cached ones to 1500x1500.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(App.getAppContext())
                    .memoryCacheExtraOptions(900, 900)
                    .diskCacheExtraOptions(1500, 1500, null)
                    .build();
            ImageLoader.getInstance().init(config);
            initialized = true;
        }
    }

    public static ImageRequest create(ImageView view) {
        // Runs before the request exists, so display can always rely on an initialised loader.
        ensureInitialized();
        ImageRequest req = new ImageRequest(view);
        return req;
    }


    public ImageRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageRequest setStubResId(int resId) {
        this.stubResId = resId;
        return this;
    }

    public ImageRequest setFailResId(int resId) {
        this.failResId = resId;
        return this;
    }

    public ImageRequest setLoadingResId(int resId) {
        this.loadingResId = resId;
        return this;
    }

    public ImageRequest setCacheInMemory(boolean cache) {
        this.cacheInMemory = cache;
        return this;
    }

    public ImageRequest setCacheOnDisk(boolean cache) {
        this.cacheOnDisk = cache;
        return this;
    }

    public ImageRequest setConsiderExif(boolean consider) {
        this.considerExif = consider;
        return this;
    }

    /**
     * This replaces only the complete listener, so a fail listener set through the
     * CompleteListener overload stays in place.
     */
    public ImageRequest setCompleteListener(ImageEventListener listener) {
        this.completeListener = listener;
        return this;
    }

    /**
     * Told once the load ends, with false when it failed.
     */
    public interface CompleteListener {
        void onComplete(boolean success);
    }

    /**
     * One CompleteListener fills both the complete and fail slots and replaces any listeners set
     * there before, so a cancelled load never reaches it.
     */
    public ImageRequest setCompleteListener(final CompleteListener listener) {
        this.completeListener = new ImageEventListener() {
            @Override
            public void onEvent(String uri, View view) {
                listener.onComplete(true);
            }
        };
        this.failListener = new ImageEventListener() {
            @Override
            public void onEvent(String uri, View view) {
                listener.onComplete(false);
            }
        };
        return this;
    }

    /**
     * Duplicates are kept, so adding the same transformation twice applies it twice and repeats
     * its key in the cache key.
     */
    public ImageRequest addTransformation(ImageTransformation transformation) {
        if (this.transformations == null) {
            this.transformations = new ArrayList<ImageTransformation>();
        }
        this.transformations.add(transformation);
        return this;
    }

    public ImageRequest setPostProcessor(ImageTransformation processor) {
        this.postProcessor = processor;
        return this;
    }

    public ImageRequest setListView(AbsListView listView) {
        this.listView = listView;
        return this;
    }

    public void display() {
        // Without a url the stub drawable (if one is set) is shown and no load is started.
        if (com.google.api.client.repackaged.com.google.common.base.Strings.isNullOrEmpty(url)) {
            // With a stub id of 0 or less, the view's image is cleared to null.
            imageView.setImageDrawable(this.stubResId > 0 ? App.getAppContext().getResources().getDrawable(this.stubResId) : null);
            return;
        }
        DisplayImageOptions opts = buildOptions();

        ImageLoader imageLoader = ImageLoader.getInstance();
        if (this.listView != null) {
        }
        // The string from buildCacheKey is the uri handed to the loader, and the callbacks receive
        // that same string as s.
        imageLoader.displayImage(buildCacheKey(), imageView, opts, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if (startListener != null) {
                    startListener.onEvent(s, view);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                if (failListener != null) {
                    failListener.onEvent(s, view);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (completeListener != null) {
                    completeListener.onEvent(s, view);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if (cancelListener != null) {
                    cancelListener.onEvent(s, view);
                }
            }
        });

    }

    // Transformed images are cached under a key that also names their transformations.
    private String buildCacheKey() {
        // With the url "a.jpg" and blurs of radius 15 and 5, the key becomes
        // "a.jpg#type=blurred_15,blurred_5", and with no transformations it is just "a.jpg".
        String cacheKey = this.url;
        if (transformations != null && !transformations.isEmpty()) {
            cacheKey = this.url + "#type=" + com.google.common.base.Joiner.on(",").join(transformationKeys());
        }
        return cacheKey;
    }

    private Iterable<String> transformationKeys() {
        // The transformed view is lazy, so getKey runs only when Joiner iterates it.
        Iterable<String> keys = Iterables.transform(this.transformations, new com.google.common.base.Function<ImageTransformation, String>() {
            @Override
            public String apply(ImageTransformation input) {
                return input.getKey();
            }
        });
        return keys;
    }

    private DisplayImageOptions buildOptions() {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        // Ids of 0 or less mean "not set", so no placeholder is configured for them.
        if (loadingResId > 0) {
            b.showImageOnLoading(loadingResId);
        }
        if (this.failResId > 0) {
            b.showImageOnFail(this.failResId);
        }
        if (this.stubResId > 0) {
            b.showImageForEmptyUri(this.stubResId);
        }
        b.cacheInMemory(this.cacheInMemory);
        b.delayBeforeLoading(this.sampleSize);
        b.cacheOnDisk(this.cacheOnDisk);
        b.considerExifParams(this.considerExif);

        if (this.transformations != null && !this.transformations.isEmpty()) {
            // Each transformation's output feeds the next one. The list is read when the bitmap is
            // processed, not when the options are built.
            b.preProcessor(new com.nostra13.universalimageloader.core.process.BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    for (ImageTransformation t : ImageRequest.this.transformations) {
                        bitmap = t.transform(bitmap);
                    }
                    return bitmap;
                }
            });
        }
        if (this.postProcessor != null) {
            // Runs after the pre-processor chain, on the bitmap the loader is about to display.
            b.postProcessor(new com.nostra13.universalimageloader.core.process.BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    return ImageRequest.this.postProcessor.transform(bitmap);
                }
            });
        }
        b.resetViewBeforeLoading(false);
        // Decoding is subsampled by powers of two, which keeps memory use down for large images.
        b.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2);
        b.bitmapConfig(Bitmap.Config.ARGB_8888);
        // Fades in over 1000 ms when the image comes from the network or disk, but not when it
        // comes from the memory cache.
        com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer fadeInBitmapDisplayer = new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000, true, true,
                false);
        b.displayer(fadeInBitmapDisplayer);

        // new Handler() binds to the calling thread's Looper, so display must be called on a
        // thread that has one, such as the main thread.
        b.handler(new Handler());
        DisplayImageOptions opts = b.build();
        return opts;
    }

}
