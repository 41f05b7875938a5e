package jalrotor.fundsonhold;

import javax.swing.JComponent;

import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipPolicy;

/** The tooltip of a funds-on-hold cell, for the row and column of the cell under the pointer. */
public class FundsOnHoldTooltip extends ESGDisplayConfig {

    public FundsOnHoldTooltip(JComponent anchor, TooltipPolicy policy, JComponent... targets) {
        super(anchor, policy, targets);
    }

    /** Sets the cell row the tip is for. */
    public void setRow(int row) {
        setRowIndex(row);
    }

    /** Sets the cell column the tip is for. */
    public void setColumn(int column) {
        setColumnIndex(column);
    }
}
