package util;

import com.dalladex.blendme.Subscription;

/**
 * Leaving the subscription screen: drops the tasks it still has waiting on its handler.
 */
public class BackPressAction {

    public BackPressAction(Subscription activity) {
        activity.handler.removeCallbacksAndMessages(null);
    }
}
