package feature.advisorsetup;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * Scroll pane whose maximum height is its preferred height while its panel is active.
 */
final class WidthLimitedScrollPane extends JScrollPane {
	private final AdvisorSetupPanel page;

	WidthLimitedScrollPane(Component view, AdvisorSetupPanel page) {
		super(view);
		this.page = page;
	}

	/**
	 * Height is capped at the preferred height only with flags set and an active page. Width stays
	 * unbounded, and otherwise the inherited maximum applies.
	 */
	@Override
	public Dimension getMaximumSize() {
		boolean flagsSet = AdvisorSetupAction.getFlags() != null;
		if (flagsSet && page != null && page.isActive()) {
			Dimension preferredSize = getPreferredSize();
			return new Dimension(Integer.MAX_VALUE, preferredSize.height);
		} else {
			return super.getMaximumSize();
		}
	}
}
