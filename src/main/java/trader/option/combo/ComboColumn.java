package trader.option.combo;

import java.awt.Component;
import java.util.Collection;
import java.util.Objects;

import jsecdef.ChainContract;

/**
 * A combo-leg column whose cells are picked from a list of choices (side, put/call, strike,
 * expiry, open/close). Subclasses supply the choices; rows whose value is not among them can be
 * hidden.
 */
public abstract class ComboColumn<T> extends OptionLegColumn<T> {

    private boolean m_expanded;

    public ComboColumn(int columnId) {
        super(columnId);
    }

    /** Shows the long form of the values where true. */
    public void setExpanded(boolean expanded) {
        m_expanded = expanded;
    }

    public boolean isExpanded() {
        return m_expanded;
    }

    /** Takes the option contracts the choices are built from; columns without such choices keep theirs. */
    public <C extends ChainContract> void process(Collection<C> options) {
        // Columns with fixed choices (side, put/call, open/close) take nothing from the chain.
    }

    /** The values a leg's cell may take; null where the cell is edited freely. */
    T[] getChoices(ComboContext context, ComboLeg leg) {
        return null;
    }

    /** The choices offered for a leg: all of them unless a column narrows them. */
    T[] filterRows(ComboContext context, ComboLeg leg) {
        return getChoices(context, leg);
    }

    /** The choices as text, in the order they are offered. */
    public String[] getValues(ComboContext context, ComboLeg row) {
        T[] choices = filterRows(context, row);
        if (choices == null) {
            return new String[0];
        }
        String[] out = new String[choices.length];
        for (int i = 0; i < choices.length; i++) {
            out[i] = choices[i] == null ? "" : choices[i].toString();
        }
        return out;
    }

    /** True where the leg's value is the given choice. */
    boolean matches(ComboLeg leg, T value) {
        return Objects.equals(getValue(leg), value);
    }

    /** True where the row is shown for this column: a visible leg. */
    public boolean isRowVisible(ComboContext context, ComboLeg leg) {
        return leg != null && leg.isVisible();
    }

    /** The text of a leg's cell. */
    String getCellText(ComboContext context, ComboLeg row) {
        T value = row == null ? null : getValue(row);
        return value == null ? "" : value.toString();
    }

    /** Sets up the rendered cell without a focus state. */
    public void configureRenderer(ComboContext context, ComboLeg leg, Component component, boolean isSelected) {
        configureRenderer(context, leg, component, isSelected, false);
    }
}
