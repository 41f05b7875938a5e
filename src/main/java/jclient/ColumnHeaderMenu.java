package jclient;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowFocusListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

import feature.desktop.DockableWindow;
import feature.messages.Messages;

import jcolumn.Column;
import jcolumn.DummyColumn;
import jcolumn.sort.SortSupport;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.header.DelegateProvider;
import jtable.layout.ColumnLayoutManager;
import jtable.layout.IColumnType;

import veldaren.ContextMenu;
import veldaren.plaf.DisposableWindow;
import veldaren.plaf.ThemeColors;
import veldaren.window.ExpandDirection;
import veldaren.window.ExpandablePopup;

import jutils.UiUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.data.table.ColumnTable;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.TabChangeListener;

import twslaunch.ji18n.LocaleSettings;
import twslaunch.jutils.thread.DelayedTask;

/**
 * Manages the popup menu (ExpandablePopup) shown when a column header is clicked. Handles three modes: sort, remove, and
 * column context menu (ticker/order columns). Listens for focus changes, tab switches, desktop events, and outside
 * clicks to hide the popup.
 */
public class ColumnHeaderMenu {
    /**
     * GAP is the strut between the two buttons, and GAP + 1 (3 px) is the panel inset on every
     * side.
     */
    private static final int GAP = 2;
    private static final int ICON_HEIGHT = Icons.REMOVE_COLUMN.getIcon().getIconHeight();
    /**
     * Used only in handleHeaderClick, which requires a column width of at least (MIN_COLUMN_WIDTH
     * + 3) * 2; with a 16 px icon that is (20 + 3) * 2 = 46 px.
     */
    private static final int MIN_COLUMN_WIDTH = ICON_HEIGHT + 4;
    /**
     * A header click waits DELAY_MS_LONG (1000 ms) before the popup shows; a hide waits
     * DELAY_MS_SHORT (500 ms).
     */
    private static final int DELAY_MS_LONG = 1000;
    private static final int DELAY_MS_SHORT = 500;
    /**
     * Chosen once when the class loads, so a later change to the dialog-font setting does not
     * reach this font.
     */
    private static final Font popupFont = LocaleSettings.useDialogFont() ? Font.decode("Dialog-10") : Font.decode("Verdana-10");

    private final ColumnTable table;
    private ContextMenu tickerMenu = new ContextMenu();
    private ContextMenu orderMenu = new ContextMenu();

    private PortfolioTableModel tickerMenuModel;
    private PortfolioTableModel orderMenuModel;

    private Column selectedColumn;

    private int sortedColumnIndex;
    private boolean headerButtonVisible;

    private boolean initialized;
    private ColumnPopup popupFrame;

    private JButton sortButton;
    private JButton removeButton;

    private WindowFocusListener desktopFocusListener;
    private Window desktopWindow;
    private WindowFocusListener ownerFocusListener;

    private TabChangeListener tabListener;

    private AWTEventListener desktopEventListener;
    private AWTEventListener mouseListener;

    private Window ownerWindow;
    private ExpandablePopup popupWindow;
    private boolean enabled = true;

    /**
     * Each restart() postpones the run, so repeated clicks within the delay keep pushing the popup
     * back.
     */
    private DelayedTask showTimer = DelayedTask.create(DELAY_MS_LONG,
            new ShowPopupTask(this));

    private DelayedTask hideTimer = DelayedTask.create(DELAY_MS_SHORT,
            new HidePopupTask(this));

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * @param table the table this menu is attached to.
     */
    public ColumnHeaderMenu(ColumnTable table) {
        this.table = table;
    }

    public ColumnTable getTable() {
        return table;
    }

    /**
     * Lazily initializes the popup and its models. Returns true if the menu has been initialized.
     */
    private boolean ensureInitialized() {
        // While the feature is off nothing is built, but a menu built earlier still reports true.
        if (!isFeatureEnabled()) {
            return initialized;
        }
        if (initialized) {
            return true;
        }
        // -1 means no column is selected; showPopup and scheduleShowPopup do nothing while it
        // holds.
        sortedColumnIndex = -1;
        tickerMenuModel = new PortfolioTableModel(tickerMenu, getTable(), IColumnType.TICKER_COLUMNS);
        orderMenuModel = new PortfolioTableModel(orderMenu, getTable(), IColumnType.ORDER_COLUMNS);
        this.popupFrame = createPopup();
        initialized = true;
        return true;
    }

    /**
     * Creates the popup and its ExpandablePopup, registers window/tab listeners, builds the sort and remove buttons.
     */
    private ColumnPopup createPopup() {
        // The table must already sit in a window, because the result is dereferenced below with no
        // null check.
        ownerWindow = UiUtils.getWindow((JComponent) table);
        final ColumnPopup popup = new ColumnPopup(ownerWindow);

        popup.addWindowFocusListener(new PopupFocusListener(this, popup));

        // Listen for owner window focus gained/lost.
        ownerWindow.addWindowFocusListener(ownerFocusListener = new OwnerFocusListener(this));

        // Listen for tab container activation changes.
        if (ownerWindow instanceof ActivatableContainer) {
            ((ActivatableContainer) ownerWindow).addTabListener(tabListener = new TabSelectionListener(this));
        }

        // Decided once, at creation: a window docked later gets no desktop listeners, and dispose
        // removes the desktop focus listener from the window it was added to.
        if (ownerWindow instanceof DockableWindow && ((DockableWindow) ownerWindow).isAttached()) {
            // Only listen to desktop focus and events if the owner is an attached dockable window.
            final DockableWindow docked = (DockableWindow) ownerWindow;
            (desktopWindow = docked.getDesktop().getContainer().getHost().getWindow()).addWindowFocusListener(
                    desktopFocusListener = new DesktopFocusListener(this));
            // The Toolkit keeps a reference to every AWTEventListener added to it, so dispose must
            // remove this one and the mouse listener.
            Toolkit.getDefaultToolkit().addAWTEventListener(desktopEventListener = new DesktopEventListener(this),
                    AWTEvent.WINDOW_EVENT_MASK | AWTEvent.WINDOW_FOCUS_EVENT_MASK);
        }

        // Dismiss popup when user clicks or scrolls outside it.
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener = new OutsideClickListener(this),
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        popup.setFont(popupFont);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        // The popup sits above the header, so it expands upward.
        popupWindow = ExpandablePopup.create(popup, ExpandDirection.UP);

        sortButton = createButton(Tags.SORT.getText());
        sortButton.setIcon(Icons.SORT.getIcon());
        sortButton.addMouseListener(new SortButtonListener(this));

        // Text stays empty here; updatePopupPosition sets it per column.
        removeButton = createButton("");
        removeButton.addMouseListener(new LabelClickListener(this));
        removeButton.setIcon(Icons.REMOVE_COLUMN.getIcon());

        panel.add(sortButton);
        panel.add(Box.createHorizontalStrut(GAP));
        panel.add(removeButton);

        panel.setBorder(new EmptyBorder(GAP + 1, GAP + 1, GAP + 1, GAP + 1));

        popup.setContent(panel);
        popup.getContent().setOpaque(true);
        popup.getContent().setBackground(getBackgroundColor());

        // Done again in updatePopupPosition each time the popup is placed.
        ToolTipManager.sharedInstance().unregisterComponent(sortButton);
        ToolTipManager.sharedInstance().unregisterComponent(removeButton);
        return popup;
    }

    private JButton createButton(String text) {
        final JButton button = new JButton(text);
        styleButton(button);
        // Every button made here gets this listener, so the sort button carries it next to its
        // SortButtonListener.
        button.addMouseListener(new RemoveButtonListener(this));
        return button;
    }

    /**
     * Returns true if the given event's point lies inside the popup.
     */
    protected boolean isEventInPopup(final ColumnPopup popup, final MouseEvent event) {
        // With no popup nothing can be inside it; the event source must be a Component.
        Component comp = popup;
        if (comp == null) {
            return false;
        }
        comp = (Component) event.getSource();
        if (popup.contains(SwingUtilities.convertPoint(comp, event.getPoint(), popup))) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the popup can be shown (table visible, column selected, owner window active, no other popup menu
     * showing), then positions it and either expands it or reveals it.
     */
    private void showPopup() {
        // Runs from the show timer, so the state seen at click time is checked again here.
        if (!((JTable) table).isShowing()) {
            return;
        }
        if (sortedColumnIndex == -1) {
            return;
        }
        final Window owner = SwingUtilities.getWindowAncestor((Component) table);
        if (owner == null || !owner.isActive()) {
            return;
        }
        // skip if there is already showing context menu for rows
        if (isAnyPopupShowing()) {
            return;
        }
        updatePopupPosition();
        // An already visible popup is expanded in place rather than shown again.
        if (isPopupShowing()) {
            popupWindow.expand();
            return;
        }
        popupFrame.setVisible(true);
    }


    public static void styleButton(final JButton button) {
        button.setUI(new SortWindowButtonUI());
        button.setBackground(ThemeColors.getInstance().getPopupBackground());
        button.setOpaque(false);
        button.setForeground(Color.BLACK);
        button.setBorder(new EmptyBorder(3, 4, 3, 4));
        // With the dialog font the button keeps its default font; otherwise Verdana 9 is used.
        if (!LocaleSettings.useDialogFont()) {
            button.setFont(Font.decode("Verdana-9"));
        }
    }

    public static Color getBackgroundColor() {
        return ThemeColors.getInstance().getPopupBackground();
    }

    /**
     * @return true if any popup window is currently showing (row context menus etc.).
     */
    public static boolean isAnyPopupShowing() {
        // Scans every window on each call, skipping DisposableWindows that are already destroyed.
        for (final Window w : FrameDecorator.getWindows()) {

            JPopupMenu popupMenu;
            if (w instanceof DisposableWindow) {
                if (((DisposableWindow) w).destroyed()) {
                    continue;
                }
                popupMenu = ComponentUtils.findDescendant(w, JPopupMenu.class);
            } else {
                popupMenu = ComponentUtils.findDescendant(w, JPopupMenu.class);
            }

            if (popupMenu != null && popupMenu.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the column header popup is currently visible.
     */
    private boolean isPopupShowing() {
        return ComponentUtils.isShowingOnScreen(this.popupFrame);
    }

    /**
     * Restarts the hide timer.
     */
    public void cancelHide() {
        if (popupFrame == null) {
            return;
        }
        // The hide timer is not stopped: restarting it moves the hide to DELAY_MS_SHORT (500 ms)
        // from now.
        this.hideTimer.restart();
    }

    /**
     * Collapses the popup if it is showing, otherwise hides it.
     */
    private void closePopup() {
        if (popupWindow == null) {
            return;
        }
        // A visible popup is collapsed; one that is not on screen is simply made invisible.
        if (isPopupShowing()) {
            popupWindow.collapse();
            return;
        }
        hidePopup();
    }

    private void hidePopup() {
        if (popupFrame == null) {
            return;
        }
        popupFrame.setVisible(false);
    }

    /**
     * @return the x offset of the given column index, accounting for preceding column widths.
     */
    private int getColumnX(final int columnIndex) {
        // Sums the widths of the columns left of the index, e.g. widths 80, 60 and 100 with index
        // 2 give 140; index 0 gives 0.
        int x = 0;
        final TableColumnModel columnModel = ((JTable) table).getColumnModel();
        for (int i = 0; i < columnIndex; i++) {
            x += columnModel.getColumn(i).getWidth();
        }
        return x;
    }

    /**
     * Schedules a show-timer. If the popup is already visible, restarts the hide timer first.
     */
    private void scheduleShowPopup(final MouseEvent event, final int index) {
        if (index == -1) {
            return;
        }
        // popupFrame is non-null here, because handleHeaderClick only calls this after
        // ensureInitialized has run with the feature on.
        if (popupFrame.isVisible()) {
            cancelHide();
        }
        this.showTimer.restart();
    }

    /**
     * Positions the popup window relative to the given column header and updates visibility of the remove button.
     */
    private void updatePopupPosition() {
        // The remove button shows only for columns that are neither required nor editable.
        removeButton.setVisible(headerButtonVisible);
        if (headerButtonVisible && selectedColumn != null) {
            removeButton.setText(Tags.REMOVE + " \"" + selectedColumn.getHeaderText() + "\"");
        }

        // Must come before getPopupLocation, which reads the column width through
        // popupFrame.getColumnIndex().
        popupFrame.setColumnIndex(sortedColumnIndex);
        popupFrame.setColumn(selectedColumn);
        ComponentUtils.relayout(popupFrame.getContent());

        ToolTipManager.sharedInstance().unregisterComponent(sortButton);
        ToolTipManager.sharedInstance().unregisterComponent(removeButton);
        sortButton.setForeground(Color.BLACK);
        removeButton.setForeground(Color.BLACK);

        final Point pos = getPopupLocation(sortedColumnIndex);
        popupFrame.setLocation(pos.x, pos.y);
        // The size is taken after the relayout so that it fits the new remove-button label.
        popupFrame.setSize(popupFrame.getContent().getPreferredSize());
        // move the popup above the header only if it is not showing yet
        if (!isPopupShowing()) {
            // Only on the first show is the window lifted by its own height, so its bottom edge
            // meets the header top; while showing it stays at the computed point.
            popupFrame.setLocation(popupFrame.getLocation().x, popupFrame.getLocation().y - popupFrame.getSize().height);
        }
    }

    /**
     * Calculates the screen location of the popup so it is centered on the selected column at the header's top.
     */
    private Point getPopupLocation(final int columnIndex) {
        final JTable table = (JTable) this.table;
        // The table must be showing, or getLocationOnScreen throws; showPopup checks this first.
        final Point result = table.getLocationOnScreen();

        // left alignment
        result.x += getColumnX(columnIndex);

        // center alignment
        result.x += table.getColumnModel().getColumn(popupFrame.getColumnIndex()).getWidth() / 2;
        result.x -= popupFrame.getContent().getPreferredSize().width / 2;

        // up alignment
        result.y = this.table.getTableHeader().getLocationOnScreen().y;
        // One pixel above the top of the header.
        return new Point(result.x, result.y - 1);
    }

    /**
     * Entry point when the user clicks a column header. Validates the click, finds the underlying column, and decides
     * whether to show a sort popup or suppress it.
     */
    public void handleHeaderClick(final MouseEvent event) {
        if (!isFeatureEnabled()) {
            handleBackgroundClick(event);
            return;
        }
        ensureInitialized();
        // find clicked column
        final TableColumnModel columnModel = ((JTable) table).getColumnModel();
        final int columnIndex = columnModel.getColumnIndexAtX(event.getX());
        if (columnIndex == -1) {
            handleBackgroundClick(event);
            return;
        }
        final int columnWidth = columnModel.getColumn(columnIndex).getWidth();
        // Narrower columns are treated as a background click, e.g. below 46 px with a 16 px icon.
        if (columnWidth < (MIN_COLUMN_WIDTH + 3) * 2) {
            // not enough size to show context menus
            handleBackgroundClick(event);
            return;
        }
        if (!SortSupport.isHeaderClick(event, (JTable) table)) {
            handleBackgroundClick(event);
            return;
        }
        final Column newSelectedColumn = (Column) table.getColumnFromHeaderClick(event);
        if (newSelectedColumn == null) {
            handleBackgroundClick(event);
            return;
        }

        final boolean selectedColumnIsFixed;
        // Only a repeat click on the same index with the same header text returns without
        // rescheduling; a different header text at that index counts as a new column.
        if (selectedColumn == null) {
            selectedColumn = newSelectedColumn;
            selectedColumnIsFixed = selectedColumn.isRequired();
        } else if (sortedColumnIndex == columnIndex) {
            if (UiUtils.areEqual(selectedColumn.getHeaderText(), newSelectedColumn.getHeaderText())) {
                // clicked on sorted column
                // click on selected column should NOT trigger popup
                return;
            } else {
                selectedColumn = newSelectedColumn;
                selectedColumnIsFixed = selectedColumn.isRequired();
            }
        } else {
            selectedColumn = newSelectedColumn;
            selectedColumnIsFixed = selectedColumn.isRequired();
        }
        // Required columns count as editable. Other columns are editable only when the model is a
        // CellContext and the column allows editing cells in it.
        boolean editable = selectedColumnIsFixed;
        if (!editable) {
            if (((JTable) table).getModel() instanceof CellContext) {
                editable = selectedColumn.isEditableCell((CellContext) ((JTable) table).getModel());
            } else {
                editable = false;
            }
        }
        headerButtonVisible = !editable;
        // Stored before scheduling, because showPopup reads it again when the timer fires.
        sortedColumnIndex = columnIndex;
        scheduleShowPopup(event, sortedColumnIndex);
    }

    /**
     * Handles a header click that does not open the popup. Keeps or releases the selected column depending on where
     * the click landed.
     */
    public void handleBackgroundClick(final MouseEvent event) {
        if (popupFrame == null) {
            return;
        }
        // Clicks inside the popup keep it alive for another hide delay.
        if (isEventInPopup(popupFrame, event)) {
            cancelHide();
            return;
        }
        // A click on the header over the column the popup belongs to keeps the selection.
        if (isOverHeaderColumn(event) && !isOnDifferentColumn(event)) {
            return;
        }
        cancelHide();
        // Clearing the index makes a pending show do nothing; the hide follows after 500 ms.
        selectedColumn = null;
        sortedColumnIndex = -1;
    }

    /**
     * @return true if the mouse is currently over a different column than the one the popup was opened for.
     */
    private boolean isOnDifferentColumn(final MouseEvent event) {
        final Point destination = SwingUtilities.convertPoint((Component) event.getSource(), event.getPoint(), (Component) table);
        int columnIndex = ((JTable) table).getColumnModel().getColumnIndexAtX((int) destination.getX());
        // Any index other than the popup's, including -1 past the last column, counts as
        // different.
        columnIndex = columnIndex != popupFrame.getColumnIndex() ? 1 : 0;
        return (columnIndex != 0);
    }

    /**
     * @return true if the click is over the table header and not on one of the delegate's items.
     */
    private boolean isOverHeaderColumn(final MouseEvent event) {
        final Point destination = SwingUtilities.convertPoint((Component) event.getSource(), event.getPoint(), table.getTableHeader());
        // A point inside the header still counts as outside when the header is delegating and the
        // point falls in one of the delegate items' bounds.
        return table.getTableHeader().contains(destination)
                && !(table.getTableHeader() instanceof DelegateProvider &&
                ((DelegateProvider) table.getTableHeader()).isDelegating()
                        && !Arrays.stream(((DelegateProvider) table.getTableHeader()).getDelegate().getItems())
                        .map(item -> item.getComponent().getBounds())
                        .noneMatch(r -> r.contains(destination)));
    }

    /**
     * Handled the same as {@link #handleHeaderClick(MouseEvent)}.
     */
    public void handleHeaderPress(final MouseEvent event) {
        handleHeaderClick(event);
    }

    public String getTitle() {
        return null;
    }

    /**
     * Unregisters all listeners and releases the owner window reference.
     */
    public void dispose() {
        if (tickerMenuModel != null) {
            tickerMenuModel.dispose();
            tickerMenu.removeAll();
        }
        if (orderMenuModel != null) {
            orderMenuModel.dispose();
            orderMenu.removeAll();
        }
        // ownerWindow ends up null on every path.
        if (this.ownerWindow != null) {
            if (tabListener != null) {
                if (ownerWindow instanceof ActivatableContainer) {
                    ((ActivatableContainer) ownerWindow).removeTabListener(tabListener);
                }
            }
            if (ownerFocusListener != null) {
                ownerWindow.removeWindowFocusListener(ownerFocusListener);
            }
            if (desktopFocusListener != null) {
                if (ownerWindow instanceof DockableWindow) {
                    if (desktopWindow != null) {
                        desktopWindow.removeWindowFocusListener(desktopFocusListener);
                        desktopWindow = null;
                    }
                    ownerWindow = null;
                } else {
                    ownerWindow = null;
                }
            } else {
                ownerWindow = null;
            }
        } else {
            ownerWindow = null;
        }

        // The Toolkit listeners are removed even when ownerWindow was already null.
        if (desktopEventListener != null) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(desktopEventListener);
        }
        if (mouseListener != null) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
        }
    }

    /**
     * The global setting is read on each call, so toggling it takes effect on the next click.
     */
    private boolean isFeatureEnabled() {
        if (!enabled) {
            return false;
        }
        return ClientContext.getInstance().getSettings().getColumnHeaderSettings().isPopupEnabled();
    }

    private static ColumnLayoutManager getColumnManager() {
        return ClientContext.getInstance().getLayoutServices().getColumnLayoutManager();
    }

    public void removeColumn() {
        // The popup is closed before the confirmation is shown; its column is still readable
        // afterwards.
        closePopup();
        final Column column = popupFrame.getColumn();
        final boolean remove = Messages.COLUMN_REMOVAL.confirm(
                Language.format("Remove_column_message",
                        new String[]{column.getTitle()}));

        // On decline the confirmation's default answer is set back to yes and its remember flag
        // cleared; a confirm leaves both as they are.
        if (remove) {
            getColumnManager().removeColumn(table, column);
            return;
        }
        Messages.COLUMN_REMOVAL.setDefaultAnswer(true);
        Messages.COLUMN_REMOVAL.setRemember(false);
    }

    public void showContextMenu(final MouseEvent event) {
        closePopup();
        if (!((JTable) table).isShowing()) {
            return;
        }
        final Column column = popupFrame.getColumn();
        // The event point is taken as relative to popupFrame.
        final Point destination = SwingUtilities.convertPoint(popupFrame, event.getPoint(), (Component) table);
        // FIRST_PLACEHOLDER always gets the ticker menu.
        if (column != DummyColumn.FIRST_PLACEHOLDER && !table.columnLayout().getColumns().contains(column)) {
            // unlisted
            orderMenuModel.setColumn(column);
            orderMenu.show((Component) table, (int) destination.getX(), (int) destination.getY());
        } else {
            tickerMenuModel.setColumn(column);
            tickerMenu.show((Component) table, (int) destination.getX(), (int) destination.getY());
        }
    }

    // Accessors for the helper listener and task classes.
    static void accessShowPopup(ColumnHeaderMenu menu) {
        menu.showPopup();
    }

    static void accessClosePopup(ColumnHeaderMenu menu) {
        menu.closePopup();
    }

    static void accessHidePopup(ColumnHeaderMenu menu) {
        menu.hidePopup();
    }

    static ColumnPopup accessPopupFrame(ColumnHeaderMenu menu) {
        return menu.popupFrame;
    }

    static DelayedTask accessHideTimer(ColumnHeaderMenu menu) {
        return menu.hideTimer;
    }
}
