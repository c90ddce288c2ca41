/*
 * List adapter that builds a new horizontal row for every position. Each row has an optional
 * 50-by-50 image, taken from a parallel array of drawable ids, followed by the item's text in the
 * given size and colour. convertView is never reused, so each call creates fresh views.
 */
package UiBase;

import TelveBex.Page.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class ImageTextAdapter extends ArrayAdapter {
    private int[] images = null;
    private Context context = null;
    private List items = null;
    private int textSize = -1;
    private int textColor = -1;

    public ImageTextAdapter(Context context, int[] images, int textSize, int textColor, List items) {
        super(context, R.layout.dev_listi, items);
        this.context = context;
        this.images = images;
        this.items = items;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Null items cannot be selected, and because areAllItemsEnabled returns false the list asks
     * this for each position.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItem(position) != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = null;
        TextView textView = null;
        ImageView imageView = null;
        int imageIndex = 0;
        if (context == null || items == null) return null;
        row = new LinearLayout(context);
        // 设置布局方式
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(5, 5, 5, 5);
        // 图片资源
        if (images != null) {
            imageView = new ImageView(context);
            // Positions outside the image array fall back to the first image, so with two images
            // and five items, positions 2 to 4 all show image 0.
            if (position >= 0 && position < images.length) imageIndex = position;
            // A zero id leaves the image view empty, but it still takes its 50-pixel slot in the
            // row.
            if (images[imageIndex] != 0) imageView.setImageDrawable(context.getResources().getDrawable(images[imageIndex]));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(50, 50));
            row.addView(imageView);
        }
        // 文本内容
        textView = new TextView(context);
        textView.setText((CharSequence)items.get(position));
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setPadding(5, 5, 5, 5);
        textView.setGravity(Gravity.LEFT);
        row.addView(textView);
        return row;
    }
}
