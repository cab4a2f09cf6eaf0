package consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ads consent in the "consent" preferences. No consent-form service is built here, so
 * consent is taken as given (as where none is required); the int is the caller's tag.
 */
public class ConsentManager
{
    public static SharedPreferences consentPrefs;

    public ConsentManager(Context context, int tag)
    {
        consentPrefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
        if (!consentPrefs.contains("consent"))
            consentPrefs.edit().putBoolean("consent", true).commit();
    }
}
