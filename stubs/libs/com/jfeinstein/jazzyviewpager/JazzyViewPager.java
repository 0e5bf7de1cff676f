package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * Stand-in for the JazzyViewPager view library, which no registry serves: a support ViewPager
 * whose Tablet effect turns the two visible pages about their facing edges as they scroll.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Tablet
    }

    private static final float TABLET_ANGLE = 30f;
    private final HashMap<Integer, Object> objects = new HashMap<>();
    private TransitionEffect effect;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect transitionEffect) {
        effect = transitionEffect;
    }

    /**
     * The adapter hands on each page object so that the pager can find that page's view.
     */
    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (effect == TransitionEffect.Tablet) {
            View left = findViewForPosition(position);
            View right = findViewForPosition(position + 1);
            if (left != null) {
                left.setPivotX(left.getWidth());
                left.setPivotY(left.getHeight() / 2f);
                left.setRotationY(TABLET_ANGLE * offset);
            }
            if (right != null) {
                right.setPivotX(0);
                right.setPivotY(right.getHeight() / 2f);
                right.setRotationY(-TABLET_ANGLE * (1 - offset));
            }
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private View findViewForPosition(int position) {
        Object object = objects.get(position);
        if (object == null || getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }
}
