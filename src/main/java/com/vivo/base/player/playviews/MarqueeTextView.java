/*
 * A single-line text view that scrolls text too long for it as a marquee, up to three times, and
 * ignores key presses.
 */
package com.vivo.base.player.playviews;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
   /**
    * Delegates to the two-argument constructor, so both paths get the same marquee setup.
    */
   public MarqueeTextView(Context context) {
      this(context, null);
   }

   public MarqueeTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Marquee scrolling runs only on a selected or focused view; selecting it makes the text
      // scroll without focus.
      this.setSelected(true);
      this.setSingleLine();
      this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      this.setMarqueeRepeatLimit(3);
      // Draws in a software layer.
      this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
   }

   public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.setSelected(true);
      this.setSingleLine();
      this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      this.setMarqueeRepeatLimit(3);
      this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // Returning false skips TextView's own key handling and leaves the key unconsumed.
      return false;
   }

   @Override
   public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
   }

   @Override
   public final void onWindowFocusChanged(boolean hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
   }
}
