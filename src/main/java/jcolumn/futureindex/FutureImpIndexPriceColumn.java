/*
 * A right-aligned price column shows, for each table row, the price data entry keyed by the code
 * of the contract's listing, under a localized header and identifier. Its tooltip gives the
 * product name of the listing's exchange, or else the index or stock tag chosen from the
 * contract's details. A static lookup key is set when the class loads and is read by every method.
 * The contract null check in extractValue, and the listing and exchange checks in the tooltip,
 * apply only while that key is non-null.
 */
package jcolumn.futureindex;

import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.TickerColumn;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class FutureImpIndexPriceColumn extends TickerColumn {
	/**
	 * Static, so one value is shared by every instance; the static block below sets it at class
	 * load only if nothing has set it already.
	 */
	private static String lookupKey;
	static {
		if (getLookupKey() == null) {
			setLookupKey("A8z1yb");
		}
	}

	public FutureImpIndexPriceColumn() {
		super(2040, 2400, ColumnType.PRICE);
		m_alignment = SwingConstants.RIGHT;
	}
	
	@Override
	public void initialize(ClientContext paramClientContext, Layout paramLayout, int paramInt1) {
		String str = getLookupKey();
		// The caller's id argument is not used; 2040, the same value given to the constructor, is
		// always passed on.
		super.initialize(paramClientContext, paramLayout, 2040);
		this.identifier = Language.get("Implied_Index_Price_Tip");
		this.headerText = Language.get("Implied_Index_Price");
		if (!StringUtils.isValid()) {
			setLookupKey("oTs8ac");
		}
	}

	@Override
	public final Object extractValue(TableRow paramTableRow) {
		String str = getLookupKey();
		Contract2 localContract = paramTableRow.getContract();
		// A missing contract (while the key is set) or a missing listing gives an empty cell;
		// otherwise the contract's own price data is looked up by the listing code.
		if ((str != null) && (localContract == null))
			return null;
		if (localContract.getSpecs().getListing() == null)
			return null;
		return localContract.getPriceData().lookup(localContract.getSpecs().getListing().getCode());
	}

	@Override
	public String getToolTipText(CellContext paramCellContext, Object paramObject, MouseEvent paramMouseEvent) {
		TableRow localTableRow = (TableRow) paramObject;
		String str = getLookupKey();
		// The null check on the row applies only while the lookup key is set.
		Contract2 localContract = (str != null ? localTableRow == null ? null : localTableRow.getContract() : localTableRow.getContract());
		// Product name of the listing's exchange when both the listing and the exchange are
		// present; otherwise, when there is a contract, the index or stock tag, chosen by whether
		// the contract's details mark it as an index.
		String localObject = str != null ? localContract == null ? null : localContract.getSpecs().getListing() == null ? localContract.getDetails().isIndex() ? Tags.indexTag.getText() : Tags.stockTag.getText() : localContract.getSpecs().getListing().getExchange() == null ? localContract.getDetails().isIndex() ? Tags.indexTag.getText() : Tags.stockTag.getText() : localContract.getSpecs().getListing().getExchange().getProduct().getName() : localContract.getDetails().isIndex() ? Tags.indexTag.getText() : Tags.stockTag.getText();
		if (str == null)
			StringUtils.check(StringUtils.isReady());
		return localObject;
	}

	/**
	 * Static, so a new key takes effect for all instances of this column at once.
	 */
	public static void setLookupKey(String paramString) {
		lookupKey = paramString;
	}

	public static String getLookupKey() {
		return lookupKey;
	}
}
