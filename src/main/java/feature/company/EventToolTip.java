package feature.company;

import javax.swing.JComponent;

import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipPolicy;

/**
 * Tooltip of the company events table: it shows the text the cell under the mouse gives, and only
 * while the table is on screen and there is text.
 */
class EventToolTip extends ESGDisplayConfig {
	private final CompanyEventTable table;

	EventToolTip(CompanyEventTable table, JComponent anchor, TooltipPolicy policy, JComponent... targets) {
		super(anchor, policy, targets);
		this.table = table;
	}

	@Override
	public void setTipText(String text) {
		super.setTipText(text);
		setVisible(table.isShowing() && text != null && !text.trim().isEmpty());
	}
}
