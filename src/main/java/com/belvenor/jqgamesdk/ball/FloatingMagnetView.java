/*
 * Builds a 48 dp ball inside a frame that fills its parent and handles the ball's touches itself.
 * A press that stays within the touch slop counts as a click and opens FloatBallActivity. A longer
 * move drags the ball, and on release the ball animates to the nearer side edge. The gesture state
 * is stored in fields at ACTION_DOWN and read by the later events of the same gesture.
 */
package com.belvenor.jqgamesdk.ball;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * <业务功能>
 *      悬浮小球：铺满父布局但只有小球本身接收触摸，点击打开悬浮球面板，拖动松手后吸附到较近的左右边
 */
public class FloatingMagnetView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private final ImageView ball;
    /**
     * The system touch slop in pixels; movement within it on both axes is still a tap.
     */
    private final int touchSlop;
    /**
     * The finger's raw screen position and the ball's own position at ACTION_DOWN; moves are
     * applied as offsets from these.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;

    public FloatingMagnetView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 48 dp in pixels, e.g. 96 px at density 2.0; the cast drops any fraction.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        ball = new ImageView(context);
        ball.setId(ResourceUtils.getResourceId("float_ball", "id"));
        ball.setImageResource(ResourceUtils.getResourceId("iv_float_ball", "drawable"));
        addView(ball, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        ball.setOnClickListener(this);
        ball.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ResourceUtils.getContext(), FloatBallActivity.class);
        // 以应用Context启动，需要新任务标记
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started from the application context, not from this view's context, which is why the
        // new-task flag is added above.
        ResourceUtils.getContext().startActivity(intent);
    }

    /**
     * 移动超过touchSlop算拖动；未拖动的抬起当作点击
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every event, so the framework never delivers its own click; the
        // performClick at ACTION_UP is the only way onClick runs.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = v.getX();
                startY = v.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once the slop is passed, dragging stays true for the rest of the gesture, even
                // if the finger returns.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    v.setX(startX + dx);
                    // Y is clamped to keep the ball inside the frame, between 0 and the frame
                    // height minus the ball height. X is not clamped because ACTION_UP snaps it to
                    // an edge.
                    v.setY(Math.max(0, Math.min(getHeight() - v.getHeight(), startY + dy)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Compares the ball's centre with the frame's middle. For example, with a 1080
                    // px frame and a 96 px ball at x 600, the centre is 648, which exceeds 540, so
                    // the ball slides to 984.
                    float edge = v.getX() + v.getWidth() / 2f < getWidth() / 2f ? 0 : getWidth() - v.getWidth();
                    v.animate().x(edge).setDuration(200).start();
                } else {
                    v.performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void release() {
        // Stops any snap animation in progress and detaches both listeners, so the ball no longer
        // responds.
        ball.animate().cancel();
        ball.setOnTouchListener(null);
        ball.setOnClickListener(null);
    }
}
