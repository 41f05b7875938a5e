package veldaren.plaf;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.tabs.TabbedDesktopPanel;

/**
 * The arrows beside a desktop's tab bar that select the previous or the next tab.
 */
public class TabScroller {

	private final TabbedDesktopPanel panel;
	private final JPanel component = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
	private final JButton previous = new JButton("\u25C0");
	private final JButton next = new JButton("\u25B6");
	private final ActionListener previousAction = e -> step(-1);
	private final ActionListener nextAction = e -> step(1);
	private TabScrollOptions options = new TabScrollOptions();

	public TabScroller(TabbedDesktopPanel panel) {
		this.panel = panel;
	}

	/** Builds the arrows. */
	public void init() {
		component.setOpaque(false);
		for (JButton b : new JButton[] { previous, next }) {
			b.setFocusable(false);
			b.setBorderPainted(false);
			b.setContentAreaFilled(false);
			component.add(b);
		}
		previous.addActionListener(previousAction);
		next.addActionListener(nextAction);
	}

	public void setOptions(TabScrollOptions options) {
		this.options = options != null ? options : new TabScrollOptions();
		component.setVisible(this.options.isArrowsVisible());
	}

	public JComponent getComponent() {
		return component;
	}

	/** Selects the tab the given number of places from the selected one. */
	void step(int delta) {
		int count = panel.getTabCount();
		if (count == 0) {
			return;
		}
		int index = panel.getSelectedIndex() + delta;
		if (options.isWrapping()) {
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		panel.setSelectedIndex(index);
	}

	/** Removes the arrows' listeners and the arrows. */
	public void dispose() {
		previous.removeActionListener(previousAction);
		next.removeActionListener(nextAction);
		component.removeAll();
	}
}
