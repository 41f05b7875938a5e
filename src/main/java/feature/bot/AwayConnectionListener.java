package feature.bot;

/**
 * Told when the connection to the away server comes up or goes down.
 */
public interface AwayConnectionListener {

    void onConnectionChanged(boolean connected);
}
