package util;

/**
 * App-wide values: the plan prices the subscription screen shows, and whether a premium plan is
 * held (set from the saved plan flags).
 */
public class Globals {

    public static String weekPrice = "$1.99";
    public static String monthPrice = "$4.99";
    public static String yearPrice = "$29.99";

    public static boolean isPremium = false;
}
