// Stand-in for Play Billing (not served here): the acknowledge params; b is the purchase token.
package O;

public class a_2 {
    public String b;
}
