package feature.blotter.export;

/**
 * A stylesheet of the blotter export could not be read or changed.
 */
public class StylesheetException extends Exception {

    private static final long serialVersionUID = 1L;

    public StylesheetException(String message, Throwable cause) {
        super(message, cause);
    }
}
