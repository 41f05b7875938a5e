package feature.company.fundamentals.logic;

/**
 * The content of one cell of a fundamentals table: its text and how it is aligned.
 */
public class CellValue {
    private static final CellValue EMPTY = new CellValue("", Alignement.LEFT);

    private final String text;
    private final Alignement alignment;

    public CellValue(String text, Alignement alignment) {
        this.text = text == null ? "" : text;
        this.alignment = alignment;
    }

    /** A cell with no text. */
    public static CellValue empty() {
        return EMPTY;
    }

    public String getText() {
        return text;
    }

    public Alignement getAlignment() {
        return alignment;
    }

    public boolean isEmpty() {
        return text.isEmpty();
    }

    @Override
    public String toString() {
        return text;
    }
}
