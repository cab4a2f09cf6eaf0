/*
 * Feeds the shapes grid. The item count comes from the activity's shapeLimit, and each item is a
 * drawable name built from its one-based position. getView reuses a recycled ImageView or builds a
 * square one, then loads that drawable by name.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalladex.blendme.BlendShapesActivity;

/**
 * Thumbnails of the shape masks shape_1 to shape_{shapeLimit} for the shapes grid.
 */
public class ShapeGridAdapter extends BaseAdapter {
    Context context;
    BlendShapesActivity activity;

    public ShapeGridAdapter(Context context, BlendShapesActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.shapeLimit;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 gives "shape_1" and position 19 gives "shape_20".
        return "shape_" + (position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 48 dp converted to pixels: at density 2.0 each cell is 96 px square. Only newly
            // built cells get their size and scale type here; recycled ones already have them.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The drawable is looked up by name when the cell is bound, so a position has an image
        // only if a drawable of that name exists in the package.
        imageView.setImageResource(context.getResources().getIdentifier((String) getItem(position),
                "drawable", context.getPackageName()));
        return imageView;
    }
}
