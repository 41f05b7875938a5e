/*
 * Keeps a list of basket compositions that mirrors BasketCache and lets the user edit the leg
 * quantities of one of them. Cache callbacks are passed to Messages.invokeLater, and each one puts
 * the reported composition in place of the listed one with the same conid. Selecting a list entry
 * loads that composition into LegModel. An edit there changes the leg on that composition object
 * and turns Save on. Save writes the composition to BasketStore and then to the cache, and the
 * window removes itself from the cache in destroy.
 */
package com.ib.nia.omed.view.basket;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.basket.BasketCache;
import com.ib.nia.omed.model.basket.BasketCacheObserver;
import com.ib.nia.omed.model.basket.BasketComposition;
import com.ib.nia.omed.model.basket.BasketLeg;
import com.ib.nia.omed.model.control.BasketStore;
import com.ib.nia.omed.view.ViewFonts;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Window of the basket compositions: the baskets of the cache on the left, the legs of the chosen
 * one on the right, where their quantities can be changed. Save stores the composition and hands
 * it to the cache; the lists follow the cache.
 */
public class BasketFrame extends JFrame implements Destroyable, BasketCacheObserver {

	/**
	 * List entries are matched by conid, not by object identity, so a cache update replaces an
	 * entry rather than adding a second one.
	 */
	private final DefaultListModel<BasketComposition> baskets = new DefaultListModel<>();
	private final JList<BasketComposition> basketList = new JList<>(baskets);
	private final LegModel legs = new LegModel();
	private final JTable legTable = new JTable(legs);
	/**
	 * Save is enabled only between a quantity edit and the next save or change of the shown
	 * basket.
	 */
	private final JButton saveButton = new JButton(Messages.getLabel("Save"));

	public BasketFrame() {
		super(Messages.getMessage("Basket_Compositions"));
		// Closing only hides the window; destroy is what detaches it from the cache and disposes
		// it.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		basketList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Draws each entry with its symbol; any other value is handed to the default renderer
		// unchanged.
		basketList.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
			@Override
			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				Object text = value instanceof BasketComposition ? ((BasketComposition) value).getSymbol() : value;
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		// Waits for the final selection event, so one click loads the legs once; a cleared
		// selection shows an empty table.
		basketList.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				legs.show(basketList.getSelectedValue());
			}
		});
		saveButton.addActionListener(e -> save());
		saveButton.setEnabled(false);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(basketList),
				new JScrollPane(legTable));
		// The basket list gets 150 pixels and the leg table gets the rest of the width.
		split.setDividerLocation(150);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(saveButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ViewFonts.applyDefaultFont(getContentPane());
		// Starts from 600 by 350, and ViewFonts adjusts that size to the current fonts.
		setSize(ViewFonts.createAdjustedSize(600, 350));

		// Adding the listener reports all current compositions.
		BasketCache.getInstance().addListener(this);
	}

	@Override
	public void onCompositionsChanged(BasketComposition... changed) {
		// Replaces the entries in the order the cache reports them, for example when the listener
		// is first added.
		Messages.invokeLater(() -> {
			for (BasketComposition basket : changed) {
				replace(basket);
			}
		});
	}

	@Override
	public void onCompositionChanged(BasketComposition basket) {
		Messages.invokeLater(() -> replace(basket));
	}

	/**
	 * Prices do not change any shown column, so the callback is left empty.
	 */
	@Override
	public void onPriceChanged(ContractID conid, Double price) {
		// The window shows compositions only.
	}

	/** Shows the composition, adding it to the list when it is not there yet, and selects it. */
	public void setComposition(BasketComposition basket) {
		// With null, the cleared selection reaches the selection listener, which empties the leg
		// table.
		if (basket == null) {
			basketList.clearSelection();
			return;
		}
		// Puts the basket in the list first, so the search below always finds it. If that index
		// was already selected, replace has already reloaded the legs.
		replace(basket);
		for (int i = 0; i < baskets.size(); i++) {
			if (baskets.get(i).getConid().equals(basket.getConid())) {
				basketList.setSelectedIndex(i);
				basketList.ensureIndexIsVisible(i);
				break;
			}
		}
	}

	@Override
	public void destroy() {
		// Detaching before dispose stops cache updates from reaching a disposed window.
		BasketCache.getInstance().removeListener(this);
		dispose();
	}

	/** Puts the basket in place of the shown one with its conid, or adds it. */
	private void replace(BasketComposition basket) {
		if (basket == null) {
			return;
		}
		for (int i = 0; i < baskets.size(); i++) {
			if (baskets.get(i).getConid().equals(basket.getConid())) {
				// The selection is read before set(). Replacing an entry does not change the
				// selection, so no selection event reloads the legs and the selected case must
				// call show itself.
				boolean selected = basketList.getSelectedIndex() == i;
				baskets.set(i, basket);
				if (selected) {
					legs.show(basket);
				}
				return;
			}
		}
		// A conid that is not listed yet is added at the end of the list.
		baskets.addElement(basket);
	}

	private void save() {
		// This is the composition whose legs the table shows, including any quantities edited in
		// it.
		BasketComposition basket = legs.basket;
		if (basket == null) {
			return;
		}
		// The composition is stored first and then handed to the cache, which is the source the
		// list follows.
		BasketStore.getInstance().saveComposition(basket);
		BasketCache.getInstance().putComposition(basket);
		saveButton.setEnabled(false);
	}

	/** The legs of one basket: contract, description and the editable quantity. */
	private final class LegModel extends AbstractTableModel {

		private final String[] columns = {
				Messages.getString("Contract"), Messages.getString("Description"), Messages.getString("Quantity") };
		/**
		 * While this is null the row count is zero, so getValueAt is never asked for a row.
		 */
		BasketComposition basket = null;

		/**
		 * Loading another composition drops the Save state, because the edits belonged to the one
		 * shown before.
		 */
		void show(BasketComposition composition) {
			basket = composition;
			saveButton.setEnabled(false);
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return basket == null ? 0 : basket.getSecurityLegNo();
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// Declaring Double lets JTable use its number editor, so edited values arrive as
			// Number objects.
			return column == 2 ? Double.class : Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the quantity can be edited; contract and description are read-only.
			return column == 2;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// The row indexes the composition's security legs directly, and getRowCount limits it
			// to getSecurityLegNo.
			BasketLeg leg = basket.getSecurityLeg(row);
			switch (column) {
			case 0:
				return leg.getConid();
			case 1:
				return leg.getDescription();
			default:
				return leg.getQuantity();
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			// Any value that is not a number is ignored, and Save stays as it was.
			if (column == 2 && value instanceof Number) {
				// The new quantity is written straight into the leg of the shown composition, so
				// Save stores exactly what the table shows.
				basket.getSecurityLeg(row).setQuantity(Double.valueOf(((Number) value).doubleValue()));
				saveButton.setEnabled(true);
				fireTableCellUpdated(row, column);
			}
		}
	}
}
