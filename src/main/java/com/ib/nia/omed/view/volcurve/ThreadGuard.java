package com.ib.nia.omed.view.volcurve;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.view.ViewFonts;
import com.ib.nia.refstore.Channel;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The volatility curve editor's panel. It keeps the reference data the curves are drawn with
 * (dividends and their channels, yields, reference contracts, the tax adjustment switch); the
 * updates come from service threads and are applied on the event thread.
 */
public class ThreadGuard extends JPanel implements ConfigurableFontsIf {

	private final Map<ContractID, DividendEntry> dividends = new HashMap<>();
	private final Map<ContractID, Channel> dividendChannels = new HashMap<>();
	private final Map<ContractID, InterestRate> yields = new HashMap<>();
	private final Map<ContractID, ContractID> references = new HashMap<>();
	private boolean taxAdjustedDividendUsed = false;
	private final JLabel status = new JLabel(" ");
	private JCheckBoxMenuItem menuItem = null;

	public ThreadGuard() {
		super(new BorderLayout());
		add(status, BorderLayout.SOUTH);
	}

	public void setTaxAdjustedDividendUsed(boolean used) {
		onEdt(() -> taxAdjustedDividendUsed = used);
	}

	public boolean isTaxAdjustedDividendUsed() {
		return taxAdjustedDividendUsed;
	}

	/** The status line and the menu switch take the current fonts. */
	@Override
	public void updateFonts() {
		ViewFonts.applyDefaultFont(status);
		if (menuItem != null) {
			menuItem.setFont(ViewFonts.baseLabel.getFont());
		}
	}

	/** The menu switch of the tax adjusted dividends, made on first use. */
	public JMenuItem getMenuItem() {
		if (menuItem == null) {
			menuItem = new JCheckBoxMenuItem(Messages.getLabel("Tax_Adjusted_Dividend"), taxAdjustedDividendUsed);
			menuItem.addActionListener(e -> setTaxAdjustedDividendUsed(menuItem.isSelected()));
		}
		return menuItem;
	}

	public void setReferenceContract(ContractID source, ContractID reference) {
		onEdt(() -> references.put(source, reference));
	}

	public ContractID getReferenceContract(ContractID source) {
		return references.get(source);
	}

	public void updateDividend(DividendEntry dividend, Channel channel) {
		onEdt(() -> {
			dividends.put(dividend.getContractId(), dividend);
			dividendChannels.putIfAbsent(dividend.getContractId(), channel);
		});
	}

	public DividendEntry getDividend(ContractID contractId) {
		return dividends.get(contractId);
	}

	public void setDividendChannel(ContractID contractId, Channel channel) {
		onEdt(() -> dividendChannels.put(contractId, channel));
	}

	public Channel getDividendChannel(ContractID contractId) {
		return dividendChannels.get(contractId);
	}

	public void setUnderlyingYield(ContractID contractId, InterestRate yield) {
		onEdt(() -> yields.put(contractId, yield));
	}

	public InterestRate getUnderlyingYield(ContractID contractId) {
		return yields.get(contractId);
	}

	/** Runs the change on the event thread and shows the panel again. */
	private void onEdt(Runnable change) {
		Runnable task = () -> {
			change.run();
			status.setText(dividends.size() + " / " + yields.size() + " / " + references.size());
			repaint();
		};
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
}
