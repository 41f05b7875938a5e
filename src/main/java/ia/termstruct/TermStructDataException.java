package ia.termstruct;

/**
 * The data of a term structure chart could not be read, for instance because a dataset is not
 * of the kind the chart expects.
 */
public class TermStructDataException extends Exception {

    private static final long serialVersionUID = 1L;

    public TermStructDataException(String message) {
        super(message);
    }

    public TermStructDataException(Throwable cause) {
        super(cause);
    }
}
