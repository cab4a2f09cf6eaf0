package bindingutil;

import android.app.Activity;
import android.view.ViewGroup;

import databinding.CanvasLayoutBinding;

/** Sets an activity's layout and hands back the binding of its views. */
public class ActivityBinder
{
    public static CanvasLayoutBinding bind(Activity activity, int layoutId)
    {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return new CanvasLayoutBinding(content.getChildAt(0));
    }
}
