package util;

import com.google.android.gms.ads.AdRequest;

import ads.AdRequestBuilder;

/** The ad request built by an AdRequestBuilder. */
public class AdRequestHelper extends AdRequest
{
    public AdRequestHelper(AdRequestBuilder builder)
    {
        super(builder);
    }
}
