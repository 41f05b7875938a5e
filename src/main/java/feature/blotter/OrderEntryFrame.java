package feature.blotter;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.JFrame;

import feature.ui.DividerComponent;

import trader.common.tag.Tag;

/**
 * A window with a foldable order entry section. The primary action runs when the section is
 * folded or the blotter is not live, the secondary action when it is open.
 */
class OrderEntryFrame extends JFrame {
	private final DividerComponent parentPanel;
	private final Action primaryAction;
	private final Action secondaryAction;

	OrderEntryFrame(Tag tag, Component entryPanel, Action primaryAction, Action secondaryAction) {
		this.parentPanel = new DividerComponent(tag, entryPanel);
		this.primaryAction = primaryAction;
		this.secondaryAction = secondaryAction;
		getContentPane().add(parentPanel, BorderLayout.CENTER);
	}

	/** The foldable section holding the order entry panel. */
	static DividerComponent getParentPanelOf(OrderEntryFrame frame) {
		return frame.parentPanel;
	}

	static Action getPrimaryActionOf(OrderEntryFrame frame) {
		return frame.primaryAction;
	}

	static Action getSecondaryActionOf(OrderEntryFrame frame) {
		return frame.secondaryAction;
	}
}
