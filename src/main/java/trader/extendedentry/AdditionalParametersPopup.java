/*
 * Opens the extra-parameters view for an order row of a table. Depending on the cell context it
 * shows an editable order editor in a popup anchored to the cell, embeds the editor in a clearing
 * combo box, hands the request to a cross-entry context, or shows a read-only HTML list of
 * attributes when the order is completed or its contract is disabled. Open popups are tracked by
 * order id, so a second request for the same order closes the existing popup instead of opening
 * another. Window listeners registered per table through addListener are attached to each editor
 * popup later opened for that table. applyPopupBounds adjusts a popup later so that its right edge
 * stays fixed and only its width changes.
 */
package trader.extendedentry;

import feature.crossentry.CrossEntryContext;
import feature.font.FontType;
import feature.selector.menu.ConfirmListener;

import jalrotor.models.Callback;

import norrivio.Attribute;
import norrivio.attribs.OrderRef;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.ActionMap;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.hints.MissingAttribsColumn;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseTable;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import qmor.CellAnchor;
import qmor.BoxPainter;
import qmor.orders.ConnectorPopup;

import trader.common.ComponentUtils;
import trader.common.factory.ParametersPopupFactory;
import trader.common.hotkey.HotkeyHandler2;
import trader.extendedentry.attached.ClearingComboBox;
import trader.extendedentry.factory.PopupListenerRegistry;
import trader.tab.ActivatableContainer;

import twslaunch.jutils.CollectionChecks;
import twslaunch.jutils.thread.DelayedTask;

public class AdditionalParametersPopup implements ParametersPopupFactory, PopupListenerRegistry {
    /**
     * Attributes offered first in the read-only list, in this order, when their column is in the
     * table: a TIF display that reads the order's own text, then the order reference.
     */
    private static final List<Attribute> defaultAttributes = Arrays.asList(new Attribute[] {
            new ExtendedParametersPopupFactory$TifToDisplay(null), OrderRef.INSTANCE});

    /**
     * Popup windows keyed by order id narrowed to int; getPopup treats an entry whose window is no
     * longer displayable as absent.
     */
    private final WeakHashMap<Integer, ConnectorPopup> windowsByOrderId = new WeakHashMap<>();

    /**
     * External window listeners per table; a table has a set here only while it holds at least one
     * listener, because removeListener drops empty sets.
     */
    private final Map<JTable, Set<WindowListener>> listenersByTable = new HashMap<>();

    protected WeakHashMap<Integer, ConnectorPopup> getWindowsByOrderId() {
        return windowsByOrderId;
    }

    /**
     * Returns the opened popup window, or null when nothing was opened: the editor was embedded,
     * the request was handed off, an existing popup was closed, or the read-only text popup was
     * shown.
     */
    @Override
    public Component openPopup(final CellContext cc, final JTable table, final Point popupOffset, final OrderRow orderRow,
                               final EntrySource columnsKey, final ActionMap actionMap,
                               final WintabColorSchemaStyle style,
                               final boolean useRepainter, final ConfirmListener confirmListener, final FontType fontType,
                               final boolean scheduleFocus,
                               final Callback<Void> restart) {
        final Set<Column> columns = columnsKey.getColumns();
        // Nothing can be shown without columns or a row.
        if (columns.isEmpty() || orderRow == null) {
            return null;
        }
        // Screen-space bounds of the table, passed to the editor and later to adjustPopupBounds.
        Point tableLocation = table.getLocation();
        SwingUtilities.convertPointToScreen(tableLocation, table.getParent());
        final Rectangle tableBounds = new Rectangle(tableLocation, table.getSize());

        // A clearing combo box hosts the editor itself, built without a popup and with the combo
        // controller's hotkey handler.
        if (cc instanceof ClearingComboBox) {
            OrderEditorPanel editor = createOrderEditorPanel(cc, orderRow, columnsKey, actionMap, tableBounds,
                    fontType, style, ((ClearingComboBox) cc).getController().getHotkeyHandler(), false);
            ((ClearingComboBox) cc).setEditor(editor);
            return null;
        }
        else if (cc instanceof CrossEntryContext) {
            // A cross-entry context that handles the parameters itself receives the request;
            // otherwise control falls through to the normal popup path.
            if (((CrossEntryContext) cc).handlesAdditionalParameters()) {
                ((CrossEntryContext) cc).onAdditionalParameters();
                return null;
            }
        }
        // Works as a toggle: if a displayable popup for this order is already open, this request
        // closes it and opens nothing.
        ConnectorPopup existingWindow = getPopup((int) orderRow.getOrderId());
        if (existingWindow != null) {
            existingWindow.dispose();
            return null;
        }

        // Anchor box drawn at the cell; both kinds of popup are created against it, and the close
        // listener receives it.
        CellAnchor popupContext = BoxPainter.createBox(table, cc, popupOffset);

        Order activeOrder = orderRow.getOrder();

        if (!activeOrder.isCompleted()) {
            // The order stays editable unless its contract is both not editable and read-only; a
            // read-only contract that Contract2 still reports as editable keeps the editor.
            boolean disableForContract = !Contract2.isEditable(activeOrder.getContract())
                    && activeOrder.getContract().isReadOnly();

            if (!disableForContract) {
                // Keeps the popup in step with the order; it is added to the order and also handed
                // to the close listener.
                ParametersPopupUpdater listener = new ParametersPopupUpdater(this);

                OrderEditorPanel editor = createOrderEditorPanel(cc, orderRow, columnsKey, actionMap, tableBounds, fontType, style,
                        findHotkeyHandler(StringUtils.getWindowAncestor(table)), true);
                ConnectorPopup window = createPopupWindow(columnsKey, editor, useRepainter, popupContext, actionMap, fontType);
                // Registered under the order id so that a repeated request for this order finds
                // and closes this window.
                windowsByOrderId.put((int) orderRow.getOrderId(), window);

                // Listeners added earlier for this table through addListener.
                Set<WindowListener> externalListeners = listenersByTable.get(table);
                // External listeners
                if (externalListeners != null) {
                    for (WindowListener listener1 : externalListeners) {
                        window.addWindowListener(listener1);
                    }
                }

                orderRow.getOrder().addListener(listener);

                // The close listener receives everything it needs when the window closes: the
                // restart callback, the anchor, the row, the order listener, the confirm listener
                // and the editor.
                window.addWindowListener(new EditorWindowCloseListener(this, restart, popupContext, orderRow,
                        listener, confirmListener, editor, window));

                ComponentUtils.configureRootPane((RootPaneContainer) window);

                // When focus is requested, the window stays registered and a QuoteService task
                // runs after a delay of 50 through DelayedTask. Without focus, the window is
                // returned unregistered, so a later request for the same order opens a new popup.
                if (scheduleFocus) {
                    QuoteService requestFocusTask = new QuoteService(this, table, window, editor, popupOffset,
                            tableBounds, useRepainter);
                    DelayedTask.schedule(50, requestFocusTask);
                    return window;
                }
                windowsByOrderId.remove((int) orderRow.getOrderId());
                return window;
            }
        }
        // Completed orders and disabled contracts get a read-only HTML list of attributes instead
        // of an editor.
        showAttribsTextPopup(cc, columnsKey, useRepainter, popupContext, orderRow, fontType);
        return null;
    }

    protected ConnectorPopup createPopupWindow(EntrySource columnsKey, OrderEditorPanel editor, boolean useRepainter, final java.awt.Component popupContext, ActionMap actionMap, FontType fontType) {
        ConnectorPopup window = ConnectorPopup.create(popupContext,
                2, useRepainter, fontType);

        window.setContentPane(editor.getPanel());
        return window;
    }

    /**
     * Collects the attributes whose id matches a column id of the table: first the defaults, then
     * the order's own attributes in the sequence its map yields them; ids of -1 are skipped.
     * Example: with column ids {5, 9} and order attributes with ids 9 and 7, the result is the
     * defaults whose id is 5 or 9, followed by the attribute with id 9.
     */
    public static List<Attribute> getAttributesToDisplay(final Order order, Collection<Column> columns) {
        List<Attribute> result = new ArrayList<>();

        Set<Object> columnsSet = new HashSet<>();
        // A set of column ids turns each membership test into a hash lookup.
        for (Column column : columns) {
            columnsSet.add(column.getColumnId());
        }

        for (Attribute attribute : defaultAttributes) {
            int id = attribute.getId();
            if (id == -1) continue;
            boolean contains = columnsSet.contains(attribute.getId()); //Field is available in table
            if (contains) {
                result.add(attribute);
            }
        }

        // Each value is cast to Attribute, so the order's attribute map must hold only Attribute
        // values.
        for (Object value : order.getAttributes().values()) {
            Attribute attribute = (Attribute) value;
            int id = attribute.getId();
            if (id == -1) continue;
            boolean contains = columnsSet.contains(attribute.getId());
            if (contains) {
                result.add(attribute);
            }
        }
        return result;
    }

    /**
     * Renders the matching attributes as HTML through a header-less MissingAttribsColumn and shows
     * them in a read-only, non-focusable pane. No window opens when there are no columns or the
     * HTML is empty.
     */
    private void showAttribsTextPopup(CellContext cc, EntrySource columnsKey, boolean useRepainter, Component popupContext, OrderRow orderRow, FontType fontType) {
        MissingAttribsColumn formatterColumn = new MissingAttribsColumn();
        Set<Column> columns = columnsKey.getColumns();
        if (CollectionChecks.isEmpty(columns))
            return;

        formatterColumn.setAttributes(getAttributesToDisplay(orderRow.getOrder(), columns));
        formatterColumn.setHtmlMode(true);
        formatterColumn.setShowHeader(false);

        String htmlText = formatterColumn.getHtmlText(cc, orderRow, null);
        if (StringUtils.isNotEmpty(htmlText)) {
            ConnectorPopup window = ConnectorPopup.create(popupContext,
                    2, useRepainter, fontType);

            JTextPane textPane = new JTextPane();
            textPane.setEditorKit(new HTMLEditorKit());
            textPane.setText(htmlText);
            textPane.setEditable(false);
            textPane.setFocusable(false);
            textPane.setOpaque(false);
            // In the dark theme the pane is told to honour its own font and foreground, so the
            // HTML text is drawn in white.
            if (ClientContext.getInstance().getUiSettings().isDarkTheme()) {
                textPane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
                textPane.setForeground(Color.WHITE);
            }

            textPane.setFont(fontType.font());
            window.setContentPane(textPane);

            StringUtils.runLater(new RendererTooltipGenerator(this, window));
        }
    }

    /**
     * Keeps the popup's right edge fixed and changes only its width. For a SparseTable the width
     * is the table width less 3 with lineShift, or less 2 without. Otherwise the width runs to the
     * anchor's right edge in table coordinates less 15, or is popupOffset.x less 10 when the
     * anchor is missing or detached. Example: bounds x=100, width=200 and a new width of 150 give
     * x=150, width=150. A width of 0 or less leaves the window unchanged.
     */
    private void adjustPopupBounds(JTable table, ConnectorPopup window, OrderEditorPanel editor,
                                   Point popupOffset, Rectangle tableBounds, boolean lineShift) {
        Point popupLocation = new Point(popupOffset);
        SwingUtilities.convertPointToScreen(popupLocation, table);

        if (window.getState() == 4) {
            return;
        }

        final Rectangle bounds = window.getBounds();

        int popupWidth;
        if (table instanceof SparseTable) {
            popupWidth = tableBounds.width - (lineShift ? 3 : 2);
        } else {
            Component parentComponent = window.getAnchor();

            if (parentComponent == null || parentComponent.getParent() == null) {
                popupWidth = popupOffset.x - 10;
            } else {
                Point location = parentComponent.getLocation();
                location = SwingUtilities.convertPoint(parentComponent.getParent(), location, table);
                popupWidth = location.x + parentComponent.getWidth() - 15;
            }
        }

        if (popupWidth > 0) {
            bounds.x += bounds.width - popupWidth;
            bounds.width = popupWidth;

            window.setBounds(bounds);
            // The editor view is refreshed after the resize.
            editor.getView().refresh();
        }
    }

    /**
     * Uses the window's own handler when the window is an ActivatableContainer that has one, else
     * the handler of the nearest ActivatableContainer ancestor; that ancestor must exist, because
     * it is dereferenced without a check.
     */
    private HotkeyHandler2 findHotkeyHandler(final Window container) {
        HotkeyHandler2 handler = (container instanceof ActivatableContainer) ?
                ((ActivatableContainer) container).getHotkeyHandler() : null;
        if (handler == null) {
            ActivatableContainer activatableContainer = (ActivatableContainer) SwingUtilities.getAncestorOfClass(ActivatableContainer.class, container);
            handler = activatableContainer.getHotkeyHandler();
        }
        return handler;
    }

    /**
     * Null listeners are ignored, and adding the same listener twice keeps one copy. Only popups
     * opened after this call receive the listener.
     */
    @Override
    public void addListener(JTable forTable, final WindowListener listener)
    {
        if (listener == null) {
            return;
        }

        Set<WindowListener> listeners = listenersByTable.get(forTable);
        if (listeners == null) {
            listeners = new HashSet<WindowListener>();
            listenersByTable.put(forTable, listeners);
        }

        listeners.add(listener);
    }

    /**
     * Unknown tables or listeners make this a no-op. Windows that are already open keep the
     * listener; the table's entry is dropped once its set is empty.
     */
    @Override
    public void removeListener(JTable forTable, final WindowListener listener)
    {
        if (listener == null) {
            return;
        }

        Set<WindowListener> listeners = listenersByTable.get(forTable);
        if (listeners == null) {
            return;
        }
        if (!listeners.remove(listener)) {
            return;
        }

        if (listeners.isEmpty()) {
            listenersByTable.remove(forTable);
        }
    }

    /**
     * An entry whose window has been disposed counts as no popup.
     */
    protected ConnectorPopup getPopup(final int orderId)
    {
        ConnectorPopup window = windowsByOrderId.get(orderId);

        if (window == null || !window.isDisplayable())
        {
            return null;
        }
        return window;
    }

    /**
     * Builds the editor for the row's order, sets that order on its inline editor and installs the
     * action map; havePopup is true only on the popup path.
     */
    private OrderEditorPanel createOrderEditorPanel(CellContext ea, final OrderRow orderRow,
                                                        final EntrySource columnsKey, ActionMap actionMap,
                                                        final Rectangle tableBounds, FontType fontType,WintabColorSchemaStyle style,
                                                        HotkeyHandler2 hotkeyHandler, boolean havePopup) {
        final OrderEditorPanel orderEditorPanel = new OrderEditorPanel( ea,orderRow.getOrder(), columnsKey, tableBounds, fontType,
                style, hotkeyHandler, havePopup);
        orderEditorPanel.getInlineEditor().setOrder( orderRow.getOrder() );
        orderEditorPanel.setActionMap( actionMap );
        return orderEditorPanel;
    }

    /**
     * Gives same-package code a way to run the private bounds adjustment on a given factory.
     */
    static void applyPopupBounds(AdditionalParametersPopup popupFactory, JTable table, ConnectorPopup window,
                                 OrderEditorPanel editor, Point popupOffset, Rectangle tableBounds, boolean lineShift) {
        popupFactory.adjustPopupBounds(table, window, editor, popupOffset, tableBounds, lineShift);
    }
}
