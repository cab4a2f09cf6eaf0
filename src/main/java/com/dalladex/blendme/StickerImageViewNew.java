/*
 * Wraps one ImageView as StickerView's main view and turns StickerView's selected, released and
 * deleted callbacks into onEdit, onTop and onDeleteClick on the listener. With no listener set,
 * those events are dropped.
 */
package com.dalladex.blendme;

import android.content.Context;
import android.widget.ImageView;

/**
 * A sticker image on the canvas: moves, scales and is deleted through the controls of
 * StickerView, shown while it is in edit.
 */
public class StickerImageViewNew extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerImageViewNew stickerView);

        void onTop(StickerImageViewNew stickerView);
    }

    private final ImageView imageView;
    private OperationListener operationListener;

    public StickerImageViewNew(Context context) {
        super(context);
        imageView = new ImageView(context);
        setMainView(imageView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    /**
     * Edit state is only whether the controls are shown; the view stores no flag of its own.
     */
    public void setInEdit(boolean isInEdit) {
        setControlsShown(isInEdit);
    }

    @Override
    protected void onSelected() {
        if (operationListener != null) {
            operationListener.onEdit(this);
        }
    }

    @Override
    protected void onReleased() {
        if (operationListener != null) {
            operationListener.onTop(this);
        }
    }

    @Override
    protected void onDeleted() {
        // Unlike the other two callbacks, onDeleteClick passes no sticker, so the listener must
        // itself know which sticker was deleted.
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }
}
