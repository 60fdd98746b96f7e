package app.button;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.button.VShadowLayout;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

/**
 * One listener for three uses chosen by mode: modes 0 and 1 scale a VShadowLayout, any other value
 * fades a NestedScrollRefreshLoadMoreLayout's load-more footer; target must match that type or the cast fails.
 */
public final class ScaleOrRefreshListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ViewGroup target;

    public ScaleOrRefreshListener(ViewGroup target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0: {
                // Scale the shadow layout around its center
                View view = (VShadowLayout) target;
                // Pivot at the center, e.g. width 200 gives pivot 100, so scaling grows and
                // shrinks evenly; reset each frame in case size changed.
                view.setPivotX((float) (view.getWidth() >> 1));
                view.setPivotY((float) (view.getHeight() >> 1));
                // The animator must carry named values "scaleX" and "scaleY", otherwise
                // getAnimatedValue returns null and the unboxing throws.
                view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                view.invalidate();
                return;
            }
            case 1: {
                View view = (VShadowLayout) target;
                view.setPivotX((float) (view.getWidth() >> 1));
                view.setPivotY((float) (view.getHeight() >> 1));
                view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                view.invalidate();
                return;
            }
            default: {
                // Fade out the load-more footer and reset the content offset once nearly invisible
                NestedScrollRefreshLoadMoreLayout layout = (NestedScrollRefreshLoadMoreLayout) target;
                if (layout.canLoadMore()) {
                    // The animated fraction maps to alpha as 1 minus value, clamped to 0..1; e.g.
                    // 0.85 gives alpha 0.15.
                    float value = (float) animation.getAnimatedValue();
                    float alpha = 1.0f - value;
                    if (alpha < 0.0f) {
                        alpha = 0.0f;
                    }
                    if (alpha > 1.0f) {
                        alpha = 1.0f;
                    }
                    layout.footerView.setAlpha(alpha);
                    // Below 0.2 alpha the view is nearly invisible, so the content offset
                    // moveDistance is undone and translation cleared; isVertical() picks the axis.
                    if (alpha < 0.2f) {
                        if (layout.isVertical()) {
                            layout.contentView.scrollBy(0, (int) -layout.moveDistance);
                            layout.contentView.setTranslationY(0.0f);
                        } else {
                            layout.contentView.scrollBy((int) -layout.moveDistance, 0);
                            layout.contentView.setTranslationX(0.0f);
                        }
                        // The undone offset is kept in previousMoveDistance and moveDistance is
                        // zeroed, so later frames scroll by zero and the reset does not repeat.
                        layout.previousMoveDistance = layout.moveDistance;
                        layout.moveDistance = 0.0f;
                    }
                }
                return;
            }
        }
    }
}
