/*
 * A KeyHandler subclass tied to a PricingLoader. It shows the selected item's display name from
 * AccountNames as its tooltip. It is registered with Swing's shared ToolTipManager only while it
 * is part of a displayed component hierarchy.
 */
package jalrotor.def;

import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

import jalrotor.AccountNames;
import veldaren.KeyHandler;
import jutils.StringUtils;

class TooltipComboBox extends KeyHandler {
    final PricingLoader owner;

	private TooltipComboBox(final PricingLoader typePanel) {
        super();
        owner = typePanel;
        // Cells are drawn with the renderer that PricingLoader supplies.
        setRenderer(PricingLoader.getCellRenderer());
    }
    
    @Override
	public String getToolTipText(final MouseEvent mouseEvent) {
        final Object selectedItem = getSelectedItem();
        final StringUtils[] flags = AccountSpec.getFlags();
        if (flags != null && selectedItem == null) {
            return null;
        }
        return AccountNames.getDisplayName(selectedItem.toString());
    }
    
    @Override
	public void addNotify() {
        super.addNotify();
        // ToolTipManager only queries registered components. Registration therefore follows
        // addNotify and is undone in removeNotify, so the manager does not keep a component that
        // has left the window.
        ToolTipManager.sharedInstance().registerComponent(this);
    }
    
    @Override
	public void removeNotify() {
        super.removeNotify();
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }
    
    TooltipComboBox(final PricingLoader pricingLoader, final AccountCellRenderer cellRenderer) {
        this(pricingLoader);
    }
}
