/*
 * Offers the allocation choice that splits an order across accounts in proportion to each
 * account's recent-trade profit and loss. onSelect opens a selection dialog bound to this row.
 * computeAllocations turns a queue of trade rows into a per-account value map, kept in
 * allocationsBySpec only when the total is positive. createTarget reads that map and the percent
 * field to build an AllocationToolRequest, so it fails until a positive map exists. updateState
 * enables, disables or hides the row, and applyTo and loadFrom save and restore it under method
 * code 6.
 */
package jfa.allocations.tool.win;

import jalrotor.def.AccountSpec;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jclient.Contract2;

import jcolumn.AbstractPositionColumn;

import talrenex.DataRow;
import talrenex.SelectionDialog;

import jfa.allocations.tool.AllocationToolRequest;
import jfa.allocations.tool.AllocationToolTarget;

import jfix.ExchangeInfo;

import pelbetec.ShowAllocationToolAction;

import jtable.row.PositionCalculator;

import jutils.ColorPalette;
import jutils.OptionDialogs;
import jutils.StringUtils;

import trader.cm.BalanceService;

import trader.common.document.JtsTextField;

import trader.common.tag.Tags;

// Allocate from recent trades
class RecentTradesAllocationRow implements AllocationMethod {

	/**
	 * Choices for the accounts-changed dialog; createTarget treats index 1 as the request to
	 * adjust allocations.
	 */
	private final String[] tagNames = new String[] { Tags.KEEP_ALLOCATIONS.text(), Tags.ADJUST_ALLOCATIONS.text() };

	private final JPanel panel;
	private final JLabel totalLabel;
	private final JRadioButton radioButton;
	private final JtsTextField percentField;
	private final JButton actionButton;
	/**
	 * Per-account values from the last computeAllocations with a positive total. It is empty until
	 * then, which makes createTarget refuse.
	 */
	private Map<AccountSpec, Double> allocationsBySpec;
	final AllocationToolPanel toolPanel;

	@Override
	public JPanel getPanel() {
		return panel;
	}

	@Override
	public JRadioButton getRadioButton() {
		return radioButton;
	}

	// Allocate from recent trades
	RecentTradesAllocationRow(AllocationToolPanel toolPanel) {
		this.toolPanel = toolPanel;
		allocationsBySpec = new HashMap<>();

		radioButton = new RadioOption(" " + Tags.RECENT_TRADES.text() + " ");
		radioButton.setOpaque(false);
		// This row starts as the selected method with 100 percent.
		radioButton.setSelected(true);

		percentField = JtsTextField.createDouble(7, false);
		percentField.setColumns(4);
		percentField.setText(100);

		totalLabel = new JLabel("");

		actionButton = new SelectAllocationAction(this, Tags.SELECT, toolPanel).createButton();
		actionButton.setBackground(ColorPalette.BUTTON_BACKGROUND);

		panel = AllocationToolPanel.createRowPanel(FlowLayout.LEFT);
		panel.add(toolPanel.createIndent(10));
		panel.add(radioButton);
		panel.add(percentField);
		panel.add(new JLabel(" %"));
		panel.add(new JLabel(" " + Tags.PERCENT_OF.text() + " "));
		panel.add(actionButton);
		panel.add(totalLabel);

		AllocationToolPanel.registerRadioButton(toolPanel, radioButton);
		AllocationToolPanel.registerTextField(toolPanel, percentField);
		AllocationToolPanel.registerMethod(toolPanel, this);
	}

	@Override
	public AllocationToolRequest createTarget() {
		double allocateValue = StringUtils.parseDouble(percentField.getText());

		// An empty map means nothing was selected or the last total was not positive. Either case,
		// or an unparsable percent, shows an error and returns NONE.
		if (allocationsBySpec.isEmpty() || !StringUtils.isValidNumber(allocateValue)) {
			StringUtils.showError(toolPanel.getContext().getWindow(), Tags.NO_ALLOCATION.text());
			return AllocationToolRequest.NONE;
		}

		// Ask the user what to do when the selected accounts differ from the computed ones
		if (!toolPanel.getContext().getModel().containsAccounts(allocationsBySpec.keySet())) {
			// The map is replaced only when the user picks the adjust option. Any other answer
			// keeps the computed accounts.
			final Object orderTypes = OptionDialogs.show(toolPanel.getContext().getWindow(), Tags.ACCOUNTS_CHANGED.text(), 0, tagNames, 0).getSelection();

			if (StringUtils.areEqual(tagNames[1], orderTypes)) {
				allocationsBySpec = toolPanel.getContext().getModel().adjustAllocations(allocationsBySpec);
			}
		}
		org.json.f row = new org.json.f();
		try {
			Set<AccountSpec> accounts = allocationsBySpec.keySet();
			// Passes the account count, then the percent as a fraction (100 becomes 1.0), then
			// each account id followed by its value, in the key set's iteration order.
			row.r(accounts.size());
			row.a(allocateValue * 0.01);
			for (AccountSpec spec : accounts) {
				row.a((Object) spec.getAccountId());
				row.a(allocationsBySpec.get(spec));
			}
		} catch (org.json.a e) {
			// Any org.json.a thrown while filling the row yields NONE rather than a partial
			// request.
			return AllocationToolRequest.NONE;
		}

		return new AllocationToolRequest(AllocationToolTarget.TargetType.ALLOCATE_FROM_RECENT_TRADES,
				toolPanel.getOrder(),
				false,
				AllocationToolPanel.getState(toolPanel).getSelectedGroup(),
				row
		);
	}

	void onSelect() {
		final SelectionDialog symbolDialog = new SelectionDialog(toolPanel.getContext().getWindow(),
				new CheckedTradesConsumer(this));

		// Restore the last dialog position and size
		if (AllocationToolPanel.getState(toolPanel).getDialogBounds().getDialogX() != 0) {
			symbolDialog.setLocation(AllocationToolPanel.getState(toolPanel).getDialogBounds().getDialogX(),
					AllocationToolPanel.getState(toolPanel).getDialogBounds().getDialogY());
		} else if (AllocationToolPanel.getState(toolPanel).getDialogBounds().getDialogY() != 0) {
			symbolDialog.setLocation(AllocationToolPanel.getState(toolPanel).getDialogBounds().getDialogX(),
					AllocationToolPanel.getState(toolPanel).getDialogBounds().getDialogY());
		}
		// Each dimension is the larger of the scaled minimum and the saved size, so a saved 0
		// falls back to the minimum.
		symbolDialog.setSize(new Dimension(
				Math.max(toolPanel.scale(DialogSizes.MIN_SIZE.width), AllocationToolPanel.getState(toolPanel).getDialogBounds().getDialogWidth()),
				Math.max(toolPanel.scale(DialogSizes.MIN_SIZE.height), AllocationToolPanel.getState(toolPanel).getDialogBounds().getDialogHeight())));

		symbolDialog.setVisible(true);
	}

	void computeAllocations(Queue<DataRow> nonBucketRows) {
		double result = 0;
		Map<AccountSpec, Double> local = new HashMap<>();
		Map<AccountSpec, Set<String>> tradesBySpec = new HashMap<>();

		final BalanceService service = AllocationToolPanel.getClient().getBalanceService();

		// Rows on unselected or disabled accounts, and rows with trading disabled, add nothing and
		// create no map entry.
		for (DataRow row : nonBucketRows) {
			String tradeId;
			AccountSpec spec = row.getAccount().getSpec();
			boolean accountSelected = spec.isSelected();

			if (!accountSelected) {
				continue;
			}

			boolean accountDisabled = spec.isDisabled();
			if (accountDisabled) {
				continue;
			}

			boolean tradingDisabled = row.isTradingDisabled();
			if (tradingDisabled) {
				continue;
			}

			if (!tradesBySpec.containsKey(spec)) {
				tradesBySpec.put(spec, new HashSet<String>());
			}
			Set<String> tradeIds = tradesBySpec.get(spec);

			// The duplicate key joins trade id and quantity, per account. A second row with the
			// same id and quantity for the same account is skipped.
			tradeId = row.getTradeId() + String.valueOf(row.getQuantity());
			if (!tradeIds.contains(tradeId)) {
				double allocation = 0;
				if (local.containsKey(spec)) {
					allocation = local.get(spec);
				}

				// Only the supported-contract branch changes this from 0. Every other path still
				// marks the trade seen and stores the account, possibly with 0.
				double tempTradePnL = 0;

				boolean shouldConsiderOpenPnL = row.hasPnl();
				if (shouldConsiderOpenPnL) {
					if (StringUtils.isPositive(row.getQuantity().doubleValue())) {
						if (toolPanel.getContext().getModel().ignoresPnl()) {
							allocation += tempTradePnL;
							tradeIds.add(tradeId);
						} else {
							ExchangeInfo contract = row.getContract();

							if (ShowAllocationToolAction.isSupported(contract)) {
								boolean useOpenPnLForAlloc = toolPanel.getContext().getModel().useOpenPnl();
								if ((useOpenPnLForAlloc)) {
									// Open PnL is used as is. Otherwise a non-Contract2 contract
									// uses daily PnL times quantity (2 × 50 gives 100), and a
									// Contract2 uses PositionCalculator.
									tempTradePnL = row.getOpenPnl();
								} else if ((!(contract instanceof Contract2))) {
									tempTradePnL = row.getDailyPnl() * row.getQuantity().doubleValue();
								} else {
									tempTradePnL = PositionCalculator.calculate((Contract2) contract, row.getRowContract(), row.getQuantity().toQuantity()).getValue();
								}

								// If trade is in different currency then convert to Reference Currency
								if ((!(StringUtils.areEqual(contract.getCurrency(), toolPanel.getContext().getCurrency())))) {
									// Converts from the contract currency and then into the
									// context currency, so the values summed below share one
									// currency.
									double referencePnL = service.convertFrom(tempTradePnL, contract.getCurrency());
									tempTradePnL = service.convert(referencePnL, toolPanel.getContext().getCurrency());
								}

								allocation += tempTradePnL;
								tradeIds.add(tradeId);
							} else {
								allocation += tempTradePnL;
								tradeIds.add(tradeId);
							}
						}
					} else {
						allocation += tempTradePnL;
						tradeIds.add(tradeId);
					}
				} else {
					allocation += tempTradePnL;
					tradeIds.add(tradeId);
				}
				// Written even when allocation stays 0, so selected accounts without PnL still
				// appear as keys.
				local.put(spec, allocation);
			}
		}
		for (double value : local.values()) {
			result += value;
		}
		// A total of zero or less clears the label and the stored map. createTarget then refuses
		// until a later selection gives a positive total.
		if (result > 0) {
			totalLabel.setText(" (" + Tags.TOTAL.text() + ": " + AbstractPositionColumn.formatValue(result) + " " + toolPanel.getContext().getCurrency() + ")");
			allocationsBySpec = local;
		} else {
			totalLabel.setText("");
			allocationsBySpec.clear();
		}
	}

	@Override
	public void updateState() {
		// With allocation enabled, or in group mode, the row stays visible. Its controls are
		// enabled only when settings allow recent trades and allocation is enabled.
		if (AllocationToolPanel.isAllocationEnabled(toolPanel) || AllocationToolPanel.isGroupMode(toolPanel)) {
			if ((toolPanel.getContext().getSettings().allowsRecentTrades())) {
				if (AllocationToolPanel.isAllocationEnabled(toolPanel)) {
					radioButton.setEnabled(true);
					percentField.setEnabled(true);
					actionButton.setEnabled(true);
					return;
				}
			}
			if ((radioButton.isSelected())) {
				// Moves selection to the method registered at index 2 so a disabled row is not
				// left selected.
				AllocationToolPanel.getMethods(toolPanel).get(2).getRadioButton().setSelected(true);
			}
			radioButton.setEnabled(false);
			percentField.setEnabled(false);
			actionButton.setEnabled(false);
		} else if (toolPanel.getContext().getModel().hidesRecentTrades()) {
			panel.setVisible(false);
		}
	}

	@Override
	public void applyTo(AllocationRowState state) {
		if (!radioButton.isSelected()) {
			return;
		}
		// Method code 6 identifies this row. loadFrom restores only states carrying this code.
		state.setMethod(6);
		state.setValue(percentField.getText());
	}

	@Override
	public void loadFrom(AllocationRowState state) {
		if (state.getMethod() != 6) {
			return;
		}
		radioButton.setSelected(true);
		percentField.setText(state.getValue());
	}
}
