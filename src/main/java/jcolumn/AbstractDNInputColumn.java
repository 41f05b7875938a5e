package jcolumn;

import java.text.ParseException;
import java.util.List;

import javax.swing.table.TableCellEditor;

import feature.spreadbuilder.ui.SpreadBuilderGrid;
import jclient.Order;
import jclient.TableRow;
import jtable.basic.CellContext;
import trader.common.ValidationException;
import veldaren.JTSCellEditor;
import veldaren.JTSDelayedCombo;

/**
 * Spread builder input column: shows one value of the grid and edits it through a combo whose
 * choices are a ladder of values around the current one.
 */
public abstract class AbstractDNInputColumn<T> extends Column {

    /** Built with the first editor and kept for the column's life. */
    private transient JTSDelayedCombo inputCombo;

    protected AbstractDNInputColumn(int columnId) {
        super(columnId, null);
    }

    /** The grid's current value for this column. */
    protected abstract T getValue(SpreadBuilderGrid spreadGrid);

    /** Stores an edited value in the grid. */
    protected abstract void setValue(SpreadBuilderGrid spreadGrid, T value);

    protected abstract T parseValue(String value) throws ParseException;

    /** The text of a value; an unset value gives an empty string. */
    protected abstract String formatValue(T value);

    /** The combo choices offered around the value. */
    protected abstract List<String> buildLabels(SpreadBuilderGrid spreadGrid, T value);

    static JTSDelayedCombo getInputCombo(AbstractDNInputColumn<?> column) {
        return column.inputCombo;
    }

    /** The order the row edits, or null for a row without one. */
    protected Order getOrder(TableRow row) {
        return row == null ? null : row.getOrder();
    }

    @Override
    public Object extractValue(TableRow row) {
        return row instanceof SpreadBuilderGrid ? formatValue(getValue((SpreadBuilderGrid) row)) : null;
    }

    @Override
    public boolean isEditable(CellContext<Object> context, Object row) {
        return row instanceof SpreadBuilderGrid;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public TableCellEditor getCellEditorFor(CellContext context, Object row) {
        if (inputCombo == null) {
            inputCombo = new JTSDelayedCombo();
            // the choice handler writes the chosen text, so it serves the text combo
            inputCombo.initHotList((veldaren.table.EditorComponent) new DNInputComboEditor(this, inputCombo));
            setCellEditor(new JTSCellEditor(inputCombo));
        }
        if (row instanceof SpreadBuilderGrid) {
            SpreadBuilderGrid grid = (SpreadBuilderGrid) row;
            T value = getValue(grid);
            String text = formatValue(value);
            inputCombo.setText(text);
            inputCombo.setChoices(buildLabels(grid, value), text);
        }
        return getCellEditor();
    }

    @Override
    protected void applyValue(CellContext context, Object row, Object value) throws ValidationException {
        if (!(row instanceof SpreadBuilderGrid)) {
            return;
        }
        String text = value == null ? "" : value.toString().trim();
        try {
            setValue((SpreadBuilderGrid) row, text.isEmpty() ? null : parseValue(text));
        } catch (ParseException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
