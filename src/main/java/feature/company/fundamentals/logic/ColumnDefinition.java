package feature.company.fundamentals.logic;

/**
 * The header cell of a fundamentals table column: its title, the description shown as its
 * tooltip, and how the column is aligned.
 */
public class ColumnDefinition extends CellValue {
    private final String description;

    public ColumnDefinition(String title, String description, Alignement alignment) {
        super(title, alignment);
        this.description = description;
    }

    public String getTitle() {
        return getText();
    }

    /** The tooltip of the header; null when there is none. */
    public String getDescription() {
        return description;
    }
}
