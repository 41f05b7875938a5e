package jalrotor.models;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/**
 * A column of the accounts-by-model table. Its category says whether it belongs to the core
 * columns ("Core") or to a model; its group names the heading it stands under.
 */
public abstract class ModelColumn<R> extends NonEditableColumn<R, CellContext<R>> {
    public static final String CORE = "Core";

    private final String category;
    private final String group;

    protected ModelColumn(int columnId, String headerText, int width, String category, String group) {
        super(columnId, headerText, width);
        this.category = category == null ? "" : category;
        this.group = group == null ? "" : group;
    }

    /** "Core" for the core columns, else the kind of model column. */
    public String getCategory() {
        return category;
    }

    /** The heading the column stands under: the model's name, or the core group's. */
    public String getGroup() {
        return group;
    }

    public boolean isCore() {
        return CORE.equals(category);
    }
}
