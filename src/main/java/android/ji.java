package android;

/**
 * Logs finished orders.
 */
public final class ji {

    private ji() {
    }

    /** An order paid in the app. */
    public static void a(String orderId) {
        // Only a debug log line is written for the paid order.
        mi.a("order paid in the app: " + orderId);
    }

    /** An order paid on the web. */
    public static void b(String orderId) {
        mi.a("order paid on the web: " + orderId);
    }
}
