package ads;

import com.google.android.gms.ads.AdRequest;

/** Builds the editor's ad requests (the int is the caller's request kind; all are plain). */
public class AdRequestBuilder extends AdRequest.Builder
{
    public AdRequestBuilder(int kind)
    {
    }
}
