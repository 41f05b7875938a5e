package norveza;

/**
 * A change of the ladder's columns a column controller applies to its table: LAYOUT_CHANGED when
 * the columns were merged again and the table must build its columns anew, KEEP_LAYOUT when the
 * columns stay and only their cells are shown again.
 */
public class ColumnStateUpdate {

    /** The set or order of the columns changed. */
    public static final int LAYOUT_CHANGED = 1;
    /** The columns stay as they are; their cells changed. */
    public static final int KEEP_LAYOUT = 2;

    private final LadderColumnController controller;
    private final int state;

    public ColumnStateUpdate(LadderColumnController controller, int state) {
        this.controller = controller;
        this.state = state;
    }

    /** The controller whose columns changed. */
    public LadderColumnController getController() {
        return controller;
    }

    public int getState() {
        return state;
    }

    /** Whether the table must build its columns anew: any state but KEEP_LAYOUT. */
    public boolean isLayoutChanged() {
        return state != KEEP_LAYOUT;
    }

    /** Shows the change in the ladder model: its structure when the layout changed, else its cells. */
    public void apply(ClickTraderContext2 model) {
        if (model == null) {
            return;
        }
        if (isLayoutChanged()) {
            model.fireTableStructureChanged();
        } else {
            model.fireTableDataChanged();
        }
    }

    @Override
    public String toString() {
        return "ColumnStateUpdate[" + state + "]";
    }
}
