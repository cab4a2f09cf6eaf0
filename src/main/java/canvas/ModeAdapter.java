/*
 * Lists activity.blendModeNames as plain text items, reusing the canvas_item layout with its image
 * area hidden. A tap records the selected position, converts the name to a PorterDuff.Mode, stores
 * it on the activity and applies it to the canvas. It then rebinds every item so that only the
 * selected one is highlighted. selected starts at 0, so the first name is highlighted before any
 * tap.
 */
package canvas;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalladex.blendme.BlendModes.BlendPhotoCanvas;
import com.dalladex.blendme.R;

/** The blend modes by name (Screen, Multiply, ...); a tap blends the texture in that mode. */
public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.Holder>
{
    private final Context context;
    private final BlendPhotoCanvas activity;
    private int selected;

    public ModeAdapter(Context context, BlendPhotoCanvas activity)
    {
        this.context = context;
        this.activity = activity;
    }

    static class Holder extends RecyclerView.ViewHolder
    {
        final TextView text;

        Holder(View item)
        {
            super(item);
            text = item.findViewById(R.id.item_text);
            ((View) item.findViewById(R.id.item_image).getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.canvas_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        holder.text.setText(activity.blendModeNames[position]);
        holder.text.setTextColor(context.getResources().getColor(position == selected ? R.color.text_select : R.color.text_color));
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time so the row's current position is used.
            int pos = holder.getAdapterPosition();
            selected = pos;
            // The name, uppercased, must equal a PorterDuff.Mode constant: "Screen" becomes
            // SCREEN. Any other name makes valueOf throw IllegalArgumentException.
            activity.blendMode = PorterDuff.Mode.valueOf(activity.blendModeNames[pos].toUpperCase());
            activity.canvasView.setBlendMode(activity.blendMode);
            // A full rebind moves the highlight from the old row to the new one.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount()
    {
        return activity.blendModeNames.length;
    }
}
