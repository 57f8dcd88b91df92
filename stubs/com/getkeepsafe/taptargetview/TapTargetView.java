// Stand-in for TapTargetView: a plain full-window overlay that circles the target view, shows the
// title and description, and reports taps to its Listener.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TapTargetView extends View {

    public static class Listener {
        /** The target circle was tapped; dismisses the view by default. */
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        /** The area outside the target but inside the outer circle was tapped. */
        public void onOuterCircleClick(TapTargetView view) {
        }

        /** Tapped outside the outer circle, or back pressed; dismisses the view by default. */
        public void onTargetCancel(TapTargetView view) {
            view.dismiss(false);
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }

    private final TapTarget target;
    private final Listener listener;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint descriptionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean dismissed;
    private float centerX;
    private float centerY;
    private float targetRadius;
    private float outerRadius;

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TapTargetView view = new TapTargetView(activity, target, listener);
        decor.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.requestFocus();
        return view;
    }

    public TapTargetView(Context context, TapTarget target, Listener listener) {
        super(context);
        this.target = target;
        this.listener = listener != null ? listener : new Listener();
        density = context.getResources().getDisplayMetrics().density;
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        int outerColor = target.outerCircleColorRes != -1
                ? context.getColor(target.outerCircleColorRes) : Color.rgb(0x33, 0x66, 0xcc);
        outerPaint.setColor(outerColor);
        outerPaint.setAlpha(0xf0);
        targetPaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(20 * density);
        titlePaint.setFakeBoldText(true);
        descriptionPaint.setColor(Color.WHITE);
        descriptionPaint.setTextSize(18 * density);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void locateTarget() {
        int[] own = new int[2];
        getLocationOnScreen(own);
        View v = target.view;
        if (v != null) {
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            centerX = loc[0] - own[0] + v.getWidth() / 2f;
            centerY = loc[1] - own[1] + v.getHeight() / 2f;
        } else {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        }
        targetRadius = target.targetRadiusDp * density;
        outerRadius = Math.max(targetRadius * 2, Math.min(getWidth(), getHeight()) * 0.6f);
    }

    /**
     * Everything is drawn as one still frame with a plain white disc over the target.
     * TapTargetView instead animates the circles in, pulses the target and draws an image of the
     * target view inside its circle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        locateTarget();
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
        canvas.drawCircle(centerX, centerY, targetRadius, targetPaint);

        int margin = (int) (24 * density);
        int textWidth = Math.max(1, getWidth() - 2 * margin);
        // Text goes below the target when it sits in the upper half of the screen, else above.
        boolean below = centerY < getHeight() / 2f;
        StaticLayout title = new StaticLayout(target.title == null ? "" : target.title, titlePaint,
                textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        StaticLayout description = new StaticLayout(target.description == null ? "" : target.description,
                descriptionPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        float textHeight = title.getHeight() + 8 * density + description.getHeight();
        float top = below ? centerY + targetRadius + margin : centerY - targetRadius - margin - textHeight;
        canvas.save();
        canvas.translate(margin, top);
        title.draw(canvas);
        canvas.translate(0, title.getHeight() + 8 * density);
        description.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissed) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            locateTarget();
            double distance = Math.hypot(event.getX() - centerX, event.getY() - centerY);
            // Any tap beyond the outer circle cancels here. TapTargetView cancels there only when
            // the target is cancelable, a setting this stub's TapTarget lacks.
            if (distance <= targetRadius) {
                listener.onTargetClick(this);
            } else if (distance <= outerRadius) {
                listener.onOuterCircleClick(this);
            } else {
                listener.onTargetCancel(this);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !dismissed) {
            listener.onTargetCancel(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /** Removes the overlay once; later calls do nothing. */
    public void dismiss(boolean tappedTarget) {
        // The overlay is removed at once, unlike TapTargetView, which plays an exit animation
        // first.
        if (dismissed) return;
        dismissed = true;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        listener.onTargetDismissed(this, tappedTarget);
    }
}
