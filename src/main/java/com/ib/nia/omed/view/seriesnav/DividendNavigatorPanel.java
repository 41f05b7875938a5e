/*
 * Lists the underlyings of the VolCurveController hierarchy and shows the dividend payments of the
 * selected one in a table. A hierarchy listener calls reload through Messages.invokeLater; reload
 * rebuilds the list and keeps the selection by conid. Selection events and reload both feed
 * PaymentModel.show, which copies the node's payments into a row list. The listener is added in
 * the constructor and removed in destroy, but only when a hierarchy exists at those moments.
 */
package com.ib.nia.omed.view.seriesnav;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.Dividend;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.jolt.util.Destroyable;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.HierarchyTree;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.model.hierarchy.DatedNode;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.view.ViewFonts;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Navigator of the dividend schedules: the underlyings of the loaded hierarchy on the left, the
 * chosen underlying's dividend payments (ex-date, amount, currency) on the right. Both follow the
 * hierarchy.
 */
public class DividendNavigatorPanel extends JPanel implements Destroyable, ConfigurableFontsIf {

	/**
	 * The order of these names fixes the columns: index 0 is the date, 1 the amount and 2 the
	 * currency.
	 */
	private static final String[] COLUMN_NAMES = {
			Messages.getString("Ex_Date"), Messages.getString("Dividend"), Messages.getString("Currency") };

	private final JFrame frame;
	private final DefaultListModel<UnderlyingNode> underlyings = new DefaultListModel<>();
	private final JList<UnderlyingNode> underlyingList = new JList<>(underlyings);
	private final PaymentModel payments = new PaymentModel();
	private final JTable paymentTable = new JTable(payments);
	/**
	 * The same listener instance is kept in a field, so destroy can remove exactly what the
	 * constructor added.
	 */
	private final HierarchyTree.HierarchyListener hierarchyListener = tree -> Messages.invokeLater(this::reload);

	public DividendNavigatorPanel(JFrame frame) {
		super(new BorderLayout());
		this.frame = frame;
		underlyingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		underlyingList.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				payments.show(underlyingList.getSelectedValue());
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(underlyingList),
				new JScrollPane(paymentTable));
		// The underlying list gets 160 pixels and the payment table gets the rest.
		split.setDividerLocation(160);
		add(split, BorderLayout.CENTER);
		// Without a controller or hierarchy at this point, no listener is added and the list is
		// filled only once.
		HierarchyTree tree = hierarchy();
		if (tree != null) {
			tree.addListener(hierarchyListener);
		}
		// The first fill happens right away, so the panel is not empty until the first hierarchy
		// change.
		reload();
	}

	/** Selects the underlying with the contract id. */
	public void selectContract(ContractID contractId) {
		// Matches by conid. An id that is not listed leaves the selection as it is.
		for (int i = 0; i < underlyings.size(); i++) {
			if (underlyings.get(i).getConid().equals(contractId)) {
				underlyingList.setSelectedIndex(i);
				underlyingList.ensureIndexIsVisible(i);
				return;
			}
		}
	}

	@Override
	public void updateFonts() {
		ViewFonts.applyDefaultFont(this);
		// The row height follows the table font, so larger fonts are not clipped.
		paymentTable.setRowHeight(ViewFonts.tableFont.getLabelHeight());
	}

	@Override
	public void destroy() {
		HierarchyTree tree = hierarchy();
		if (tree != null) {
			tree.removeListener(hierarchyListener);
		}
	}

	private static HierarchyTree hierarchy() {
		VolCurveController controller = VolCurveController.getInstance();
		return controller == null ? null : controller.getHierarchy();
	}

	/** Lists the underlyings again, keeping the selection, and shows its payments again. */
	private void reload() {
		// The conid is read before clear(), because clearing the model also drops the selection.
		UnderlyingNode selected = underlyingList.getSelectedValue();
		ContractID selectedId = selected == null ? null : selected.getConid();
		HierarchyTree tree = hierarchy();
		ChainModel model = tree == null ? null : tree.getChainModel();
		underlyings.clear();
		if (model != null) {
			// The list holds the chain model's children in the order the model returns them.
			for (UnderlyingNode node : model.getChildren()) {
				underlyings.addElement(node);
			}
		}
		// For example, if underlying A was selected and is still a child after the rebuild, it is
		// selected again and its payments are shown. If it is gone, nothing is selected.
		if (selectedId != null) {
			selectContract(selectedId);
		}
		// Loads the table from the current selection even when no selection event fired, for
		// example when nothing was selected before or after the rebuild.
		payments.show(underlyingList.getSelectedValue());
		if (frame != null) {
			// The frame is validated so it lays out the changed list and table.
			frame.validate();
		}
	}

	/** The payments of one underlying's dividend schedule, earliest first. */
	private static final class PaymentModel extends AbstractTableModel {

		/**
		 * Each row is one payment: its date and its dividend.
		 */
		private final List<Pair2<Expiry, Dividend>> rows = new ArrayList<>();

		void show(UnderlyingNode node) {
			rows.clear();
			// A null node or an underlying without a dividend entry gives an empty table.
			DividendEntry entry = node == null ? null : node.getDividend();
			if (entry != null) {
				rows.addAll(entry.getPayments());
			}
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		@Override
		public Object getValueAt(int row, int column) {
			Pair2<Expiry, Dividend> payment = rows.get(row);
			switch (column) {
			case 0:
				// The date is shown as text formatted with DatedNode's date format.
				return DatedNode.dateFormat.format(payment.getExpiry().cal().getTime());
			case 1:
				// The amount is returned as a Double, so the table gets a number rather than
				// formatted text.
				return Double.valueOf(payment.getValue().getAmount());
			default:
				return payment.getValue().getCurrency();
			}
		}
	}
}
