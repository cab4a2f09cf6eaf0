package com.dalladex.blendme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sticker of the older text and sticker screen: an image with a caption under it. The caption
 * and StickerView's border and controls show while the sticker is selected and hide with
 * setControlItemsHidden(true), so they stay out of the saved picture.
 */
public class StickerImageView extends StickerView {

    final ImageView imageView;
    final TextView captionView;

    public StickerImageView(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        captionView = new TextView(context);
        content.addView(imageView);
        content.addView(captionView);
        setMainView(content);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setText(String text) {
        captionView.setText(text);
    }

    public void setTextSize(int size) {
        captionView.setTextSize(size);
    }

    public void setTextColor(int color) {
        captionView.setTextColor(color);
    }

    public void setControlItemsHidden(boolean hidden) {
        setControlsShown(!hidden);
        captionView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSelected() {
    }

    @Override
    protected void onReleased() {
    }

    @Override
    protected void onDeleted() {
    }
}
