/*
 * A dialog fragment that lets the user retype the text of one StickerTextView. The caller sets the
 * target with setUpdateText before showing it. onCreateDialog copies the target's current text
 * into a fresh EditText, and the Done button writes the edited text back. Cancel leaves the target
 * unchanged.
 */
package com.dalladex.blendme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The dialog that edits the text of updatedTextview. It is shown either with show() from the
 * activity given to the constructor, or with show(FragmentManager, tag).
 */
public class DialogView_Window extends DialogFragment {

    public StickerTextView updatedTextview;
    private Context context;
    EditText editText;

    public DialogView_Window() {
    }

    /**
     * The context must be a FragmentActivity, because show() casts it to one to get the fragment
     * manager. The no-argument constructor leaves it null, so a dialog built that way can only be
     * shown with show(FragmentManager, tag).
     */
    public DialogView_Window(Context context) {
        this.context = context;
    }

    public void setUpdateText(StickerTextView textView) {
        updatedTextview = textView;
    }

    public void show() {
        // Returns early while the fragment is already attached, so a second call does not add it
        // again under the same tag.
        if (isAdded()) {
            return;
        }
        show(((FragmentActivity) context).getSupportFragmentManager(), "DialogView_Window");
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new EditText is built each time the dialog is created, and the field keeps it so the
        // Done listener reads this same one. With no target set, the box starts empty and Done
        // changes nothing.
        editText = new EditText(requireContext());
        if (updatedTextview != null) {
            editText.setText(updatedTextview.getText());
            // Puts the cursor after the last character; for "Hello" the selection lands at 5.
            editText.setSelection(editText.getText().length());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Edit text")
                .setView(editText)
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (updatedTextview != null) {
                            updatedTextview.setText(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
