package veldaren;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.TitlePanel;

/**
 * Keeps a title panel showing the title of the tab selected in a tabbed pane: the title follows
 * the selection and renames of the tabs until {@link #unbind()}.
 */
class TabSyncBinder implements ChangeListener, PropertyChangeListener {

    private final TitlePanel titlePanel;
    private final JtsTabbedPane tabbedPane;

    TabSyncBinder(TitlePanel titlePanel, JtsTabbedPane tabbedPane) {
        this.titlePanel = titlePanel;
        this.tabbedPane = tabbedPane;
        tabbedPane.addChangeListener(this);
        tabbedPane.addPropertyChangeListener("indexForTitle", this);
        sync();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        sync();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        sync();
    }

    /** Shows the selected tab's title; with no tab selected the title is empty. */
    void sync() {
        int index = tabbedPane.getSelectedIndex();
        titlePanel.setTitle(index < 0 ? "" : tabbedPane.getTitleAt(index));
    }

    /** Stops following the tabbed pane. */
    void unbind() {
        tabbedPane.removeChangeListener(this);
        tabbedPane.removePropertyChangeListener("indexForTitle", this);
    }

    TitlePanel getTitlePanel() {
        return titlePanel;
    }

    JtsTabbedPane getTabbedPane() {
        return tabbedPane;
    }
}
