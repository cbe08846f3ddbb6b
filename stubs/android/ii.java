package android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the in-app billing manager: there is no store here, so every purchase answers
 * unpaid (b(0)) unless a test's own call to setPaidCoins set a paid amount.
 */
public class ii {

    /** Told the outcome of a purchase. */
    public interface b {
        /** The coins paid for the order; 0 when unpaid. */
        void b(int coin);

        /** The purchase could not start. */
        void a();
    }

    private static int paidCoins;

    private final b listener;
    private boolean released;

    public ii(Activity activity, boolean debug, b listener) {
        this.listener = listener;
    }

    /** For tests only: the coins that the next purchases pay. */
    public static void setPaidCoins(int coins) {
        paidCoins = coins;
    }

    /** Whether the billing connection is set up. */
    public boolean d() {
        return !released;
    }

    /** Whether billing is ready. */
    public boolean e() {
        return !released;
    }

    /** Buys the order. */
    public void a(Activity activity, String orderId) {
        if (!released) {
            listener.b(paidCoins);
        } else {
            listener.a();
        }
    }

    /** What awaits an activity result: the stand-in never waits for one. */
    public Object c() {
        return null;
    }

    /** An activity result for a purchase. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** Releases the billing connection. */
    public void f() {
        released = true;
    }
}
