/* Stand-in for the Play Billing product details type (see c_2): the app keeps fields of it and uses none of its members. */
package g1;

public class i {
}
