/*
 * Adapts the fundamentals panel to the shared hotkey framework. The handler is built with the
 * FUNDAMENTALS order kind and answers the framework's queries for frame, columns, record source
 * and contexts by delegating to the FundamentalsModel it was given. Copy and paste are refused, a
 * selection either selects or opens its first item, and orders on a book selection take a separate
 * route. The selection map is rebuilt so it holds at most the quote table's blotter component.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.ui.QuoteTablePanel;

import java.util.Map;

import javax.swing.JFrame;

import lannovio.BookSelection;

import jclient.BlotterComponent;

import jcolumn.Columns;

import pelbetec.ActionException;
import pelbetec.CreateOrderAction;
import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;

import jtable.basic.PageColumnModel;

import trader.common.hotkey.HotkeyHandler2;

import trader.order.OrderKind;

public class FundamentalsHotkeys extends HotkeyHandler2 {

	public FundamentalsHotkeys(FundamentalsModel panel) {
		super(OrderKind.FUNDAMENTALS);
		this.panel = panel;
	}

	public FundamentalsModel getPanel() {
		return panel;
	}

	@Override
	public Context getContext() {
		return Context.FUNDAMENTALS_QUOTE_TABLE;
	}

	@Override
	public Context getAltContext() {
		return Context.FUNDAMENTALS_QUOTE_TABLE;
	}

	@Override
	public JFrame getFrame() {
		return panel.getFrame();
	}

	@Override
	public void refresh() {
		panel.getTableView().refresh();
	}

	@Override
	public HotkeyMgr getHotkeyMgr() {
		return panel.getHotkeyMgr();
	}

	@Override
	public Columns getColumns() {
		return panel.getTableModel().getColumns();
	}

	@Override
	public boolean canCopy(HotkeySelection2[] selection) {
		return false;
	}

	@Override
	public boolean canPaste(HotkeySelection2[] selection) {
		return false;
	}

	@Override
	public BlotterComponent getRecordSource() {
		return panel.getQuoteView().getBlotterComponent();
	}

	/**
	 * Only the first item is used, and a null or empty selection does nothing. With
	 * preserveSelection the item is selected through the selector; otherwise openItem opens it.
	 */
	public void selectRows(HotkeySelection2[] selection, boolean preserveSelection) {
		if (selection != null && selection.length > 0) {
			if (preserveSelection)
				panel.getSelector().select(selection[0].getItem());
			else
				panel.openItem(selection[0].getItem(), true);
		}
	}
	
	@Override
	public void placeOrder(CreateOrderAction ca, HotkeySelection2[] selection) throws ActionException {
		// A BookSelection in first place goes to placeBookOrder; other selections, empty ones
		// included, take the inherited path.
		if (selection.length > 0 && selection[0] instanceof BookSelection)
			placeBookOrder(ca, (BookSelection) selection[0]);
		else
			super.placeOrder(ca, selection);
	}
	
	@Override
	protected Map<BlotterComponent, PageColumnModel> buildSelectionMap() {
		Map<BlotterComponent, PageColumnModel> map = super.buildSelectionMap();
		// Inherited entries are dropped so that only the quote table is mapped; if the panel has
		// no table, the map comes back empty.
		map.clear();

		QuoteTablePanel component = panel.getQuoteView().getTablePanel();
		BlotterComponent ftc = component.hasTable() ? component.getTable().getBlotterComponent() : null;

		if (ftc != null)
			map.put(ftc, ftc.getColumnModel());

		return map;
	}
	
	/**
	 * Set once in the constructor and read by every delegating method.
	 */
	private final FundamentalsModel panel;
	
}
