/*
 * Account table model for margin values, using the exposure percent lookup when exposure fees are
 * enabled. While flags are null, update keys are normalized to tags. Rows for
 * EstimatedNextExposureFee tags keep a formatted fee in estimatedFees and are updated in place or
 * inserted and announced. Column 1 of a row with no value falls back to that stored fee.
 * setShowDetails hides or restores the last row.
 */
package jalrotor.margin;

import com.ib.jolt.util.Maps;

import investment.portfolio.MarginCommands;

import jalrotor.AccountUpdate;
import jalrotor.PercentLookupImpl;
import jalrotor.base.AccountTableModel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;

import jtable.expandable.ExpandableModel;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class MarginTableModel extends AccountTableModel {
	/**
	 * Formatted fee text per normalized tag; null is stored when an update carries no text.
	 */
	private Map<String, String> estimatedFees;
	private boolean showDetails = true;
	
	MarginTableModel(ClientContext settings) {
		this(settings, true);	}

	public MarginTableModel(ClientContext settings, boolean callSuper) {
		super(settings, MarginCommands.isExposureFeeEnabled() ? PercentLookupImpl.MARGIN_EXPOSURE : PercentLookupImpl.MARGIN, callSuper);
		estimatedFees = Maps.newHashMap();
	}

	@Override
	protected Set<String> getRequiredFields() {
		Set<String> fields = new HashSet<>();
		// InitMarginReq is required in every case; MaintMarginReq, and ExposureFee when exposure
		// fees are on, are added only while flags are null.
		fields.add("InitMarginReq");
		StringUtils[] flags = AccountMarginTable.getFlags();
		if (flags == null) {
			fields.add("MaintMarginReq");
			if (MarginCommands.isExposureFeeEnabled() ) {
				fields.add("ExposureFee");
			}
		}
		return fields;
	}

	@Override
	public void handleUpdate(AccountUpdate update) {
		String key = update.getKey();
		StringUtils[] flags = AccountMarginTable.getFlags();
		String tag = key;
		if (flags == null) {
			if (tag == null) {
				return;	
			}
			// The tag is normalized for matching and storage, while rowIndex below is still looked
			// up with the raw key.
			tag = tagIndex.normalize(key);
		}
		int rowIndex = tagIndex.indexOf(key);
		boolean estimated = tag.startsWith("EstimatedNextExposureFee");
		
		if (flags == null) {
			if (estimated) {
				String fee = update.getValue();
				if (flags == null) {
					// A fee without text stores null, so formatCell has nothing to fall back to
					// for that row.
					fee = StringUtils.hasText(fee) ? Tags.ESTIMATED_FEE_FORMAT.format(new String[] { update.getValue() } ) : null;
				}
				estimatedFees.put(tag, fee);
			}
			applyUpdate(tag, rowIndex, update);
		}
	}

	@Override protected String formatCell(int rowIndex, int columnIndex) {
		StringUtils[] flags = AccountMarginTable.getFlags();
		String result = super.formatCell(rowIndex, columnIndex);
		if (flags == null) {
			// Only a null result in column 1 falls through to the stored estimated fee.
			if (result != null || columnIndex != 1) {
				return result;
			}
			// column 1 falls back to the estimated exposure fee stored for the row's key
			String fieldName = getKey(rowIndex);
			result = fieldName;
			if (flags == null) {
				if (result == null) {
					return null;
				}
				result = 
					estimatedFees.containsKey(fieldName)
						? estimatedFees.get(fieldName)
						: null;
			}
		}
		return result;
	}

	@Override
	public void reload(ExpandableModel em) {
		super.reload(em);
	}

	@Override
	public int getRowCount() {
		int result = super.getRowCount();
		StringUtils[] flags = AccountMarginTable.getFlags();
		boolean showDefaults = showDetails;
		if (flags != null) {
			// With flags set, the count is reduced to one row with details shown, or none without.
			return showDefaults ? 1 : 0;
		}
		// without details the last row is left out
		if (!showDefaults && rows.size() > fixedRowCount) {
			// Example: with details off, 5 rows and fixedRowCount 3, the base count drops by one;
			// with rows no more than fixedRowCount, nothing is removed.
			result--;
		}
		return result;
	}

	//----------------------------------------- callbacks / events --------------------------------------

	@Override
	protected boolean applyUpdate(String tag, int rowIndex, AccountUpdate update) {
		StringUtils[] flags = AccountMarginTable.getFlags();
		// Non-estimated tags go to the base class. An estimated tag updates its row when updateRow
		// succeeds; otherwise a row is inserted at rowIndex and listeners are told, and true is
		// returned.
		boolean result = tag.startsWith("EstimatedNextExposureFee");
		if (flags == null) {
			if (!result) {
				return super.applyUpdate(tag, rowIndex, update);
			}
			result = updateRow(tag, rowIndex, update);
		}

		if (flags == null) {
			if (result) {
				return true;
			}
			insertRow(tag, update.getData(), rowIndex, update);
			notifyRowAdded(tag, update);
			result = true;
		}
		return result;
	}

	public void setShowDetails(boolean show) {
		showDetails = show;
		// A full data change makes the table re-read getRowCount, which depends on showDetails.
		fireTableDataChanged();
	}

}
