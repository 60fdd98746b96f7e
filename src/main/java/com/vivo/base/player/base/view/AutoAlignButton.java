/*
 * Chooses the text gravity after each layout pass from how many lines the label wrapped into and
 * two flags set by the dialog: single-line text is centered, and wrapped text moves to the start
 * edge when hasTitle or hasTips is set but stays centered otherwise.
 */
package com.vivo.base.player.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 优化音乐AlertDialog中button的显示效果
 * 判断是否换行显示，如果换行且存在主标题或副标题，则居左显示
 */
public class AutoAlignButton extends AppCompatButton {
    public int gravity;
    /**
     * 表示当前button是否存在主标题
     */
    public boolean hasTitle = true;
    /**
     * 表示当前button是否存在副标题
     */
    public boolean hasTips = false;

    public AutoAlignButton(Context context) {
        super(context);
    }

    public AutoAlignButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAlignButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs after super.onLayout so the line count matches the current width; a count of 0 also
        // lands here and centers.
        if (getLineCount() <= 1) {
            gravity = Gravity.CENTER;
        } else {
            if (hasTitle) {
                gravity = Gravity.START;
            } else {
                gravity = Gravity.CENTER;
            }
            // Applied last so tips win: hasTitle false with hasTips true still puts a wrapped
            // label at START.
            if (hasTips) {
                // 存在副标题时，换行即靠左显示
                gravity = Gravity.START;
            }
        }

        setGravity(gravity);
    }

    public void setHasTips(boolean hasTips) {
        this.hasTips = hasTips;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }
}
