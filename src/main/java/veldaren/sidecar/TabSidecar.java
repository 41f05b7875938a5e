/*
 * A window sidecar bound to one tab of a tab container. It records the tab it was opened for,
 * listens to the container's tab events until it is detached, and ignores requests to show it
 * while a different tab is current.
 */
package veldaren.sidecar;

import java.awt.Window;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabListener;

public class TabSidecar extends WindowSidecar {
    private ActivatableContainer tabWindow;
    private Tab tab;
    private TabListener tabListener2;

    protected Tab getTab() {
        return tabWindow.getCurrentTab();
    }

    @Override
    public void setDockedWithFocus( boolean slide, boolean focusTransfer ) {
        if(getTab() != tab) return;
        super.setDockedWithFocus( slide, focusTransfer );
    }

    @Override
    public void open(SidecarType type, Window parent, SidecarRegistry m) {
        // The registry must be a Tab and the parent must be an ActivatableContainer, otherwise the
        // casts throw. If the tab already holds a sidecar of this type, that sidecar receives
        // close() and no new one is opened.
        Tab owner = (Tab)m;
        SidecarHolder sidecar = owner.getSidecar( type );
        if (sidecar != null) {
            sidecar.close();
            return;
        }

        super.open( type, parent, owner );

        tabWindow = (ActivatableContainer)parent;
        tab = owner;
        tabListener2 = new IndicativeDataColumn(this, owner);
        tabWindow.addTabListener( tabListener2 );

        // Through the base class, close() runs setDockedWithFocus(true, true), which brings the
        // new dialog up sliding and focused.
        close();
    }

    @Override
    protected void detach() {
        tabWindow.removeTabListener( tabListener2 );
        super.detach();
    }

    public boolean isCurrentTab(Tab pane) {
        // Returns false once the dialog has been disposed.
        if( getContent() == null ) return false;

        return tab == pane;
    }
}
