package ui;

import android.view.View;
import android.widget.Toast;

import com.dalladex.blendme.BlendShapesActivity;

/**
 * The third tab, auto cut: spends one of the free auto cuts (stored with setAutoCutCount) and
 * opens AutoCutPhoto on the photo. With none left it only says so.
 */
public class NextTabListener implements View.OnClickListener {
    BlendShapesActivity activity;

    public NextTabListener(BlendShapesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.autoCutCount <= 0) {
            Toast.makeText(activity, "No free auto cuts left", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.autoCutCount--;
        // The last one is stored negative: the screen reads a stored 0 as unset.
        activity.setAutoCutCount(activity.autoCutCount > 0 ? activity.autoCutCount : -1);
        activity.autoCutCountText.setText(activity.autoCutCount + "");
        activity.startAutoCut();
    }
}
