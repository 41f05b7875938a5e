package rallero;

/**
 * Receives market data; the data may come from the broker's own farms or from an outside feed.
 */
public interface IMktDataRecipient {

    /** Where market data comes from. */
    enum DataSource {
        IB,
        ESIGNAL;

        public boolean isExternal() {
            return this != IB;
        }
    }
}
