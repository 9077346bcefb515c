/*
 * Holds one FloatingMagnetView for the app and moves it between host layouts. A layout recorded by
 * attachToActivity or attachToLayout receives the view when attachToCurrentActivity creates it. A
 * later attach moves an existing view from the previous layout into the new one. remove runs on
 * the main looper, so the view is released and detached on the UI thread, and the next
 * attachToCurrentActivity builds a fresh one.
 */
package com.belvenor.jqgamesdk.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * <业务功能>
 *      悬浮小球管理类
 */
public class FloatBallManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FloatBallManager sInstance;
    private FrameLayout parentLayout;
    private FloatingMagnetView floatingView;

    private FloatBallManager(){}

    public static FloatBallManager getInstance(){
        if(sInstance == null){
            synchronized (FloatBallManager.class){
                if(sInstance == null){
                    sInstance = new FloatBallManager();
                }
            }
        }
        return sInstance;
    }


    public FloatBallManager remove() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (floatingView == null)
                    return;
                // The view is released and detached only while it is still attached with a known
                // parent; the reference is dropped in every case.
                if (ViewCompat.isAttachedToWindow(floatingView) && parentLayout != null) {
                    floatingView.release();
                    parentLayout.removeView(floatingView);
                }

                floatingView = null;
            }
        });
        return this;
    }


    private void createView(Context context) {
        // Stops two callers from building a second view; if parentLayout is still null, the view
        // is created but stays detached until the next attachToLayout.
        synchronized (this) {
            if (floatingView != null) {
                return;
            }

            // Built on the application context, so the view holds no single activity.
            floatingView = new FloatingMagnetView(context.getApplicationContext());
            floatingView.setLayoutParams(createLayoutParams());
            floatingView.setBackgroundColor(Color.TRANSPARENT);
            addToParent(floatingView);
        }
    }


    public FloatBallManager attachToCurrentActivity() {
        createView(ResourceUtils.getContext());
        return this;
    }



    public FloatBallManager attachToActivity(Activity activity){
        FrameLayout parent = findContentLayout(activity);
        attachToLayout(parent);
        return this;
    }

    public FloatBallManager attachToLayout(FrameLayout layout){
        // With no view yet, only the layout is remembered (null clears it), so createView can add
        // the view to it later.
        if (layout != null && floatingView != null) {
            // Returning here avoids adding the view to the same parent twice, which addView would
            // reject with an exception.
            if (floatingView.getParent() == layout) {
                return this;
            }
            if (parentLayout != null && floatingView.getParent() == parentLayout) {
                parentLayout.removeView(floatingView);
            }
            parentLayout = layout;
            layout.addView(floatingView);

        }else{
            parentLayout = layout;
        }

        return this;
    }


    public FloatBallManager setVisible(boolean visible) {
        if(floatingView != null){
            if (visible) {
                floatingView.setVisibility(View.VISIBLE);
            } else {
                floatingView.setVisibility(View.GONE);
            }
        }
        return this;
    }


    private void addToParent(FloatingMagnetView v) {
        if(parentLayout == null){
            return ;
        }
        parentLayout.addView(v);
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    private FrameLayout findContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
