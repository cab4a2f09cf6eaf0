/*
 * A text item on the canvas built on StickerView: the constructor hands a centred TextView to
 * setMainView, and the setters pass style to that TextView while keeping their own copies (shadow,
 * typeface, bold, alignment value, underline state) for the getters to return. Touch events that
 * StickerView reports are passed on to the OperationListener, but only once one has been set.
 */
package com.dalladex.blendme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * A text item on the canvas. Its TextView draws the text with the colour, typeface and style,
 * size, shadow, alignment and underline set here.
 */
public class StickerTextView extends StickerView {

    /**
     * Laid out by StickerView through setMainView, centred with margins that leave room for the
     * controls.
     */
    private final TextView textView;
    /**
     * Null until setOperationListener is called; every callback checks for null, so events before
     * then are dropped.
     */
    private OperationListener operationListener;
    /**
     * Kept apart from textView.getTypeface(), which after setFontFace carries the applied style
     * and so can differ from the typeface chosen.
     */
    private Typeface typefaceFonts = Typeface.DEFAULT;
    private boolean bold;
    /**
     * Before the first Shadow call the getters report white with width 0.
     */
    private int shadowColor = Color.WHITE;
    private int shadowWidth;
    private float shadowDx, shadowDy;
    /**
     * Only stored and returned; setText_Allignment does not change it, so the two are not linked.
     */
    private int allignmentIntValue;
    /**
     * 0 means off and 1 means on; only setUnderline changes it.
     */
    private int underlineState;

    public StickerTextView(Context context) {
        super(context);
        textView = new TextView(context);
        // Centre stays the alignment until setText_Allignment replaces it.
        textView.setGravity(Gravity.CENTER);
        setMainView(textView);
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    public void setShadowColor(int color, int width) {
        // Keeps the current offsets. Shadow takes ints, so the stored offsets are whole numbers
        // and the cast loses nothing.
        Shadow(width, (int) shadowDx, (int) shadowDy, color);
    }

    /** The shadow's blur width, offset and colour; a width of 0 draws no shadow. */
    public void Shadow(int width, int dx, int dy, int color) {
        shadowWidth = width;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        textView.setShadowLayer(width, dx, dy, color);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    /** The typeface with a style: Typeface.NORMAL or Typeface.BOLD. */
    public void setFontFace(Typeface typeface, int style) {
        typefaceFonts = typeface;
        // True only for exactly Typeface.BOLD; Typeface.BOLD_ITALIC gives false.
        bold = style == Typeface.BOLD;
        textView.setTypeface(typeface, style);
    }

    public void setFontType(Typeface typeface) {
        typefaceFonts = typeface;
        // Here bold is read from the typeface's own style instead.
        bold = typeface.isBold();
        textView.setTypeface(typeface);
    }

    /** The typeface the text is drawn with (with its style applied). */
    public Typeface getFontType() {
        return textView.getTypeface();
    }

    /** The typeface last chosen, without the style. */
    public Typeface getTypefaceFonts() {
        return typefaceFonts;
    }

    public boolean isBold() {
        return bold;
    }

    public void setText_Allignment(int gravity) {
        textView.setGravity(gravity);
    }

    public void setAllignmentIntValue(int value) {
        allignmentIntValue = value;
    }

    public int getAllignmentIntValue() {
        return allignmentIntValue;
    }

    /** Turns the underline on or off. */
    public void setUnderline() {
        // Each call flips the state: 0 becomes 1, 1 becomes 0.
        underlineState = underlineState == 0 ? 1 : 0;
        if (underlineState == 1) {
            // OR sets only the underline bit and AND with its complement clears only it, so the
            // other paint flags stay as they were.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /** Turns the underline on or off and shows the state on the underline button. */
    public void setUnderline(ImageButton button) {
        setUnderline();
        // Chosen after the toggle, so the icon shows the new state.
        button.setImageResource(underlineState == 1 ? R.drawable.underline_1 : R.drawable.underline);
    }

    public int getUnderlineState() {
        return underlineState;
    }

    public void setControlItemsHidden(boolean hidden) {
        // Inverted because StickerView's flag means shown, not hidden.
        setControlsShown(!hidden);
    }

    @Override
    protected void onSelected() {
        if (operationListener != null) {
            // This item is passed as the touch listener, since StickerView implements
            // View.OnTouchListener.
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
        if (operationListener != null) {
            // StickerView has already taken the item out of its parent before this runs.
            operationListener.onDelete();
        }
    }

    @Override
    protected void onTapped(MotionEvent e) {
        if (operationListener != null) {
            operationListener.onClick(e);
        }
    }

    @Override
    protected void onDoubleTapped() {
        if (operationListener != null) {
            operationListener.onTextViewEdit();
        }
    }
}
