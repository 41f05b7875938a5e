/*
 * Builds the order entry mode chooser: up to three radio buttons, each stacked over an info
 * description and a longer label, grouped so that at most one is selected. With no mode flag, the
 * interactive choice is added only when the session permits it and the toggle choice only when the
 * account session does not hide it, while the action choice is always added. selectMode copies a
 * config's mode into the buttons, and readMode writes the selected button back into the config, so
 * a settings page calls them on load and on save.
 */
package trader.permticket;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Panel with radio buttons for the {@link OrderEntryMode} of the {@link PersistentOrderTicketConfig}.
 */
class OrderModePanel extends JPanel {

	/**
	 * Present only if the interactive mode is enabled for the session.
	 */
	private JRadioButton interactiveRadio;

	/**
	 * Shown unless the session hides the toggle mode.
	 */
	private final JRadioButton toggleRadio;

	/**
	 * Always added to the panel and to the group, so the group never ends up empty.
	 */
	private final JRadioButton actionRadio;

	/**
	 * Block below MODE_3_BUY_SELL_INTERACTIVE button.
	 */
	private final JLabel interactiveDesc;

	/**
	 * Block below MODE_2_BUY_SELL_TOGGLE button.
	 */
	private final JLabel toggleDesc;

	/**
	 * Block below MODE_1_BUY_SELL_ACTION button.
	 */
	private final JLabel actionDesc;

	/**
	 * Mutual exclusion group for the buttons.
	 */
	private final ButtonGroup modeGroup;

	OrderModePanel() {
		this.toggleRadio = Tags.TOGGLE_MODE.createRadioButton();
		String flag = OrderEntryMode.getFlag();
		this.actionRadio = Tags.ACTION_MODE.createRadioButton();
		this.toggleDesc = new JLabel(Icons.TOGGLE_DESCRIPTION.getText());
		this.actionDesc = new JLabel(Icons.ACTION_DESCRIPTION.getText());
		this.modeGroup = new ButtonGroup();
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setBorder(ComponentUtils.createTitledBorder(Tags.MODE_TITLE.getTitle()));
		setOpaque(false);

		// The only place interactiveRadio is created; otherwise it stays null, which selectMode
		// and readMode check before use.
		if (flag == null && TicketConfigPanel.getSession().getPermissions().isInteractiveEnabled()) {
			this.interactiveRadio = Tags.INTERACTIVE_MODE.createRadioButton();
			this.interactiveDesc = new JLabel(Icons.INTERACTIVE_DESCRIPTION.getText());
			JPanel panel = new JPanel(new BorderLayout());
			panel.setOpaque(false);
			panel.add(buildRow(interactiveRadio, Tags.INTERACTIVE_INFO), BorderLayout.NORTH);
			panel.add(interactiveDesc, BorderLayout.CENTER);
			panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
			add(panel);
			modeGroup.add(interactiveRadio);
		} else {
			this.interactiveDesc = null;
		}

		// The session reports hiding, so with no flag the value is inverted into a show decision:
		// hidesToggle() true means no toggle block.
		boolean hasToggle = TicketConfigPanel.getAccountSession().hidesToggle();
		if (flag == null) {
			hasToggle = !hasToggle;
		}

		// When skipped, toggleRadio still exists but is neither shown nor in the group.
		if (hasToggle) {
			JPanel panel = new JPanel(new BorderLayout());
			panel.setOpaque(false);
			panel.add(buildRow(toggleRadio, Tags.TOGGLE_INFO), BorderLayout.NORTH);
			panel.add(toggleDesc, BorderLayout.CENTER);
			panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
			add(panel);
			modeGroup.add(toggleRadio);
		}

		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(buildRow(actionRadio, Tags.ACTION_INFO), BorderLayout.NORTH);
		panel.add(actionDesc, BorderLayout.CENTER);
		// Last block, so it gets no bottom gap border.
		add(panel);
		modeGroup.add(actionRadio);
	}

	/**
	 * Stacks the button above its description.
	 */
	private static JPanel buildRow(JRadioButton radioButton, Tag label) {
		radioButton.setOpaque(false);
		JComponent panel = label.createDescription();
		panel.setBorder(TicketConfigPanel.getIndentBorder());
		// A 6-pixel strut ends each row, spacing it from the longer description label placed below
		// it.
		return ComponentUtils.createBox(BoxLayout.PAGE_AXIS, new Component[]{radioButton, panel, Box.createVerticalStrut(6)});
	}

	/**
	 * Select one of the buttons after examining the mode in question.
	 */
	void selectMode(PersistentOrderTicketConfig conf) {
		String flag = OrderEntryMode.getFlag();
		OrderEntryMode mode = conf.getOrderEntryMode();
		if (flag == null) {
			switch (mode) {
			case MODE_1_BUY_SELL_ACTION:
				actionRadio.setSelected(true);
				return;
			case MODE_2_BUY_SELL_TOGGLE:
				toggleRadio.setSelected(true);
				return;
			// Without the interactive button, an interactive config selects toggle instead, e.g. a
			// saved interactive mode on a session lacking the permission.
			case MODE_3_BUY_SELL_INTERACTIVE:
				(interactiveRadio != null ? interactiveRadio : toggleRadio).setSelected(true);
				return;
			// Any other mode leaves the switch and reaches the error log below.
			default:
				break;
			}
		} else {
			toggleRadio.setSelected(true);
			interactiveRadio.setSelected(true);
		}
		StringUtils.logError("Unexpected mode:" + mode);
	}

	/**
	 * Set the passed mode according to the button selection.
	 */
	void readMode(PersistentOrderTicketConfig conf) {
		String flag = OrderEntryMode.getFlag();
		if (flag != null) {
			if (interactiveRadio.isSelected()) {
				conf.setOrderEntryMode(OrderEntryMode.MODE_1_BUY_SELL_ACTION);
			}
			StringUtils.logError("No order entry mode selected");
			return;
		}
		// Checked in the order interactive, toggle, action; the first selected button decides the
		// mode.
		boolean b = interactiveRadio != null && interactiveRadio.isSelected();
		if (b) {
			conf.setOrderEntryMode(OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE);
			return;
		}
		b = toggleRadio.isSelected();
		if (b) {
			conf.setOrderEntryMode(OrderEntryMode.MODE_2_BUY_SELL_TOGGLE);
			return;
		}
		b = actionRadio.isSelected();
		if (b) {
			conf.setOrderEntryMode(OrderEntryMode.MODE_1_BUY_SELL_ACTION);
			return;
		}
		// Reached when no button is selected; the config keeps its previous mode.
		StringUtils.logError("No order entry mode selected");
	}

}
