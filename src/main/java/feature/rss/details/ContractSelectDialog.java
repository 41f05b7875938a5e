/*
 * Modal dialog that lets the user pick one contract from a collection shown in a
 * ContractTablePanel. The static create methods can first collapse contracts that share a contract
 * id, and the constructor then builds the table and lays it out. getSelected reads the table's
 * selection and returns null for a dialog that was not confirmed. A single mouse handler is
 * attached to the table in layout and detached in dispose. The default action is a
 * ContractSelectAction.
 */
package feature.rss.details;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import jclient.Contract2;

import jutils.BaseDialog;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.configuration.gui.StatusReporter;

public class ContractSelectDialog extends BaseDialog {

	/**
	 * Preferred width in pixels applied to the table panel during layout.
	 */
	private static final int TABLE_WIDTH = 235;

	private static final Border tableBorder = new EmptyBorder(5, 5, 5, 5);

	private final ContractTablePanel table;

	private final MouseAdapter mouseHandler = new ContractMouseAdapter(this);

	/**
	 * With a non-null flow guard, an unconfirmed dialog yields null; otherwise the table's answer
	 * is returned, which is Contract2.NONE when no row is selected.
	 */
	public Contract2 getSelected() {
		int[] guard = NewsreadContentHolder.flowGuard();
		if (guard != null && !super.isConfirmed()) {
			return null;
		}
		return table.getSelectedContract();
	}

	/**
	 * Passes a null comparator, so the table falls back to ContractSymbolComparator ordering.
	 */
	public static ContractSelectDialog create(Window window, Collection<Contract2> contracts, boolean filter) {
		return create(window, contracts, filter, null);
	}
	
	/**
	 * The same filter flag controls both duplicate removal here and the prompt row that layout
	 * places above the table.
	 */
	public static ContractSelectDialog create(Window window, Collection<Contract2> contracts, boolean filter, Comparator<Contract2> comparator) {
		if (filter) {
			contracts = removeDuplicates(contracts);
		}
		return new ContractSelectDialog(window, contracts, filter, comparator);
	}
	
	private ContractSelectDialog(Window window, Collection<Contract2> contracts, boolean flag, Comparator<Contract2> comparator) {
		super(window);
		// The table must exist before layout runs, because layout adds it to the panel and
		// attaches the mouse handler to it.
		this.table = new ContractTablePanel(contracts, comparator);
		layout(flag);
	}

	private void layout(boolean flag) {
		int[] guard = NewsreadContentHolder.flowGuard();
		setModal(true);
		JPanel panel = new JPanel(new BorderLayout());
		if (guard != null) {
			if (flag) {
				panel.add(new StatusReporter(Tags.SELECT_CONTRACT_PROMPT.text()), BorderLayout.NORTH);
			}
			panel.add(table, BorderLayout.CENTER);
			table.addMouseListener(mouseHandler);
			table.setBorder(tableBorder);
			ComponentUtils.setPreferredWidth((Component) table, TABLE_WIDTH);
			setTitle(Tags.SELECT_CONTRACT_TITLE.text());
			setMainComponent((JComponent) panel);
			ComponentUtils.setDefaultAction(this, new ContractSelectAction(this));
			getDialogSupport().install();
			// pack sizes the dialog to the components added above, so it must follow them, and
			// positioning comes after pack so it works with the packed size.
			pack();
			positionDialog();
		}
	}

	@Override
	public void dispose() {
		// Detaches the handler added in layout and clears the root pane's keyboard actions before
		// the base disposal.
		table.removeMouseListener(mouseHandler);
		getRootPane().resetKeyboardActions();
		super.dispose();
	}
	
	@Override
	public boolean onOk() {
		return true;
	}

	/**
	 * Keeps the first contract for each contract id
	 * 
	 * @param contracts contracts to filter
	 * @return contracts with distinct ids
	 */
	private static Collection<Contract2> removeDuplicates(Collection<Contract2> contracts) {
		// Keyed by contract id, so the first contract seen for an id is kept and later ones are
		// skipped; for ids 7, 7, 9 the first 7 and the 9 remain and prepare runs twice. HashMap
		// values come back in no set order, so the table's comparator decides the display order.
		Map<Integer, Contract2> filteredContracts = new HashMap<Integer, Contract2>();
		int[] guard = NewsreadContentHolder.flowGuard();
		for (Contract2 contract : contracts) {
			if (guard == null) {
				break;
			}
			if (!filteredContracts.containsKey(contract.getContractId())) {
				filteredContracts.put(contract.getContractId(), contract);
				contract.prepare();
			}
		}
		return filteredContracts.values();
	}
	
	/**
	 * Static entry that runs the base dialog's acceptSelection on the given dialog.
	 */
	static void refresh(ContractSelectDialog dialog) {
		dialog.acceptSelection();
	}

}
