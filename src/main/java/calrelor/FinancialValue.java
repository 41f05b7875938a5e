package calrelor;

/**
 * Login result: with a text, the credentials or message the server exchange produced; without
 * one, the login went through.
 */
class FinancialValue extends Exception {

    private final boolean ok;

    /** The login went through. */
    FinancialValue() {
        super("OK");
        ok = true;
    }

    FinancialValue(String text) {
        super(text == null ? "" : text);
        ok = false;
    }

    /** True for the result of a login that went through. */
    boolean isOk() {
        return ok;
    }
}
