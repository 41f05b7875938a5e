package feature.blotter.tickets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.SwingUtilities;

import feature.blotter.BlotterSettings;
import feature.blotter.BlotterWindowTracker;
import feature.blotter.DockedFilterView;
import feature.blotter.TicketsBlotterContext;
import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;

import jcolumn.Layout;

import trader.tab.ActivatableContainer;

/**
 * The tab showing the tickets of one blotter: it stands for the blotter towards its tickets panel
 * (layouts, settings, hotkeys), keeps whether the tickets section is open and whether the tickets
 * are filtered, and holds the docked filter of the panel.
 */
public class ContractGroup extends TileBase implements TicketsBlotterContext {
    private static final long serialVersionUID = 1L;

    private final transient TicketsBlotterContext blotter;
    private boolean ticketsExpanded = true;
    private boolean filtered;
    private DockedFilterView dockedFilter;

    public ContractGroup(BlotterTicketsContent content) {
        super(content);
        this.blotter = content.getBlotter();
    }

    @Override
    protected TileContent createContent() {
        return new BlotterTicketsPanel(this);
    }

    /** The tickets panel of the tab; null while it is not built. */
    public BlotterTicketsPanel getTicketsPanel() {
        if (!isInitialized()) {
            return null;
        }
        TileContent content = getContentPanel();
        return content instanceof BlotterTicketsPanel ? (BlotterTicketsPanel) content : null;
    }

    @Override
    public belvalio.WindowGroup getWindowGroup() {
        return blotter.getWindowGroup();
    }

    @Override
    public BlotterWindowTracker getWindowTracker() {
        return blotter.getWindowTracker();
    }

    @Override
    public Layout getColumnLayout() {
        return blotter.getColumnLayout();
    }

    @Override
    public Layout getMainLayout() {
        return blotter.getMainLayout();
    }

    @Override
    public Layout getTicketLayout() {
        return blotter.getTicketLayout();
    }

    @Override
    public BlotterSettings getSettings() {
        return blotter.getSettings();
    }

    @Override
    public pelbetec.HotkeyMgr getHotkeyManager() {
        return blotter.getHotkeyManager();
    }

    /** Whether the focus is inside the tab while it is shown. */
    public boolean isFocused() {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return isShowing() && owner != null && SwingUtilities.isDescendingFrom(owner, this);
    }

    /** Whether the tab sits in a window. */
    public boolean isDocked() {
        return getContainer() != null;
    }

    /** Whether the tickets section is open. */
    public boolean getDividerState() {
        return ticketsExpanded;
    }

    /** Opens the tickets section; nothing when it is open already. */
    public void expandTickets() {
        setTicketsExpanded(true);
    }

    /** Closes the tickets section; nothing when it is closed already. */
    public void collapseTickets() {
        setTicketsExpanded(false);
    }

    private void setTicketsExpanded(boolean expanded) {
        if (ticketsExpanded == expanded) {
            return;
        }
        ticketsExpanded = expanded;
        BlotterTicketsPanel panel = getTicketsPanel();
        if (panel != null) {
            panel.getController().apply(expanded);
        }
    }

    /** Whether the tab's filter holds back some of the orders. */
    public boolean isFiltered() {
        return filtered;
    }

    /** Marks the tab title while the filter holds back orders. */
    public void setFiltered(boolean filtered) {
        if (this.filtered == filtered) {
            return;
        }
        this.filtered = filtered;
        setName(filtered ? getTitle() + " *" : getTitle());
        repaint();
    }

    /** Shows the panel's docked filter at the bottom of the tab, in place of one shown before. */
    public void addDockedFilter(DockedFilterView view) {
        removeDockedFilter();
        dockedFilter = view;
        if (view != null) {
            add(view, BorderLayout.SOUTH);
        }
        revalidate();
        repaint();
    }

    /** Takes the docked filter off the tab. */
    public void removeDockedFilter() {
        if (dockedFilter != null) {
            remove(dockedFilter);
            dockedFilter = null;
            revalidate();
            repaint();
        }
    }

    @Override
    protected void onAttach(ActivatableContainer frame, boolean addingTab) {
        super.onAttach(frame, addingTab);
        BlotterTicketsPanel panel = getTicketsPanel();
        if (panel != null) {
            panel.onDockedStateChanged();
        }
    }

    @Override
    protected void windowActivated(java.awt.event.WindowEvent event) {
        super.windowActivated(event);
        onFocusChanged();
    }

    @Override
    protected void windowDeactivated(java.awt.event.WindowEvent event) {
        super.windowDeactivated(event);
        onFocusChanged();
    }

    private void onFocusChanged() {
        BlotterTicketsPanel panel = getTicketsPanel();
        if (panel != null) {
            panel.onFocusedStateChanged();
        }
    }
}
