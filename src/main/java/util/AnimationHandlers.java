package util;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/** Starts an animation on a view and hands back a handler for what follows it. */
public class AnimationHandlers
{
    public static Handler start(View view, Animation animation)
    {
        view.startAnimation(animation);
        return new Handler();
    }
}
