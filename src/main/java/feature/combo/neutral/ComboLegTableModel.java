/*
 * Backs a five-column table (action, ratio, right, expiry, strike) for a combo built from an
 * existing position plus legs chosen from an option chain. The constructor indexes the chain into
 * expiry and strike lists and two leg maps. refreshChoices loads those lists into two combo boxes,
 * whose selections fill the chosen rows and drive findBuyLeg and findSellLeg. With no position or
 * a single option, row 0 shows the position and rows 2 and 3 the chosen legs. A multi-leg position
 * fills rows 0 and 1, and its chosen legs sit in rows 3 and 4. setPosition picks the action
 * labels, and setUnderlying schedules default selections and subscribes to prices.
 */
package feature.combo.neutral;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import jclient.Contract2;
import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;

import jfix.OrderBridge;
import jfix.PutOrCall;

import ji18n.Language;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import jutils.SymbolUtils;
import jutils.StringUtils;

import optionmodel.Expiry;

public class ComboLegTableModel extends javax.swing.table.AbstractTableModel
{

	/**
	 * Supplies the ratio shown in every chosen-leg row.
	 */
	private ButtonActionHandler pricer;

	private static final String buyLabel = Language.translate("Buy");
	private static final String sellLabel = Language.translate("Sell");

	private final MarketplaceReimportCallback
		expiryModel = new MarketplaceReimportCallback(),
		strikeModel = new MarketplaceReimportCallback();

	private final JComboBox
		strikeBox = new JComboBox(strikeModel),
		expiryBox = new JComboBox(expiryModel);

	private final TableCellEditor
		expiryEditor = new javax.swing.DefaultCellEditor(expiryBox),
		strikeEditor = new javax.swing.DefaultCellEditor(strikeBox);

	/**
	 * Both lists keep first-seen chain order without duplicates; contains uses equals, so Double
	 * strikes match by value.
	 */
	private final ArrayList expiryKeys = new ArrayList(),
		strikeValues = new ArrayList();
	private final HashMap strikesByExpiry = new HashMap();

	//chain legs keyed by expiry and strike, split by right ('1' or other)
	private final HashMap
		otherLegs = new HashMap(),
		selectedLegs = new HashMap();

	/**
	 * Both labels stay null until setPosition runs.
	 */
	private Contract2 position = null;
	private String firstLabel, secondLabel;

	private Contract2 underlying;

	/**
	 * True only when a position is set and both boxes have a selection.
	 */
	protected boolean isSelectionComplete() {
		if(position == null) return false;
		if(expiryModel.isUnselected()) return false;
		return !strikeModel.isUnselected();
	}

	public TableCellEditor getExpiryEditor() {
		return expiryEditor;
	}

	public TableCellEditor getStrikeEditor() {
		return strikeEditor;
	}

	public Contract2 getUnderlying() {
		return underlying;
	}

	public ComboLegTableModel(OrderBatch chain, ButtonActionHandler pricer) {
		this.pricer = pricer;
		loadChain(chain);
		expiryBox.addActionListener(new exerciseAssignmentExecutionsKey(this));
		strikeBox.addActionListener(new ordersKey(this));
	}

	private void loadChain(OrderBatch chain) {
		// A null chain leaves every list and map empty.
		if(chain == null) return;
		for(int x = 0; x < chain.size(); x++) {
			DerivativeCacheEntry o = chain.get(x);
			String expiry = o.getFormatter().format((OrderBridge) o);
			Double strike = new Double(o.getStrike());
			corpEventsKey key = new corpEventsKey(expiry, strike);
			if(!expiryKeys.contains(expiry)) expiryKeys.add(expiry);
			if(!strikeValues.contains(strike)) strikeValues.add(strike);
			ArrayList s = (ArrayList)strikesByExpiry.get(expiry);
			if(s == null) strikesByExpiry.put(expiry, s = new ArrayList());
			if(!s.contains(strike)) s.add(strike);

			// A later entry with the same expiry, strike and right group replaces an earlier one.
			if(o.getRight() == '1') selectedLegs.put(key, o); else otherLegs.put(key, o);
		}
	}

	/**
	 * Returns null when no chain leg matches the pair.
	 */
	private DerivativeCacheEntry findLeg(char side, String expiry, Double strike) {
		if (side == '1') return(DerivativeCacheEntry)selectedLegs.get(new corpEventsKey(expiry, strike));
		return (DerivativeCacheEntry)otherLegs.get(new corpEventsKey(expiry, strike));
	}

	public DerivativeCacheEntry findSellLeg() { return findLeg('0', (String) expiryBox.getSelectedItem(), (Double) strikeBox.getSelectedItem()); }
	public DerivativeCacheEntry findBuyLeg() { return findLeg('1', (String) expiryBox.getSelectedItem(), (Double) strikeBox.getSelectedItem()); }

	public void refreshChoices() {
		strikeModel.clearItems(); strikeModel.addItems(strikeValues);
		expiryModel.clearItems(); expiryModel.addItems(expiryKeys);
		// Both boxes start with nothing chosen, so syncExpiry and syncStrike may fill in defaults.
		expiryBox.setSelectedItem(null); strikeBox.setSelectedItem(null);
	}

	public void setPosition(Contract2 value) {
		position = value;
		// value must not be null, since its right is read at once. A right of '1' makes the first
		// chosen leg Sell and the second Buy; any other right flips them.
		if(position.getOptionRight() == '1') {
			firstLabel = sellLabel;
			secondLabel = buyLabel;
		} else {
			firstLabel = buyLabel;
			secondLabel = sellLabel;
		}
	}

	public Contract2 getPosition() { return position; }

	@Override
	public String getColumnName(int column) {
		switch(column) {
		case 0:
			return Language.translate("Action");
		case 1:
			return Language.translate("Ratio");
		case 2:
			return Language.translate("Right");
		case 3:
			return Language.translate("Expiry");
		case 4:
			return Language.translate("Strike");
		}
		return "";
	}

	@Override
	public int getColumnCount() { return 5; }
	@Override
	public int getRowCount() {
		// A multi-leg position needs the extra row because its two legs fill rows 0 and 1.
		return isNoPosition() || position.isSingleOption() ? 4 : 5;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		switch(col) {
		case 0:
		case 1:
		case 2: return false;
		case 3:
		case 4: {
			switch(row) {
			case 0:
			case 1: return false;
			// Only the first chosen-leg row is editable: row 2 for no position or a single option,
			// row 3 for a multi-leg position. Row 4 is never editable.
			case 2:	return (isNoPosition() || position.isSingleOption()) ? true : false;
			case 3: return isNoPosition() || position.isSingleOption() ? false : true;
			case 4: return false;
			}
		} //case
		} //switch(col)
		return false;
	}

	@Override
	public Object getValueAt(int row, int col) {
		switch(col) {
		case 0: return getActionValue(row);
		case 1: return getRatioValue(row);
		case 2: return getRightValue(row);
		case 3: return getExpiryValue(row);
		case 4: return getStrikeValue(row);
		}
		return null;
	}

	private Object getExpiryValue(int row) {
		switch(row) {
		case 0: return isNoPosition() ? "" : position.isSingleOption() ? position.getFormatter().format((OrderBridge) position) : position.getLegs().get(0).getContract().getFormatter().format((OrderBridge) position.getLegs().get(0).getContract());
		case 1: return isNoPosition() || position.isSingleOption() ? "" : SymbolUtils.formatExpiry(position.getLegs().get(1).getContract().getExpiry());
		case 2: return isNoPosition() || position.isSingleOption() ? expiryBox.getSelectedItem() : "";
		// Rows 2 to 4 all read the same boxes, so editing one cell changes every row that shows
		// it.
		case 3: return !isNoPosition() && expiryModel.isUnselected() ? "" : expiryBox.getSelectedItem();
		case 4: return expiryModel.isUnselected() ? "" : expiryBox.getSelectedItem();
		}
		return null;
	}

	private Object getStrikeValue(int row) {
		switch (row) {
		case 0: return isNoPosition() ? "" : StringUtils.formatDouble(position.isSingleOption() ? position.getStrike() : position.getLegs().get(0).getContract().getStrike());
		case 1: return isNoPosition() || position.isSingleOption() ? "" : StringUtils.formatDouble(position.getLegs().get(1).getContract().getStrike());
		case 2: return isNoPosition() || position.isSingleOption() ? strikeBox.getSelectedItem() : "";
		case 3: return !isNoPosition() && expiryModel.isUnselected() ? "" : strikeBox.getSelectedItem();
		case 4: return expiryModel.isUnselected() ? "" : strikeBox.getSelectedItem();
		}
		return null;
	}

	private Object getRightValue(int row) {
		switch (row) {
		case 0: return isNoPosition() ? "" : PutOrCall.getLabel(position.isSingleOption() ? position.getOptionRight() : position.getLegs().get(0).getContract().getRight());
		case 1: return isNoPosition() || position.isSingleOption() ? "" : PutOrCall.getLabel(position.getLegs().get(1).getContract().getRight());
		case 2: return isNoPosition() ? Language.translate("Call") : position.isSingleOption() ? Language.translate("Call") : "";
		case 3: return isNoPosition() ? Language.translate("Put") : position.isSingleOption() ? Language.translate("Put") : Language.translate("Call");
		case 4: return Language.translate("Put");
		}
		return null;
	}

	private Object getRatioValue(int row) {
		switch(row) {
		// Position ratios are scaled by 100 and lose their sign, so a leg ratio of -1 shows as
		// 100.
		case 0: return isNoPosition() ? "100" : position.isSingleOption() ? "100" : (Math.abs(position.getLegs().get(0).getRatio() * 100) + "");
		case 1: return isNoPosition() ? "" : position.isSingleOption() ? "" : (Math.abs(position.getLegs().get(1).getRatio() * 100) + "");
		case 2:
			return (isNoPosition() ? pricer.getRatio() : position.isSingleOption() ? pricer.getRatio() : "");
		case 3: case 4:
			return pricer.getRatio();
		}
		return null;
	}

	private Object getActionValue(int row) {
		switch(row) {
		case 0: return isNoPosition() || position.isSingleOption() ? Language.translate("Buy") : sideLabel(position.getLegs().get(0).getSideCode());
		case 1: return isNoPosition() || position.isSingleOption() ? "" : sideLabel(position.getLegs().get(1).getSideCode());
		case 2: return isNoPosition() || position.isSingleOption() ? firstLabel : "";
		// Row 3 holds the first chosen leg for a multi-leg position, the second one otherwise.
		case 3: return (!isNoPosition() && !position.isSingleOption()) ? firstLabel : secondLabel;
		case 4: return secondLabel;
		}
		return null;
	}

	/**
	 * Contract2.EMPTY counts as no position, just like null.
	 */
	private boolean isNoPosition() {
		return (position == null || position == Contract2.EMPTY);
	}

	void syncExpiry() {
		try {
			// Does nothing without an underlying or once an expiry is chosen, so a chosen expiry
			// is never overwritten here.
			if(underlying == null || !expiryModel.isUnselected()) return;
			long now = new Expiry(underlying.getExpiry()).getCalendar().getTimeInMillis();
			//pick the listed expiry closest to the underlying's
			Expiry closest = null;
			// The loop starts at index 1, so the first box item is never a candidate.
			for(int x = 1; x < expiryBox.getItemCount(); x++) {
				Expiry exp = new Expiry(SymbolUtils.parseExpiry((String)expiryBox.getItemAt(x)));
				// Items 10 and 40 days from the underlying's expiry give the 10-day one; on a tie
				// the strict comparison keeps the earlier item.
				if(closest == null || Math.abs(exp.getCalendar().getTimeInMillis() - now) < Math.abs(closest.getCalendar().getTimeInMillis() - now)) closest = exp;
			}
			// setSelectedItem matches by equals, so the chosen expiry is rebuilt as a formatted
			// string before selection.
			if(closest != null)
				expiryBox.setSelectedItem(SymbolUtils.formatExpiry(closest.format(1)));
		} catch(Exception e) {
			// Any parse or format failure is logged and leaves the selection as it was.
			StringUtils.logError(e);
		}
	}

	void syncStrike() {
		// An existing strike choice is left alone.
		if(!strikeModel.isUnselected()) return;
		Contract2 under = underlying;
		if(under == null) return;
		double last = under.getRecord().getLastPrice();
		//pick the listed strike closest to the underlying's price
		Double closest = null;
		for(int x = 1; x < strikeBox.getItemCount(); x++) {
			Double strike = (Double)strikeBox.getItemAt(x);
			// A last price of 101 with strikes 95, 100 and 105 picks 100; at 102.5 the tie keeps
			// 100, listed first.
			if(closest == null || Math.abs(strike.doubleValue() - last) < Math.abs(closest.doubleValue() - last)) closest = strike;
		}
		if(closest != null)
			strikeBox.setSelectedItem(closest);
	}

	public void setUnderlying(Contract2 underlying) {
		this.underlying = underlying;
		// The sync task runs later on the Swing event thread. underlying must not be null, because
		// its record is subscribed at once for last-or-close prices.
		SwingUtilities.invokeLater(new dividendsSplitsKey(this));
		this.underlying.getRecord().subscribe(PriceType.LAST_OR_CLOSE,Record.PriceUsage.SHOW_QUOTE,6000,new holdingsExpiriesKey(this));
	}

	/**
	 * '1' means Buy and any other code Sell, matching findBuyLeg's use of '1'.
	 */
	static String sideLabel(char side) { return (side == '1') ? Language.translate("Buy") : Language.translate("Sell"); }

} //class
