// Stand-in for Play Billing (not served here): the builder of a query product (d id, e type) and of flow product details params (d details, e offer token).
package D;

public class b_2 {
    public Object d;
    public String e;

    public b_2(int unused) {
    }
}
