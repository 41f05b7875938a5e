package jfix;

/**
 * The model summary exchange with the server: what a model summary request (see
 * ModelSummaryRequest) asks for.
 */
public final class FixModelSummaryRequest {

    /** The part of a model's summary asked for; its code goes in tag 6914. */
    public enum DataType {
        /** The positions held in the model. */
        POSITIONS("P"),
        /** The cash balances of the model. */
        CASH("C"),
        /** The indicators of the model's holdings. */
        INDICATORS("I"),
        /** The details of the model's holdings. */
        DETAILS("D");

        private final String code;

        DataType(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }

    private FixModelSummaryRequest() {
    }
}
