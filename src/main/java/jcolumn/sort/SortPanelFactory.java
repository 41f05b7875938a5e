package jcolumn.sort;

import jtable.basic.PageColumnModel;

import twslaunch.trader.common.Disposable;

/**
 * Static factory only. Each create call returns a new SortPanelImpl.
 */
public class SortPanelFactory {

    private SortPanelFactory(){
        super();
    }

    public static Disposable create( PageColumnModel columnModel ) {
        return new SortPanelImpl(columnModel);
    }//create(1)

}// SortPanelFactory
