/*
 * Saves the picture through SaveClickListener.save and, if that succeeds, starts ShareActivity
 * with the saved image's Uri as a string extra. On failure it shows a toast and opens nothing.
 */
package canvas;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;
import com.dalladex.blendme.ShareActivity;

/** Saves the picture to the gallery and opens it in the share screen. */
public class ShareClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public ShareClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Uri uri = SaveClickListener.save(activity);
        if (uri == null)
        {
            Toast.makeText(activity, "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        // The receiving screen must read the extra under this exact key and parse it back into a
        // Uri.
        intent.putExtra("imageToShare-uri", uri.toString());
        activity.startActivity(intent);
    }
}
