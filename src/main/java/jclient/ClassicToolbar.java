package jclient;

import belvalio.ToolbarSetting;

import jtoolbar.ToolbarBase;

import trader.tab.Tab;

/**
 * The toolbar in its classic form: the items of its setting as buttons with their texts in one row.
 */
public class ClassicToolbar extends ToolbarBase {

    public ClassicToolbar( ToolbarSetting setting) {
        this.setting = setting;
        setFloatable( false);
    }

    /** Binds the toolbar to the tab whose actions its buttons run and builds the buttons again. */
    @Override
    public void setTab( Tab tab) {
        this.tab = tab;
        rebuild();
    }
}
