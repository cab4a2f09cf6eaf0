package databinding;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalladex.blendme.R;

import bindings.ActivitySubscriptionBinding;

/**
 * Sets an activity's content view and returns the binding of that layout (null for a layout that
 * has none).
 */
public class DataBindingUtil {

    public static Object setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (layoutId == R.layout.activity_subscription) {
            return new ActivitySubscriptionBinding(content.getChildAt(0));
        }
        return null;
    }
}
