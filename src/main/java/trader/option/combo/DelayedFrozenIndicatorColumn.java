package trader.option.combo;

import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.TopView;

import trader.option.combo.OptionComboLegData.RowType;

/**
 * Narrow column that marks legs whose quotes are delayed or frozen. The layout switches it on and
 * off with setFrozen; while off, every cell is empty.
 */
public class DelayedFrozenIndicatorColumn extends OptionLegColumn<Object> {

    private final TableCellRenderer headerRenderer = new DelayedFrozenIndicatorRenderer(this);
    private boolean frozen;

    public DelayedFrozenIndicatorColumn() {
        super(OptionComboLayout.DELAYED_FROZEN_COLUMN);
    }

    @Override
    public String getHeaderText() {
        return "";
    }

    /** The header cell is drawn without text. */
    @Override
    public TableCellRenderer getHeaderRenderer() {
        return headerRenderer;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /** Shows or hides the indicators. */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * The leg's top view name (e.g. DELAYED_FROZEN) when the indicators are on and the leg's data
     * is delayed or frozen; empty otherwise.
     */
    @Override
    Object getValue(ComboLeg data) {
        if (!frozen || data == null || data.getRowType() != RowType.LEG) {
            return "";
        }
        Contract2 contract = data.getContract();
        if (Contract2.isEmpty(contract)) {
            return "";
        }
        TopView view = OptionComboLayout.resolveTopView(contract, TopView.FROZEN);
        return view == TopView.DELAYED_FROZEN || view == TopView.FROZEN ? view.name() : "";
    }

    /** The indicator is read only. */
    @Override
    boolean applyValue(ComboLeg data, Object val) {
        return false;
    }

    @Override
    boolean isDirectEdit() {
        return false;
    }
}
