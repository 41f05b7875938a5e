/*
 * Expandable model that ties rows whose keys start with EstimatedNextExposureFee to the
 * ExposureFee row while flags are null. isExpanded answers for those keys with the ExposureFee
 * state and turns a null state into false. setExpanded on ExposureFee goes through
 * updateExposureFee, which uses filterKeys to collect the fee keys of marginSource whose own
 * expansion differs from the requested one, then sets each. After every table change,
 * fireTableChanged reapplies the current ExposureFee state.
 */
package jalrotor.margin;

import jalrotor.base.AccountTableModel;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.event.TableModelEvent;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableKeys;
import jtable.expandable.ExpandableModel;

import jutils.StringUtils;

/** Expandable model in which the estimated exposure fee rows follow the ExposureFee row. */
class ExposureFeeTableModel extends ExpandableModel {

	/**
	 * ExposureFee expansion seen at the start of the last updateExposureFee run that got past the
	 * early return; null before the first such run.
	 */
	Boolean lastExposureFlag;
	final AccountTableModel marginSource;


	ExposureFeeTableModel(IContentProvider target, String name, AccountTableModel masterSource, 
			ExpandableKeys rootKeys, Set<String> requiredFields, AccountTableModel tableSource) {
		super(target, name, masterSource, rootKeys, requiredFields);
		this.marginSource = tableSource;
	}
	
	@Override
	public boolean isExpanded(String key) {
		StringUtils[] flags = AccountMarginTable.getFlags();
		if (flags == null) {
			// Example: an EstimatedNextExposureFee key is looked up as ExposureFee, so it reports
			// expanded exactly when ExposureFee does.
			if (key.startsWith("EstimatedNextExposureFee") ) {
				key = "ExposureFee";
			}
		}
		
		Boolean result = super.isExpanded(key);
		if (flags == null) {
			return result == null ? Boolean.FALSE : result;
		}
		return result;
	}

	private void updateExposureFee(final AccountTableModel margin, Boolean show) {
		StringUtils[] flags = AccountMarginTable.getFlags();
		if (flags == null) {
			show = show == null ? Boolean.FALSE : show;
		}
		final Boolean boolThen = show;
		// Read before any row changes, so lastExposureFlag records the ExposureFee state from
		// before this update.
		final Boolean boolExp = isExpanded("ExposureFee");
		
		// The filter keeps ExposureFee and its estimated fee keys whose own expansion differs from show.
		List<String> names = filterKeys(boolThen);
		
		if (flags == null) {
			// If show matches the last recorded flag and no key needs changing, the method returns
			// without touching any row or the recorded flag.
			if (boolThen.equals(lastExposureFlag) ) {
				if (flags == null) {
					if (names.isEmpty() ) {
						return;
					}
					this.lastExposureFlag = boolExp;
				}
			}
			else {
				this.lastExposureFlag = boolExp;
			}
		}

		for (String name : names ) {
			// super.setExpanded skips this class's override, so setting ExposureFee here does not
			// re-enter updateExposureFee.
			super.setExpanded(name, boolThen);
			if (flags != null) {
				break;
			}
		}
		
	}

	private List<String> filterKeys(Boolean boolThen) {
		final StringUtils[] flags = AccountMarginTable.getFlags();
		List<String> names = marginSource.getKeys();
		if (flags == null) {
			if (names.isEmpty() ) {
				return names;
			}
			names = names.stream().filter(k -> matchesFilter(boolThen, k) ).collect(Collectors.toList() );
		}
		return names;
	}

	@Override
	public void setExpanded(String key, Boolean show) {
		StringUtils[] flags = AccountMarginTable.getFlags();
		if (flags == null) {
			if (!"ExposureFee".equals(key) ) {
				super.setExpanded(key, show);
				return;
			}
			updateExposureFee(marginSource, show);
		}

		if (flags == null) {
			return;
		}
		super.setExpanded(key, show);
	}

	@Override
	public void fireTableChanged(TableModelEvent e) {
		super.fireTableChanged(e);
		updateExposureFee(marginSource, isExpanded("ExposureFee") );
	}

	
	//---------- inner rep --------
	
	private boolean matchesFilter(Boolean boolThen, String k) {
		// super.isExpanded reads the raw state, bypassing the override's key mapping and
		// null-to-false step; a null raw state never equals boolThen, so such a fee key is
		// selected.
		return (k.equals("ExposureFee") || k.startsWith("EstimatedNextExposureFee") ) && !boolThen.equals(super.isExpanded(k) );
	}

}
