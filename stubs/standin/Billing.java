// Stand-in for the billing service (not rebuilt here): every order answers unpaid.
package standin;

public class Billing {

    /** Returns whether the order was paid: never, here. */
    public static boolean pay(String order) {
        System.out.println("[billing] order " + order + ": unpaid");
        return false;
    }
}
