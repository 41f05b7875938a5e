package jcolumn.sort;

import jtable.basic.PageColumnModel;

import twslaunch.trader.common.SortSupport;

/**
 * Static factory only. Each create call returns a new SortPanelImpl.
 */
public class SortPanelFactory {

    private SortPanelFactory(){
        super();
    }

    public static SortSupport create( PageColumnModel columnModel ) {
        return new SortPanelImpl(columnModel);
    }//create(1)

    /** Sort support of a table that sorts its own rows, by the column whose header is clicked. */
    public static <T extends javax.swing.JTable & Sortable> SortSupport create( T table ) {
        return new HeaderSortSupport<T>(table);
    }

}// SortPanelFactory
