package android;

/**
 * Told the user id that the bridge wants synced.
 */
public interface s9 {

    /**
     * Called by p9.d() with a user id that is not yet synced.
     */
    void a(String userId);
}
