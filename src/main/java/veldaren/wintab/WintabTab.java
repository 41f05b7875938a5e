package veldaren.wintab;

import java.awt.Component;

import jclient.BlotterComponent;

import veldaren.wintab.grid.WintabViewMode;

public interface WintabTab extends trader.tab.Tabable {

    /**
     * Returns a BlotterComponent; the contract itself is read through getFacade().getModel()
     * instead.
     */
    BlotterComponent getSettings();

    PercentLookupImpl getFacade();

    Component getPanel();

    WintabModel2 getModel();

    Component getContentComponent();

    void setPanel(Component panel);

    void setViewMode(WintabViewMode viewMode);

    void setActive(boolean active);

    void onTabableReady();

    /** The tab container the tab is shown in. */
    trader.tab.ActivatableContainer getContainer();

    /** The component the tab shows. */
    Component getComponent();

    /** Clears the tab's contract and data when the user asks. */
    ClearingHandler getClearingHandler();

    /** How the tab's window opens: the size its clearing handler asks for, when it has one. */
    default feature.desktop.FrameSettings getFrameSettings() {
        feature.desktop.FrameSettings settings = new feature.desktop.FrameSettings();
        ClearingHandler handler = getClearingHandler();
        if (handler != null && handler.getSize() != null) {
            settings.setBounds(new java.awt.Rectangle(handler.getSize()));
        }
        return settings;
    }

}
