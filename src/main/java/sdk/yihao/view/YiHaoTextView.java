/*
 * Shrinks the text size so that the text fits the view's width. The size ranges from a preferred
 * size, read once at construction, down to a minimum set through setMinTextSize. Every text
 * change, and every change in width, runs refitText. It measures with a copy of the view's paint.
 * When the text is too wide at the preferred size, it binary-searches the size down to within half
 * a pixel.
 */
package sdk.yihao.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import sdk.yihao.util.YiHaoResourcesManager;

public class YiHaoTextView extends AppCompatTextView {
    private static final String TAG = "AutoScaleTextview";

    /**
     * Stays 0 until setMinTextSize is called, so by default the search can shrink the text to well
     * under a pixel.
     */
    private float minTextSize;
    private float preferredTextSize;

    private Paint textPaint;

    public YiHaoTextView(Context context) {
        this(context,null);
    }

    public YiHaoTextView(Context context, AttributeSet attrs) {
        // The style is laid over the theme, since the view's constructors take no style resource.
        this(new ContextThemeWrapper(context, YiHaoResourcesManager.getStyleId(context,"YHautofitTextView")), attrs, android.R.attr.textViewStyle);
    }

    public YiHaoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();
        // The style's size is captured once. Later setTextSize calls from refitText don't change
        // it, so the text can grow back when it becomes shorter.
        preferredTextSize = getTextSize();
    }

    /**
     * 设置缩放最小值
     *
     * @param minTextSize
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    private void refitText(String text, int textWidth) {
        // Before layout the width is 0, so nothing is resized. The refit happens in onSizeChanged
        // once the width is known.
        if (textWidth > 0 && text != null && text.length() != 0) {
            int availableWidth = textWidth - this.getPaddingLeft()
                    - this.getPaddingRight();
            float maxWidth = availableWidth;
            Log.d(TAG,"targetWidth = " + availableWidth);
            // A separate copy is measured so that trial sizes never change the paint used for
            // drawing.
            textPaint.set(this.getPaint());
            textPaint.setTextSize(preferredTextSize);

            // 先判断要显示的text在paint painter的情况下的宽度是否小于最大的宽度
            if (textPaint.measureText(text) <= maxWidth) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, preferredTextSize);
            } else {

                // 缩小textSize
                float textSizeMin = minTextSize;
                float textSizeMax = preferredTextSize;
                float textSizeMiddle = 0;
                Log.d(TAG,"this.preferredTextSize = " + preferredTextSize + ", this.minTextSize = " + minTextSize);
                // For preferred 40 and min 10, the gap halves from 30 to 15, 7.5, 3.75, 1.875,
                // 0.9375, and finally 0.46875, ending after six passes.
                while (textSizeMax - textSizeMin > 0.5) {
                    textSizeMiddle = (textSizeMax + textSizeMin) / 2;
                    textPaint.setTextSize(textSizeMiddle);
                    if (textPaint.measureText(text) >= maxWidth) {
                        textSizeMax = textSizeMiddle;
                    } else {
                        textSizeMin = textSizeMiddle;
                    }
                }
                Log.d(TAG,"this.minTextSize = " + textSizeMin);
                // The lower bound is used: it either measured narrower than the width or is the
                // untested minimum. When even the minimum is too wide, the text still overflows.
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMin);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before,
                                 int after) {
        // setTextSize does not change the text, so this refit does not call onTextChanged again.
        refitText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            // Only width affects the fit; a change in height alone is ignored.
            refitText(this.getText().toString(), w);
        }
    }
}
