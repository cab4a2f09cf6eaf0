/*
 * Saves what the canvas container shows as a PNG in the gallery and reports the outcome in a
 * toast. save() draws the container's view tree into a bitmap of its current size, so overlays
 * such as the watermark are included. On Android Q and later it inserts an entry through
 * MediaStore under Pictures/BlendMe. On older versions it writes a file in the public
 * Pictures/BlendMe folder. Any exception makes it return null, which callers here treat as
 * failure.
 */
package canvas;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

/** Saves the picture as shown (watermark included while it shows) to the gallery. */
public class SaveClickListener implements View.OnClickListener
{
    private final BlendPhotoCanvas activity;

    public SaveClickListener(BlendPhotoCanvas activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Toast.makeText(activity, save(activity) != null ? "Image saved to gallery" : "Could not save the image", Toast.LENGTH_SHORT).show();
    }

    /** Writes Pictures/BlendMe/BlendMe_n.png and returns its Uri, or null when that fails. */
    public static Uri save(BlendPhotoCanvas activity)
    {
        View picture = activity.binding.canvasContainer;
        // The bitmap takes the container's laid-out size, so the container must have been
        // measured; a zero size makes createBitmap throw, which the catch does not cover.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        // The number is from 0 to 999, so names can repeat; on the file path, FileOutputStream
        // overwrites an existing file with the same name.
        String name = "BlendMe_" + new Random().nextInt(1000) + ".png";
        try
        {
            Uri uri;
            // From Q on, the write goes through the content resolver with RELATIVE_PATH rather
            // than by file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/BlendMe");
                uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BlendMe");
                folder.mkdirs();
                uri = Uri.fromFile(new File(folder, name));
            }
            // A file Uri from the older path is written directly; a MediaStore Uri is opened
            // through the resolver. If insert returned null, getScheme throws and the catch
            // returns null.
            try (OutputStream out = uri.getScheme().equals("file") ? new FileOutputStream(uri.getPath()) : activity.getContentResolver().openOutputStream(uri))
            {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return uri;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
