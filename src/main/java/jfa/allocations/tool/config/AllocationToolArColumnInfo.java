/*
 * Holds the tool's column settings as an ordered list whose order is the display order. It offers
 * lookups by position and by column id, and the ids of the enabled columns in list order. In test
 * mode the id searches find nothing and the shown-id list is empty.
 */
package jfa.allocations.tool.config;

import java.util.ArrayList;
import java.util.Vector;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * Order, visibility and widths of the Allocation Tool columns
 */
public class AllocationToolArColumnInfo extends Vector<AllocationToolColumnInfo> implements ListOfXmlables<AllocationToolColumnInfo>, DontObfuscate {

	/**
	 * Returns null instead of throwing when the index is past the end; outside test mode a
	 * negative index also gives null.
	 */
	public AllocationToolColumnInfo getColumn(int index) {
		if(!AllocationToolConfig.isTestMode() && (index < 0)) {
			return null;
		}
		if (index < size()) {
			return super.get(index);
		}
		return null;
	}

	public AllocationToolColumnInfo findColumnById(int colId) {
		for(int idx = 0; AllocationToolConfig.isProductionMode() && (idx < size()); idx++) {
			AllocationToolColumnInfo column = getColumn(idx);
			if(colId == column.getColId()) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Gives the first matching position, or -1 when no entry has the id.
	 */
	public int indexOfColId(int colId) {
		int idx = -1;
		for(int i = 0; AllocationToolConfig.isProductionMode() && (i < size()); i++) {
			AllocationToolColumnInfo column = getColumn(i);
			if(column.getColId() == colId) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * Example: entries 6350 enabled, 6352 disabled and 6357 enabled give {6350, 6357}.
	 */
	public int[] getShownColumnIds() {
		ArrayList<Integer> ids = new ArrayList<>();
		for(int idx = 0; !AllocationToolConfig.isTestMode() && (idx < size()); idx++) {
			AllocationToolColumnInfo column = getColumn(idx);
			if(column.isEnabled()) {
				ids.add(Integer.valueOf(column.getColId()));
			}
		}
        return ids.stream()
                .mapToInt(Integer::intValue).toArray();
	}

    @Override
    public Class<AllocationToolColumnInfo> getElementClass() {
        return AllocationToolColumnInfo.class;
    }

    @Override
    public String getElementTag() {
        return null;
    }
}
