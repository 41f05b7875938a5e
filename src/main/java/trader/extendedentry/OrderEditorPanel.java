package trader.extendedentry;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

import feature.font.FontType;

import jclient.Order;

import jcolumn.Column;

import jtable.basic.CellContext;

import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabEventListener;

import trader.common.hotkey.HotkeyHandler2;

/**
 * The extended order panel a popup shows: the order's editor and the panel that displays it,
 * whether the panel is in use, and whether it has not been shown yet.
 */
public class OrderEditorPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private volatile boolean active;
    private final AtomicBoolean firstShow = new AtomicBoolean(true);

    private ExtendedOrderEditor inlineEditor;
    private ExtendedOrderPanel view;
    private ExtendedEntry entry;
    private EntrySource columns;
    private WintabColorSchemaStyle style;
    private HotkeyHandler2 hotkeyHandler;
    private boolean popup;
    private boolean actionsApplied;

    public OrderEditorPanel() {
        super(new BorderLayout());
    }

    /**
     * The editor of the order's parameters of the given columns, for the cell owner; the anchor
     * bounds are those of the table the editor is opened over. A popup editor sits in a window of
     * its own, otherwise in the cell's component.
     */
    public OrderEditorPanel(CellContext owner, Order order, EntrySource columns, Rectangle anchorBounds, FontType fontType,
            WintabColorSchemaStyle style, HotkeyHandler2 hotkeyHandler, boolean popup) {
        this();
        this.columns = columns;
        this.style = style;
        this.hotkeyHandler = hotkeyHandler;
        this.popup = popup;

        inlineEditor = new ExtendedOrderEditor(order);
        final PatternMatch orderSource = new PatternMatch(order);
        // The panel shows the order the editor is given.
        inlineEditor.addListener(WintabEventListener.of(event -> {
            if (event instanceof ExtendedEditorEvent
                    && ((ExtendedEditorEvent) event).getType() == ExtendedOrderEditorEvent$Type.ORDER_MODIFIED) {
                orderSource.setOrder(inlineEditor.getOrder());
            }
        }));

        view = new ExtendedOrderPanel(owner, orderSource, fontType, this);
        view.setAnchorBounds(anchorBounds);
        entry = new ExtendedEntry(inlineEditor, fontType);
        view.setExtendedEntry(entry);
        view.getContentPanel().add(entry.getPanel(), BorderLayout.CENTER);
        add(view, BorderLayout.CENTER);
        setFont(fontType.font());
    }

    /** The component the popup window shows. */
    public JPanel getPanel() {
        return this;
    }

    /** The panel that displays the order. */
    public ExtendedOrderPanel getView() {
        return view;
    }

    /** The editor holding the order; a new order given to it is shown by the panel. */
    public ExtendedOrderEditor getInlineEditor() {
        return inlineEditor;
    }

    /** The columns whose parameters are edited; empty when the editor was made without any. */
    public Set<Column> getColumns() {
        return columns == null ? Collections.<Column>emptySet() : columns.getColumns();
    }

    public WintabColorSchemaStyle getStyle() {
        return style;
    }

    public HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }

    /** True when the editor sits in a popup window of its own. */
    public boolean isPopup() {
        return popup;
    }

    /** Gives the panel's buttons the actions of the panel's action map, once it is set. */
    void applyActions() {
        if (view != null && !actionsApplied) {
            actionsApplied = true;
            view.initActions(getActionMap());
        }
    }

    /** Lets go of the order the editor and its panel listen to. */
    public void destroy() {
        if (entry != null) {
            entry.destroy();
        }
        if (view != null) {
            view.destroy();
        }
    }

    /** Marks the panel in use or not; a panel taken into use again counts its first show anew. */
    public void setActive(boolean active) {
        if (active && !this.active) {
            firstShow.set(true);
        }
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    static boolean isActive(OrderEditorPanel model) {
        return model != null && model.active;
    }

    /** Set until the panel is first shown; the first show clears it with getAndSet(false). */
    static AtomicBoolean firstShowFlag(OrderEditorPanel model) {
        return model.firstShow;
    }
}
