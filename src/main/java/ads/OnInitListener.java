package ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Ads SDK start: nothing waits on it (the int is the caller's tag). */
public class OnInitListener implements OnInitializationCompleteListener
{
    public OnInitListener(int tag)
    {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status)
    {
    }
}
