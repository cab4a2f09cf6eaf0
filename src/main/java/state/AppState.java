package state;

/** What the running app knows about the purchase, ads and premium locks. */
public class AppState
{
    public static boolean isPurchased;
    public static boolean adsDisabled;
    public static boolean locksUnlocked;
}
