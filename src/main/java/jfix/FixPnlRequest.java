package jfix;

/**
 * A daily PnL request. The request type says what the request's level and argument name: an
 * account, a model, a strategy or a subscription key; its code goes out in the request.
 */
public class FixPnlRequest {

    /** The kinds of PnL request, with the code sent for each. */
    public enum RequestType {
        ACCOUNT("A"),
        MODEL("M"),
        STRATEGY("S"),
        KEY("K");

        private final String code;

        RequestType(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }

        /** The code sent in the request. */
        @Override
        public String toString() {
            return code;
        }
    }
}
