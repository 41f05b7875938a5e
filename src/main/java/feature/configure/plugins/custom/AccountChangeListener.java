package feature.configure.plugins.custom;

import feature.blotter.ElectronicTicketRevisionSettings$Action;
import feature.blotter.TicketChangeActions;
import feature.blotter.confirm.IncomingTicketAcceptSettings$Context;
import feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange;
import feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange;
import feature.blotter.confirm.TicketAcceptSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits how incoming ticket changes are handled: the accept instruction for each combination of
 * quantity change and price change, and the actions taken on nested orders when a ticket's
 * quantity or price is revised.
 */
class AccountChangeListener extends JPanel {
	private static final IncomingTicketAcceptSettings$QuantityChange[] QUANTITY_CHANGES = IncomingTicketAcceptSettings$QuantityChange.values();
	private static final IncomingTicketAcceptSettings$PriceChange[] PRICE_CHANGES = IncomingTicketAcceptSettings$PriceChange.values();

	/** Instruction fields by quantity change (row) and price change (column). */
	private final JTextField[][] instructionFields = new JTextField[QUANTITY_CHANGES.length][PRICE_CHANGES.length];
	private final JComboBox<ElectronicTicketRevisionSettings$Action> quantityActionBox = new JComboBox<>(TicketChangeActions.quantityActions);
	private final JComboBox<ElectronicTicketRevisionSettings$Action> priceActionBox = new JComboBox<>(TicketChangeActions.priceActions);
	private IncomingTicketAcceptSettings$Context context = IncomingTicketAcceptSettings$Context.GLOBAL_CONFIG;

	AccountChangeListener() {
		super(new GridBagLayout());
		setOpaque(false);
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;

		c.gridy = 0;
		for (int p = 0; p < PRICE_CHANGES.length; p++) {
			c.gridx = p + 1;
			add(new JLabel(labelOf(PRICE_CHANGES[p].name())), c);
		}
		for (int q = 0; q < QUANTITY_CHANGES.length; q++) {
			c.gridy = q + 1;
			c.gridx = 0;
			add(new JLabel(labelOf(QUANTITY_CHANGES[q].name())), c);
			for (int p = 0; p < PRICE_CHANGES.length; p++) {
				c.gridx = p + 1;
				instructionFields[q][p] = new JTextField(8);
				add(instructionFields[q][p], c);
			}
		}

		c.gridy = QUANTITY_CHANGES.length + 1;
		c.gridx = 0;
		add(new JLabel(labelOf("QUANTITY_CHANGE")), c);
		c.gridx = 1;
		c.gridwidth = PRICE_CHANGES.length;
		add(quantityActionBox, c);
		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		add(new JLabel(labelOf("PRICE_CHANGE")), c);
		c.gridx = 1;
		c.gridwidth = PRICE_CHANGES.length;
		add(priceActionBox, c);
	}

	/** Shows the instructions of the settings; their context is kept for the settings read back. */
	void setAcceptSettings(TicketAcceptSettings settings) {
		context = settings != null ? settings.getContext() : IncomingTicketAcceptSettings$Context.GLOBAL_CONFIG;
		for (int q = 0; q < QUANTITY_CHANGES.length; q++) {
			for (int p = 0; p < PRICE_CHANGES.length; p++) {
				instructionFields[q][p].setText(settings != null ? settings.instructionFor(QUANTITY_CHANGES[q], PRICE_CHANGES[p]) : "");
			}
		}
	}

	/** New settings holding the instructions as edited. */
	TicketAcceptSettings getAcceptSettings() {
		TicketAcceptSettings settings = new TicketAcceptSettings(context);
		for (int q = 0; q < QUANTITY_CHANGES.length; q++) {
			for (int p = 0; p < PRICE_CHANGES.length; p++) {
				settings.setInstruction(QUANTITY_CHANGES[q], PRICE_CHANGES[p], instructionFields[q][p].getText());
			}
		}
		return settings;
	}

	/** Selects the quantity and price actions; without actions the first choice of each is taken. */
	void setTicketChangeActions(TicketChangeActions actions) {
		quantityActionBox.setSelectedItem(actions != null && actions.getQuantityAction() != null
				? actions.getQuantityAction() : TicketChangeActions.quantityActions[0]);
		priceActionBox.setSelectedItem(actions != null && actions.getPriceAction() != null
				? actions.getPriceAction() : TicketChangeActions.priceActions[0]);
	}

	/** The actions as selected. */
	TicketChangeActions getTicketChangeActions() {
		return new TicketChangeActions((ElectronicTicketRevisionSettings$Action) quantityActionBox.getSelectedItem(),
				(ElectronicTicketRevisionSettings$Action) priceActionBox.getSelectedItem());
	}

	/** "MORE_AGGRESSIVE" becomes "More aggressive". */
	private static String labelOf(String name) {
		String text = name.replace('_', ' ').toLowerCase(Locale.ROOT);
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}
}
