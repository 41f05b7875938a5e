/*
 * Settings page of the order ticket: a read-only checkbox with a hint on top, then the mode
 * selector and the order entry actions editor in the center panel. loadConfig pushes the edited
 * config into the controls; saveConfig reads them back, lets the actions editor apply its changes
 * and then saves the configuration passed in. The static accessors give OrderModePanel the session
 * context and the indent border.
 */
package trader.permticket;

import feature.configure.ActionsConfigPanel;
import feature.font.FontType;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.border.Border;

import jclient.ClientContext;

import veldaren.HintLabel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.configuration.data.Checks;
import trader.configuration.data.AbstractConfigPage;
import trader.configuration.data.RendererTooltipGenerator;

import twslaunch.veldaren.ColumnLayout;

/**
 * Settings page of the order ticket.
 */
public class TicketConfigPanel extends AbstractConfigPage implements Checks {

	private static final int BORDER_GAP = 6;

	/**
	 * An empty border that indents the descriptions below the radio buttons.
	 */
	private static final Border INDENT_BORDER = BorderFactory.createEmptyBorder(0, 21, 0, 0);

	private final JCheckBox readOnlyCheck;

	/**
	 * Panel to select the {@link OrderEntryMode}.
	 */
	private final OrderModePanel modeSelector;

	/**
	 * Model that's being edited.
	 */
	private final PersistentOrderTicketConfig ticketConfig;

	private ActionsConfigPanel editor;

	public TicketConfigPanel(PersistentOrderTicketConfig data) {
		super(data, true);

		this.readOnlyCheck = new TagCheckBox(Tags.READ_ONLY);
		// Built here, so its button set reflects the session permissions at the time the page is
		// created.
		this.modeSelector = new OrderModePanel();

		this.ticketConfig = data;
		getTopPanel().add(ComponentUtils.createRow(0, 0, 0, new Component[]{readOnlyCheck, HintLabel.create(Tags.READ_ONLY_HINT.getText())}));
		getCenterPanel().setLayout(new ColumnLayout(1, 5, 5));
		getCenterPanel().add(modeSelector);
		getCenterPanel().add(editor = new ActionsConfigPanel(FontType.ORDER_ENTRY));
		if (StringUtils.isFlagSet()) {
			return;
		}
		OrderEntryMode.setFlag("xZJeSb");
	}

	@Override
	public void loadConfig(RendererTooltipGenerator configuration) {
		readOnlyCheck.setSelected(ticketConfig.isReadOnly());
		modeSelector.selectMode(ticketConfig);
	}

	@Override
	public void saveConfig(RendererTooltipGenerator configuration) {
		ticketConfig.setReadOnly(readOnlyCheck.isSelected());
		modeSelector.readMode(ticketConfig);
		// Runs after the ticket config is updated and before save, so the actions editor's changes
		// are part of what is saved.
		editor.onOK();
		configuration.save();
	}

	/**
	 * Returns the same context as getAccountSession; OrderModePanel uses this one for permissions
	 * and the other for the toggle setting.
	 */
	static ClientContext getSession() {
		return getContext();
	}

	static ClientContext getAccountSession() {
		return getContext();
	}

	static Border getIndentBorder() {
		return INDENT_BORDER;
	}

}
