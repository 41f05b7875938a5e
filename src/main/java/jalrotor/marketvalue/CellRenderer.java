/*
 * Package-private renderer contract: set enabled state, turn a cell context into display text, and
 * build a tooltip.
 */
package jalrotor.marketvalue;

import javax.swing.JComponent;
import javax.swing.JToolTip;

import jtable.basic.CellContext;

interface CellRenderer {
    void setEnabledState(boolean enable);
    
    String renderValue(CellContext<?> context, JComponent component);
    
    JToolTip createToolTip(JComponent j, JComponent component);
}
