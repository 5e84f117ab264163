// Stand-in for Play Billing (not served here): the pending purchases params.
package B;

public class e {
    public e(int enabledFor) {
    }
}
