/*
 * Shared base for impact columns in the order table. Cells render through the default text
 * renderer with an Icon value set centred on the label, and hovering a row whose settings report
 * no setting opens the impact dashboard. settingsOf supplies those settings, returning null for
 * rows that are not child orders while stateFlags is null.
 */
package feature.impact;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.ChildOrder;
import jclient.OrderRow;

import jcolumn.ColumnSpec;
import jcolumn.TickerColumn;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

/**
 * Base class for columns that have impact functions
 */
public abstract class AbstractImpactColumn extends TickerColumn {

	public AbstractImpactColumn(int id, int preferredWidth, ColumnSpec def) {
		super(id, preferredWidth, def);
		setAlignment(0);
	}

	@Override
	public TableCellRenderer getRendererFor(CellContext context) {
		return TextRenderer.DEFAULT;
	}

	@Override
	protected void renderLabel(Component component, boolean asValue, OrderRow row, Object value) {
		// While stateFlags is null, a non-label component or a non-Icon value leaves the label
		// untouched, so a null cell value shows no icon.
		boolean applies = component instanceof JLabel;
		if (ShowImpactDashboardAction.getStateFlags() == null) {
			if (!applies) {
				return;
			}
			applies = value instanceof Icon;
		}

		if (applies) {
			JLabel label = (JLabel) component;
			label.setIcon((Icon) value);
			label.setHorizontalAlignment(JLabel.CENTER);
		}
	}

	@Override
	public void mouseMoved(CellContext context, Object value, MouseEvent event) {
		ImpactSettings settings = settingsOf((OrderRow) value);
		if (ShowImpactDashboardAction.getStateFlags() == null && settings == null) {
			return;
		}
		// Hovering opens the dashboard only in the no-setting case; rows with real settings do
		// nothing.
		if (settings.isNoSetting()) {
			ShowImpactDashboardAction.showDashboard(event.getComponent());
		}
	}

	protected static ImpactSettings settingsOf(OrderRow row) {
		if (ShowImpactDashboardAction.getStateFlags() == null && !(row instanceof ChildOrder)) {
			return null;
		}
		return ((ChildOrder) row).getImpactSettings();
	}
}
