/*
 * Base ViewGroup that measures every child with the specs it receives and leaves placement to
 * subclasses, since its onLayout places nothing; ChartPanel supplies the real layout.
 */
package UiBase.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Base ViewGroup that keeps its Context for subclasses. Children get
 * MarginLayoutParams by default.
 */
public class ViewLayout extends ViewGroup {

    protected Context           context         = null;

    public ViewLayout(Context context) {
        super(context);
        this.context=context;
    }

    public ViewLayout(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public ViewLayout(Context context,AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used when views are inflated from XML, so margins given in the attributes are kept.
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Wraps params from elsewhere so that every child ends up with MarginLayoutParams.
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured with the same specs this view received.
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
