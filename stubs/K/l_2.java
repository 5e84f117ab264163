// Stand-in for Play Billing (not served here): the subscription update params of a flow.
package K;

public class l_2 {
    public int a;
    public String b;
    public String c;
}
