package feature.company.fundamentals.logic;

/**
 * A data cell of the fundamentals grid: a figure's text, right aligned like numbers, with the
 * number it stands for so columns can be compared.
 */
public class CellValueGrid extends CellValue {
    private final double value;

    /**
     * @param text the text shown
     * @param value the figure; Double.MAX_VALUE when the text is not a number
     */
    public CellValueGrid(String text, double value) {
        super(text, Alignement.RIGHT);
        this.value = value;
    }

    /** A cell of text that stands for no figure. */
    public CellValueGrid(String text) {
        this(text, Double.MAX_VALUE);
    }

    public double getValue() {
        return value;
    }

    public boolean hasValue() {
        return value != Double.MAX_VALUE;
    }
}
