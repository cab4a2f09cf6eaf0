/*
 * Backs two lists on the editor screen, picked by type. In type 0 each position p shows texture
 * number p+1 of activity.currentCategory. In type 1 the categories come first, then the added
 * photos, then the add tile. The first three categories are drawable resources; the others are
 * folders of lockLimit PNGs in the app's private "BlendMagic" directory. A tap on a category that
 * is not on disk downloads it on a background thread. Once the download completes, showCategory
 * makes it current and refreshes both this adapter and activity.textureAdapter. Choosing a texture
 * or photo goes through blend(), which scales it and sets it on the canvas.
 */
package canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;
import com.dalladex.blendme.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import state.AppState;

/**
 * type 0: the 20 textures of the current category; a tap blends one, premium ones stay locked.
 * type 1: the images: the texture categories, then any second photos added, then the tile that
 * adds one (gallery, then CropView's mode 1); a category not
 * bundled downloads its textures from the server first, a photo tap blends the photo.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder>
{
    private final BlendPhotoCanvas activity;
    private final int type;
    /**
     * Photos live only in this adapter's memory, in the order added; index i sits at position
     * categoryNames.length + i.
     */
    private final ArrayList<Bitmap> photos = new ArrayList<>();

    public FilterAdapter(BlendPhotoCanvas activity, int type)
    {
        this.activity = activity;
        this.type = type;
    }

    static class Holder extends RecyclerView.ViewHolder
    {
        final ImageView image, lock;
        final TextView text;

        Holder(View item)
        {
            super(item);
            image = item.findViewById(R.id.item_image);
            lock = item.findViewById(R.id.item_lock);
            text = item.findViewById(R.id.item_text);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.canvas_item, parent, false));
    }

    @Override
    public int getItemCount()
    {
        // For example, with 5 categories and 2 photos, type 1 has 8 items: 0–4 are categories, 5–6
        // are photos and 7 is the add tile.
        return type == 0 ? activity.lockLimit : activity.categoryNames.length + photos.size() + 1;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        // The position is read at tap time, not bind time, so it stays correct after items are
        // inserted.
        holder.itemView.setOnClickListener(v -> onTap(holder.getAdapterPosition()));
        if (type == 0)
        {
            String category = activity.currentCategory;
            holder.image.setImageBitmap(texture(category, position + 1));
            holder.lock.setVisibility(isLocked(category, position + 1) ? View.VISIBLE : View.GONE);
            holder.text.setText(String.valueOf(position + 1));
        }
        else if (position < activity.categoryNames.length)
        {
            String category = activity.categoryNames[position];
            // A category that is not fully on disk shows the download icon instead of its first
            // texture.
            Bitmap first = isStored(category) ? texture(category, 1) : null;
            if (first != null)
                holder.image.setImageBitmap(first);
            else
                holder.image.setImageResource(R.drawable.texture_download);
            holder.text.setText(category);
            holder.text.setTextColor(activity.getResources().getColor(category.equals(activity.currentCategory) ? R.color.text_select : R.color.text_color));
        }
        else if (position == getItemCount() - 1)
        {
            holder.image.setImageResource(R.drawable.gallery);
            holder.text.setText("Add photo");
            holder.text.setTextColor(activity.getResources().getColor(R.color.text_color));
        }
        else
        {
            holder.image.setImageBitmap(photos.get(position - activity.categoryNames.length));
            holder.text.setText("photo");
        }
    }

    /** A second photo for the images list: shown after the categories and blended at once. */
    public void addPhoto(Bitmap photo)
    {
        photos.add(photo);
        // After the add, the new photo is the item just before the add tile. With 5 categories and
        // now 3 photos the count is 9, so it is inserted at 7.
        notifyItemInserted(getItemCount() - 2);
        blend(photo);
    }

    private void onTap(int position)
    {
        if (type == 0)
        {
            if (isLocked(activity.currentCategory, position + 1))
                Toast.makeText(activity, "Premium texture: locked", Toast.LENGTH_SHORT).show();
            else
                blend(texture(activity.currentCategory, position + 1));
        }
        else if (position == getItemCount() - 1)
            activity.pickSecondPhoto();
        else if (position >= activity.categoryNames.length)
            blend(photos.get(position - activity.categoryNames.length));
        else if (isStored(activity.categoryNames[position]))
            showCategory(activity.categoryNames[position]);
        else if (!activity.isNetworkConnected())
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
        else
            download(activity.categoryNames[position]);
    }

    private void blend(Bitmap bitmap)
    {
        // Scaled to a square of the screen's width; setTexture then rescales it to the photo's
        // size.
        activity.blendBitmap = Bitmap.createScaledBitmap(bitmap, activity.screenWidth, activity.screenWidth, true);
        activity.canvasView.setTexture(activity.blendBitmap);
    }

    private void showCategory(String category)
    {
        activity.currentCategory = category;
        // Both adapters refresh: this one moves the category highlight, and the textures list
        // reloads from the new category.
        notifyDataSetChanged();
        activity.textureAdapter.notifyDataSetChanged();
        activity.binding.texturesRecycler.scrollToPosition(0);
    }

    /** Categories before index 3 are bundled; the others are premium from index 2 of 20 on. */
    private boolean isLocked(String category, int number)
    {
        // Example: the category at index 4, texture 1 is free. Texture 5 stays locked unless a
        // purchase is recorded or the pref "<category>5lock" holds "unlocked".
        return categoryIndex(category) >= 3 && number >= 2 && !AppState.isPurchased
                && !"unlocked".equals(activity.prefs.getString(category + number + "lock", "null"));
    }

    private int categoryIndex(String category)
    {
        for (int i = 0; i < activity.categoryNames.length; i++)
            if (activity.categoryNames[i].equals(category))
                return i;
        // An unknown name gives −1, which the checks below treat like a bundled category.
        return -1;
    }

    private File folder(String category)
    {
        // getDir creates the private directory if needed; each category has a subfolder named
        // after it.
        return new File(activity.getDir("BlendMagic", Context.MODE_PRIVATE), category);
    }

    private boolean isStored(String category)
    {
        if (categoryIndex(category) < 3)
            return true;
        String[] files = folder(category).list();
        // A folder with fewer or more files than lockLimit counts as not stored, so a tap offers
        // the download again.
        return files != null && files.length == activity.lockLimit;
    }

    private Bitmap texture(String category, int number)
    {
        if (categoryIndex(category) < 3)
            return BitmapFactory.decodeResource(activity.getResources(),
                    activity.getResources().getIdentifier(category + number, "drawable", activity.getPackageName()));
        try (InputStream in = new FileInputStream(new File(folder(category), category + number + ".png")))
        {
            return BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            // A missing or unreadable file gives null instead of an exception.
            return null;
        }
    }

    /** Fetches serverUrl/category/category1.png ... category20.png, showing the progress. */
    private void download(String category)
    {
        activity.binding.downloadLayout.setVisibility(View.VISIBLE);
        activity.binding.downloadStatusText.setText("Downloading 0/" + activity.lockLimit);
        // Network and file I/O run off the main thread; every view change is posted back through
        // runOnUiThread.
        new Thread(() -> {
            File dir = folder(category);
            // Files go to a ".part" folder first and replace the category folder only after all
            // lockLimit files arrive. This means a failed download never leaves a partial folder
            // under the category's name.
            File part = new File(activity.getDir("BlendMagic", Context.MODE_PRIVATE), category + ".part");
            BlendPhotoCanvas.deleteRecursive(part);
            part.mkdirs();
            try
            {
                for (int j = 1; j <= activity.lockLimit; j++)
                {
                    String name = category + j + ".png";
                    try (InputStream in = new URL(activity.serverUrl + category + "/" + name).openStream();
                         OutputStream out = new FileOutputStream(new File(part, name)))
                    {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read reports the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; )
                            out.write(buffer, 0, n);
                    }
                    // Copied into a local so the posted lambda shows this file's count, not a
                    // later value of j.
                    String status = "Downloading " + j + "/" + activity.lockLimit;
                    activity.runOnUiThread(() -> activity.binding.downloadStatusText.setText(status));
                }
                BlendPhotoCanvas.deleteRecursive(dir);
                // On success the progress layout stays visible with the completed message; only
                // the failure path hides it.
                part.renameTo(dir);
                activity.runOnUiThread(() -> {
                    activity.binding.downloadStatusText.setText("Download completed");
                    showCategory(category);
                });
            }
            catch (Exception e)
            {
                activity.runOnUiThread(() -> {
                    activity.binding.downloadLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, "Download failed, try again", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }
}
