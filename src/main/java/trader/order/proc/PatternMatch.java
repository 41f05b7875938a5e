package trader.order.proc;

/**
 * Text matching of order prompt messages.
 */
final class PatternMatch {

    /** The text of a prompt message that brings none of its own: empty, so any text matches. */
    static final String DEFAULT_TEXT = "";

    private PatternMatch() {
    }

    /** A prompt answer is an acceptance when the first option (position 0) was chosen. */
    static boolean isAccepted(int choice) {
        return choice == 0;
    }

    /**
     * Records the message, filled with the parameters, as a precaution of the order for the server
     * to report, and stops the order's checks.
     */
    static void report(jclient.Order order, feature.messages.Message2 message, ResultCallback callback, String params) {
        String text = params == null ? message.text() : message.format(params);
        iserver.LicenseCheck.get().precautions().add(order, ixnorel.Diagnostics.of(message.id(), message.title(), text));
        callback.cancel(feature.clientqueryengine.CQEServices.QueryType.NONE);
    }
}
