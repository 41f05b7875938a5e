package trader.common;

/**
 * A value received from the server cannot be read into a cell: its name or format is not one the
 * reader knows. The message names the offending entry.
 */
public class CellValueCalculator extends Exception {

    private static final long serialVersionUID = 1L;

    public CellValueCalculator(String message) {
        super(message);
    }
}
