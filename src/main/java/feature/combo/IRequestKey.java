package feature.combo;

/**
 * A key under which trading hours are asked for: its kind, the exchange parameter id it stands
 * for, and the submission of its query.
 */
public interface IRequestKey {

    /** How a key finds its hours. */
    enum RequestKeyType {
        /** One native exchange parameter id. */
        NATIVE,
        /** A smart contract routed by one native exchange parameter id. */
        SMART_NATIVE,
        /** A smart contract resolved over the exchanges it lists. */
        SMART,
        /** A combo, resolved over its legs. */
        COMBO
    }

    RequestKeyType getType();

    /** True when the key names something that can be asked for. */
    boolean isValid();

    /** The exchange parameter id the key stands for; null when it is not known. */
    String getParamId();

    /** Sends the key's query; the answer goes to the notification. */
    void submit(RequestNotification notification);

    /** Forgets what was received, so the next submit asks again. */
    void reset();
}
