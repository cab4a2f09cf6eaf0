/*
 * Looks up each view of canvas_layout once from the given root and keeps it in a public final
 * field, so the double-exposure editor reaches its views through this object instead of repeated
 * findViewById calls; ConsentUpdater, for example, shows adLayout or removeWatermarkLayout through
 * it. A field is null when the root holds no view with that id.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalladex.blendme.R;

/** The views of canvas_layout that the double-exposure editor uses. */
public class CanvasLayoutBinding
{
    /**
     * Typed fields rely on findViewById's generic cast: a view with the right id but another class
     * throws ClassCastException at its assignment in the constructor.
     */
    public final RecyclerView imagesRecycler, modesRecycler, texturesRecycler;
    public final SeekBar opacitySeekBar, brightnessSeekBar, contrastSeekBar, sizeSeekBar;
    public final ImageButton colorButton;
    public final ImageView photoImage;
    public final ViewGroup canvasHolder;
    public final TextView titleText, colorText, downloadStatusText;
    public final Button toggleButton;
    /**
     * Typed as plain View, so callers get only View methods such as click listeners and visibility
     * unless they cast.
     */
    public final View headerButton, resetButton, saveButton, shareButton, actionButton, exportButton,
            undoButton, closePanelButton;
    public final View canvasContainer, toolbarLayout, toolButton, optionButton;
    /**
     * Panels that the editor shows or hides with setVisibility.
     */
    public final View adLayout, removeWatermarkLayout, loadingLayout, fullScreenLayout, colorPanel,
            textureLayout, colorOptionsLayout, downloadLayout, exitLayout;

    /**
     * Root must be the inflated canvas_layout or a view that contains it, because each lookup
     * searches only the root's subtree.
     */
    public CanvasLayoutBinding(View root)
    {
        imagesRecycler = root.findViewById(R.id.images_recycler);
        modesRecycler = root.findViewById(R.id.modes_recycler);
        texturesRecycler = root.findViewById(R.id.textures_recycler);
        opacitySeekBar = root.findViewById(R.id.opacity_seek_bar);
        brightnessSeekBar = root.findViewById(R.id.brightness_seek_bar);
        contrastSeekBar = root.findViewById(R.id.contrast_seek_bar);
        sizeSeekBar = root.findViewById(R.id.size_seek_bar);
        colorButton = root.findViewById(R.id.color_button);
        photoImage = root.findViewById(R.id.photo_image);
        canvasHolder = root.findViewById(R.id.canvas_holder);
        titleText = root.findViewById(R.id.title_text);
        colorText = root.findViewById(R.id.color_text);
        downloadStatusText = root.findViewById(R.id.download_status_text);
        toggleButton = root.findViewById(R.id.toggle_button);
        headerButton = root.findViewById(R.id.header_button);
        resetButton = root.findViewById(R.id.reset_button);
        saveButton = root.findViewById(R.id.save_button);
        shareButton = root.findViewById(R.id.share_button);
        actionButton = root.findViewById(R.id.action_button);
        exportButton = root.findViewById(R.id.export_button);
        undoButton = root.findViewById(R.id.undo_button);
        closePanelButton = root.findViewById(R.id.close_panel_button);
        canvasContainer = root.findViewById(R.id.canvas_container);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        toolButton = root.findViewById(R.id.tool_button);
        optionButton = root.findViewById(R.id.option_button);
        adLayout = root.findViewById(R.id.ad_layout);
        removeWatermarkLayout = root.findViewById(R.id.remove_watermark_layout);
        loadingLayout = root.findViewById(R.id.loading_layout);
        fullScreenLayout = root.findViewById(R.id.full_screen_layout);
        colorPanel = root.findViewById(R.id.color_panel);
        textureLayout = root.findViewById(R.id.texture_layout);
        colorOptionsLayout = root.findViewById(R.id.color_options_layout);
        downloadLayout = root.findViewById(R.id.download_layout);
        exitLayout = root.findViewById(R.id.exit_layout);
    }
}
