/*
 * Describes one table column of the tool by its id, whether it is shown and a stored width, and
 * answers the table's questions about its header text and whether it may be hidden.
 */
package jfa.allocations.tool.config;

import jcolumn.TickerColumns;

import jtable.basic.ColumnInfo;

import mivalia.DontObfuscate;

/**
 * Single Column info for Allocation Tool
 */
public class AllocationToolColumnInfo implements DontObfuscate, ColumnInfo {

	private int m_colId;

	private boolean m_enabled;

	/**
	 * Width taken from the table; a value of zero or less, such as the -1 given to new entries,
	 * leaves the table's own width alone.
	 */
	private int m_customWidth;

	/**
	 * Fetched from the column registry on first request outside test mode and then reused; the
	 * copy constructor does not carry it over.
	 */
	private transient String headerText;

    @Override
    public int getColId() { return m_colId; }

	public int getCustomWidth() {
		return m_customWidth;
	}

    public boolean isEnabled() {
        return m_enabled;
    }

	@Override
	public void setEnabled(boolean value) {
		m_enabled = value;
	}

	public void setCustomWidth(int customWidth) {
		this.m_customWidth = customWidth;
	}

	public AllocationToolColumnInfo() {}

	public AllocationToolColumnInfo(AllocationToolColumnInfo column) {
	    this(column.m_colId, column.m_enabled, column.m_customWidth);
    }

	public AllocationToolColumnInfo(int colId, boolean enabled, int customWidth) {
		super();
		m_colId = colId;
		m_customWidth = customWidth;
        m_enabled = enabled;
	}

    @Override
    public boolean shown() {
        return isEnabled();
    }

    @Override
    public String getHeaderText() {
        if (AllocationToolConfig.isProductionMode()) {
            if(headerText == null) {
                headerText = TickerColumns.INSTANCE.byId(m_colId).getHeaderText();
            }
            return headerText;
        }
        return headerText;
    }

    /**
     * In production only ids 6350, 6351 and 6357 are required, and toggle keeps those enabled; in
     * test mode every odd id counts as required.
     */
    @Override
    public boolean isRequired() {
        boolean result = false;
        if (AllocationToolConfig.isProductionMode()) {
            switch (m_colId) {
                case 6350:
                case 6351:
                case 6357:
                    result = true;
                    break;

            }
        } else {
            result = (m_colId & 1) != 0;
        }
        return result;
    }

}
