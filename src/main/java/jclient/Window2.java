package jclient;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * A top-level window holding pages in tabs. Windows in the same link group follow each other's
 * contract selection.
 */
public class Window2 extends FrameDecorator implements ManagedWindow {

    private final JTabbedPane tabs = new JTabbedPane();
    private volatile String link = "";

    public Window2( String title, String windowTag) {
        super( ClientContext.getInstance(), windowTag == null ? "" : windowTag);
        setTitle( title);
        getContentPane().add( tabs);
    }

    /** The link group the window belongs to; "" when unlinked. */
    public String getLink() {
        return link;
    }

    public void setLink( String link) {
        this.link = link == null ? "" : link;
    }

    private volatile feature.tabs.TabHost tabHost;

    /** The desktop tab the window is docked in; null while it stands alone. */
    public feature.tabs.TabHost getTabHost() {
        return tabHost;
    }

    public void setTabHost( feature.tabs.TabHost host) {
        this.tabHost = host;
    }

    public JFrame getFrame() {
        return this;
    }

    public void addTab( String title, Component page) {
        tabs.addTab( title, page);
        refreshLayout();
    }

    public int getTabCount() {
        return tabs.getTabCount();
    }

    public Component getTab( int index) {
        return index >= 0 && index < tabs.getTabCount() ? tabs.getComponentAt( index) : null;
    }

    public Component getSelectedPage() {
        return tabs.getSelectedComponent();
    }

    public Component getActiveComponent() {
        return getSelectedPage();
    }

    /** Selects the page's tab. */
    public void activate( Component page) {
        int i = tabs.indexOfComponent( page);
        if ( i >= 0) {
            tabs.setSelectedIndex( i);
        }
    }

    /** Selects another tab when the page is the selected one. */
    public void deactivate( Component page) {
        if ( tabs.getSelectedComponent() == page && tabs.getTabCount() > 1) {
            int i = tabs.indexOfComponent( page);
            tabs.setSelectedIndex( i == 0 ? 1 : i - 1);
        }
    }

    public void setActiveView( Component page) {
        activate( page);
    }

    public void refreshLayout() {
        tabs.revalidate();
        tabs.repaint();
    }
}
