/* Stand-in for the Play Billing purchases-query parameters builder (see g1/c_2): only the members the app calls. */
package A2;

public class c_2 {
    /** The product type to query ("subs"). */
    public String b;

    public c_2(int kind) {
    }

    /** Builds the query parameters: the product type. */
    public String b() {
        return b;
    }
}
