package feature.fyi.lib.communication;

/**
 * Receives the answer to a delivery preferences query. It is kept with the update and remove
 * callers, so the next answer on delivery preferences reaches all of them.
 */
public interface DeliveryPrefsCallback extends MessageCallback {
}
