package com.obsatro.android.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.StyleableAttrs;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.utils.FontManager;

/**
 * This view displays a partial-circle arc showing progress,
 * with a diamond marker drawn at the end of the filled part.
 */
public class ArcProgress extends View {

    // Measured view size
    private int measuredHeight;
    private int measuredWidth;

    // Data bounds for drawing
    private RectF arcBounds = new RectF();
    private RectF progressBounds = new RectF();


    // Arc bounds offsets.
    private float arcLeft = 0;
    private float arcTop = 0;
    private float arcRightOffset = 0;
    private float arcBottomOffset = 0;

    // Start angle of arc in degrees.
    private int startAngle = 0;

    // Sweep angle of the full arc in degrees.
    private int sweepAngle = 360;
    // Sweep angle of the filled arc, derived from the progress.
    private int progressSweepAngle = 0;

    // Setting defaults
    private int backgroundColor;
    private int progressColor;
    private int maxProgress = 100;
    private int progress = 0;

    private Context context;

    // When false, the arc is mirrored horizontally
    private boolean clockwise = true;
    // Should draw text?
    private boolean showText = false;

    // ---------- DIAMOND VARIABLES

    // get diamond's parameters on view
    private float centerX;
    private float centerY;

    // ArcProgress outlining paints
    private Paint backgroundArcPaint;
    private Paint progressArcPaint;
    private int backgroundStrokeWidth = 2;
    private int progressStrokeWidth = 4;

    private float arcRadius;
    private float verticalRadius;

    private float diamondOffsetX;
    private float diamondOffsetY;

    // drawable to show in arc
    private Drawable diamondDrawable;

    // text and text attributes
    private String text;
    private Paint textPaint;
    private float diamondCenterX = 0;
    private float diamondCenterY = 0;
    private float textSize = 20;

    /*
     * Creates new ArcProgress widget in provided context.
     */

    public ArcProgress(Context context) {

        super(context);
        // Init default values
        initAttributes(context, null);
    }

    /*
     * Creates new ArcProgress widget in provided context from XML or layout editor.
     */
    public ArcProgress(Context context, AttributeSet attrs) {

        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Renders the diamond layout into a bitmap, with the overlay cropped to the bottom share
     * matching progress.
     */
    private Drawable getDiamondDrawable() {
        // Falls back to the application context when no context has been stored yet.
        if (context == null)
            context = App.getAppContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.view_arc_progress_diamond, null);

        ((ImageView) rootView.findViewById(R.id.img_arc_diamond_background)).setColorFilter(getResources().getColor(R.color.light_grey));

        Bitmap originalDiamondBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_diamond_small);
        try {
            // Example: a 40 px high icon at progress 25 of 100 keeps the bottom 10 rows, from row
            // 30 down.
            int cutHeight = (int) ((originalDiamondBitmap.getHeight()) * (progress * 1.f / maxProgress));
            // At progress 0 the height is 0 and createBitmap throws; the catch leaves the overlay
            // as the layout defines it.
            Bitmap invertedDiamondBitmap = Bitmap.createBitmap(originalDiamondBitmap, 0, (originalDiamondBitmap.getHeight() - cutHeight), originalDiamondBitmap.getWidth(), cutHeight);
            ((ImageView) rootView.findViewById(R.id.img_arc_diamond_overlay)).setImageBitmap(invertedDiamondBitmap);
        } catch (Exception e) {
            Log.e(ArcProgress.class.getSimpleName(), "Error during calculate diamond view");
        }

        // The layout is never attached, so it is measured unbounded to its content size, laid out
        // at the origin, then copied from the drawing cache.
        rootView.setDrawingCacheEnabled(true);
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        rootView.buildDrawingCache(true);

        // Copied before the cache is disabled, since disabling it frees the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Sets up paint details based on defaults and attribute set.
     */
    private void initAttributes(@NonNull Context context, AttributeSet attrs) {
        // Stored before updateDiamond runs below, because getDiamondDrawable reads it.
        this.context = context;
        getResources();

        // Parse preset attributes
        if (attrs != null) {
            // Load styled attributes
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.ArcProgress);

            // Indices follow the order of StyleableAttrs.ArcProgress; index 14 is not read here.
            Drawable diamond = styledAttrs.getDrawable(0);

            if (diamond != null) {
                this.diamondDrawable = diamond;
            }

            arcLeft = styledAttrs.getDimension(1, arcLeft);
            arcTop = styledAttrs.getDimension(2, arcTop);
            arcRightOffset = styledAttrs.getDimension(3, arcRightOffset);
            arcBottomOffset = styledAttrs.getDimension(4, arcBottomOffset);
            // Progress bar attributes
            maxProgress = styledAttrs.getInteger(5, maxProgress);
            progress = styledAttrs.getInteger(6, progress);
            backgroundStrokeWidth = (int) styledAttrs.getDimension(7, backgroundStrokeWidth);
            progressStrokeWidth = (int) styledAttrs.getDimension(8, progressStrokeWidth);

            // Angles (all angles must be measured clockwise)
            startAngle = styledAttrs.getInt(9, startAngle);
            sweepAngle = styledAttrs.getInt(10, sweepAngle);

            // Colors
            backgroundColor = styledAttrs.getColor(11, backgroundColor);
            progressColor = styledAttrs.getColor(12, progressColor);

            // Misc
            clockwise = styledAttrs.getBoolean(13, clockwise);

            showText = styledAttrs.getBoolean(15, showText);

            diamondCenterX = styledAttrs.getDimension(16, diamondCenterX);
            diamondCenterY = styledAttrs.getDimension(17, diamondCenterY);
            textSize = styledAttrs.getDimension(18, textSize);

            // Clean up
            styledAttrs.recycle();


        }
        // Progress has to be bounded
        progress = (progress > maxProgress) ? maxProgress : progress;
        progress = (progress < 0) ? 0 : progress;

        updateDiamond();

        // Angles have to be positive and not more than 360
        sweepAngle = (sweepAngle > 360) ? 360 : sweepAngle;
        sweepAngle = (sweepAngle < 0) ? 0 : sweepAngle;
        // A start angle above 360 resets to 0 rather than to 360; a negative one also becomes 0.
        startAngle = (startAngle > 360) ? 0 : startAngle;
        startAngle = (startAngle < 0) ? 0 : startAngle;

        // Initialize drawing fields with the (possibly updated) attributes
        // Paint for unfilled arc
        backgroundArcPaint = new Paint();
        backgroundArcPaint.setColor(backgroundColor);
        backgroundArcPaint.setAntiAlias(true);
        backgroundArcPaint.setStyle(Paint.Style.STROKE);
        backgroundArcPaint.setStrokeWidth(backgroundStrokeWidth);

        // Paint for filled arc
        progressArcPaint = new Paint();
        progressArcPaint.setColor(progressColor);
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeWidth(progressStrokeWidth);

        // Sweep of the filled arc
        progressSweepAngle = (int) (((float) progress / maxProgress) * sweepAngle);

        // textPaint stays null without showText, which is how onDraw skips the circle and text.
        if (showText) {
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);

            // keep the default typeface if loading fails
            try {
                textPaint.setTypeface(FontManager.getTypeface(context, "Raleway-SemiBold.ttf"));
            } catch (Throwable e) {
            }

            // The coin amount is read once here and is not refreshed later.
            text = "" + CoinService.getInstance().getFreeCoinsAmount(CoinTransactionType.FULL_PROFILE_FILLED);

        }
    }

    /**
     * Visually updates default element values.
     *
     * @param canvas Parent layout doing the drawing.
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {

        // Invert the arc if the user wants it counterclockwise
        if (!clockwise) {
            // Mirrors around the arc centre; the scale stays on the canvas for the diamond and
            // text drawn after it.
            canvas.scale(-1, 1, arcBounds.centerX(), arcBounds.centerY());
        }
        progressSweepAngle = (int) (((float) progress / maxProgress) * sweepAngle);

        // Draw default full arc
        backgroundArcPaint.setStyle(Paint.Style.STROKE);
        backgroundArcPaint.setColor(backgroundColor);
        backgroundArcPaint.setStrokeWidth(backgroundStrokeWidth);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setColor(progressColor);
        progressArcPaint.setStrokeWidth(progressStrokeWidth);

        // The full arc is drawn first so the progress arc paints over it.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backgroundArcPaint);
        canvas.drawArc(progressBounds, startAngle, progressSweepAngle, false, progressArcPaint);
        if (diamondDrawable != null) {
            // Moves the origin to the view centre plus the ellipse offset, raised by a third of
            // the diamond height. The diamond bounds are centred on the origin. The translation
            // stays in effect for the text block.
            canvas.translate(centerX + diamondOffsetX, centerY + diamondOffsetY - diamondDrawable.getBounds().height() / 3.0f);
            diamondDrawable.draw(canvas);
        }

        if (textPaint != null) {
            canvas.translate(0, 0);
            if (!clockwise) {
                canvas.scale(-1, 1, 0, 0);
            }
            Paint p = new Paint();
            p.setColor(progressColor);

            // Positions are scaled from the diamondCenter attributes, e.g. diamondCenterX 20 puts
            // the circle at x 40 and the text at x 18.
            canvas.drawCircle(diamondCenterX * 2, diamondCenterY * 2, (int) getResources().getDimension(R.dimen.arc_progress_backround_circle_radius), p);
            canvas.drawText(text, diamondCenterX * 0.9f, diamondCenterY * 1.6f, textPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        centerX = measuredWidth * 0.5f;
        centerY = measuredHeight * 0.5f;

        // Example: width 300, arcLeft 10 and arcRightOffset -10 give a horizontal radius of 140.
        arcRadius = (measuredWidth + arcRightOffset - arcLeft) / 2;
        int viewWidth = measuredWidth;
        int viewHeight = measuredHeight;
        float maxStrokeWidth = Math.max(backgroundStrokeWidth, progressStrokeWidth);
        // Leaves room for half the thicker stroke and half the diamond so the marker stays inside
        // the view. diamondDrawable is set here because initAttributes always calls updateDiamond.
        verticalRadius = (measuredHeight + arcBottomOffset - maxStrokeWidth / 2 - diamondDrawable.getBounds().height() / 2.0f - arcTop) / 2;

        // Must follow the radius calculations, which updateDiamondPosition reads.
        updateDiamondPosition();

        // Arc bounds, shortened by half the stroke and half the diamond
        arcBounds.set(arcLeft, arcTop, viewWidth + arcRightOffset, viewHeight + arcBottomOffset - maxStrokeWidth / 2 - diamondDrawable.getBounds().height() / 2.0f);
        // Both arcs share one ellipse; only their paints differ.
        progressBounds.set(arcLeft, arcTop, viewWidth + arcRightOffset, viewHeight + arcBottomOffset - maxStrokeWidth / 2 - diamondDrawable.getBounds().height() / 2.0f);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Gets custom arc progress value given to widget.
     *
     * @return Progress between 0 and max.
     */
    public int getProgress() {

        return progress;
    }

    /**
     * Sets the progress arc value, bounded to the range from 0 to max.
     *
     * @param percentage The new progress, between 0 and max.
     */
    public void setProgress(int percentage) {

        updateProgress(percentage);
    }

    /*
     * Updates the view values and properties based on the arc progress.
     */
    private void updateProgress(int percentage) {

        // Update values
        progress = (percentage > maxProgress) ? maxProgress : percentage;
        progress = (progress < 0) ? 0 : progress;
        progressSweepAngle = (int) (((float) progress / maxProgress) * sweepAngle);
        // Also rebuilds the diamond bitmap, because updateDiamondPosition calls updateDiamond.
        updateDiamondPosition();
        invalidate();
    }

    /**
     * Animates ArcProgress from the current progress to the given one.
     *
     * @param progress target progress
     */
    public void animateProgressTo(int progress) {
        animateProgress(this.progress, progress,null, null );
    }

    public void animateProgress(int start, final int target, final VisibilityListener listener, @Nullable Integer duration) {

        // With start 0 the shown progress is left until the first frame sets it.
        if (start != 0) {
            setProgress(start);
        }

        // Values arrive as floats; ProgressUpdateListener truncates them to whole progress steps.
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, "animateProgress", start, target);
        if (duration == null)
            progressAnimator.setDuration(300);
        else
            progressAnimator.setDuration(duration);

        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());


        // The end listener sets the exact target after the last frame.
        progressAnimator.addListener(new AnimationCallbackListener(this, target, listener));

        progressAnimator.addUpdateListener(new ProgressUpdateListener(this, listener));

        progressAnimator.start();
    }


    /**
     * Places the diamond on the ellipse with half-axes arcRadius and verticalRadius at the end of
     * the filled arc. Example: a 100, b 50 at 135 degrees gives x -70.7 and y 35.4.
     */
    private void updateDiamondPosition() {
        updateDiamond();

        float angle = (startAngle + progressSweepAngle) % 360; // in degrees
        // The left half of the ellipse, between 90 and 270 degrees, gets a negative x.
        int sign = (angle > 90 && angle < 270) ? -1 : 1;
        // x^2/a^2 + y^2/b^2 = 1  -- formula for ellipse, a=arcRadius, b=verticalRadius
        float a = arcRadius;
        float b = verticalRadius;
        diamondOffsetX = sign * (float) Math.sqrt(Math.pow(a, 2) - Math.pow(a, 2) * Math.pow(Math.sin(Math.toRadians(angle)), 2));

        // y = sqrt((1 - x^2/a^2) * b^2)
        diamondOffsetY = (angle > 180 ? -1 : 1) * (float) Math.sqrt((1 - Math.pow(diamondOffsetX, 2) / Math.pow(a, 2)) * Math.pow(b, 2));
    }


    /**
     * Bounds are centred on the origin so drawing after a translate centres the diamond on that
     * point; e.g. 40 x 30 gives -20, -15, 20, 15.
     */
    private void updateDiamond() {
        diamondDrawable = getDiamondDrawable();
        int offsetY = diamondDrawable.getIntrinsicHeight() / 2;
        int offsetX = diamondDrawable.getIntrinsicWidth() / 2;
        diamondDrawable.setBounds(-offsetX, -offsetY, offsetX, offsetY);
    }
}
