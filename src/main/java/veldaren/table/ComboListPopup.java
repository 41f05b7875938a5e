/*
 * Shows a list of values in a popup dialog under an editor component and moves the selection by
 * keyboard or mouse. Opening runs layoutPopup, which sizes the list from its items, lets the value
 * sink place the window below itself and keeps it on the screen of the monitor holding the window;
 * showPopup then shows the dialog while showPopupAt only resizes it. The optional combo is told to
 * drop its hot list whenever an event is processed or the popup is cancelled. computeValue turns a
 * text value into a number using market rules and the order line settings, with Double.MAX_VALUE
 * meaning no number.
 */
package veldaren.table;

import feature.tradeatsettlement.NavPriceFormatter;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JList;

import syvivio.OrderType;
import jclient.ClientContext;
import jclient.Contract2;
import talnozo.MarketRules;

import veldaren.JTSCombo;
import veldaren.plaf.ThemeManager;
import veldaren.wrapper.MouseHandler;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.workspace.predefined.Monitor;
import trader.workspace.predefined.MonitorConfiguration;

/**
 * A popup list used to pick a value for an editor component.
 *
 * @param <V> data type of popup list model
 */
public class ComboListPopup<V> extends ValueEditorPopup<V> {
    /**
     * Step codes passed to isKeyAccepted when the selection is already at the last or first row.
     */
    private final static int STEP_NEXT = 1;
    private final static int STEP_PREVIOUS = -1;
    /**
     * Height used for the popup when the list model is empty.
     */
    private final static int DEFAULT_LIST_HEIGHT = 92;

    private static final Logger LOG = LogManager.getLogger(ComboListPopup.class);

    /**
     * Upper-cased tag texts, computed once when the class is loaded.
     */
    public static final String SHARES_TAG = Tags.SHARES.getText().toUpperCase();
    public static final String DOLLARS_TAG = Tags.DOLLARS.getText().toUpperCase();
    public static final String ALL_TAG = Tags.ALL.getText().toUpperCase();

    private OrderLineInfo settings;
    private JTSCombo<V> combo;
    private MouseHandler mouseHandler = new HoverMouseListener(this);

    private final LabelStrutPanel hotListHandler;

    /**
     * Renderer for the list cells
     */
    private final PopupCellRenderer cellRenderer;

    /**
     * Both checks need the client to support cash quantities; shares are then available unless the
     * user's quantity preferences hide them, and isDollarsEnabled mirrors this for dollars.
     */
    public static boolean isSharesEnabled() {
        return getClient().getCapabilities().supportsCashQuantity() && !getClient().getUserPreferences().getQuantitySettings().hidesShares();
    }

    public static boolean isDollarsEnabled() {
        return getClient().getCapabilities().supportsCashQuantity() && !getClient().getUserPreferences().getQuantitySettings().hidesDollars();
    }

    /** The popup offers a choice: shares or dollars mode is available. */
    public static boolean isEnabled() {
        return isSharesEnabled() || isDollarsEnabled();
    }

    protected static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    public LabelStrutPanel getHotListHandler() {
        return hotListHandler;
    }

    public OrderLineInfo getSettings() {
        return settings;
    }

    public void setSettings(OrderLineInfo value) {
        settings = value;
    }

    public void setHighlight(boolean value) {
        PopupCellRenderer.setHighlight(cellRenderer, value);
    }

    public ComboListPopup(EditorComponent<V> valueSink) {
        // Settings and combo are null here, so hot list clearing is skipped and selection matching
        // always yields false.
        this(valueSink, (OrderLineInfo)null, null);
    }

    public ComboListPopup(EditorComponent<V> valueSink, OrderLineInfo settings, JTSCombo<V> combo) {
        super(valueSink, false);
        this.combo = combo;
        hotListHandler = new LabelStrutPanel( null);

        this.settings = settings;
        cellRenderer = new PopupCellRenderer(this);
        getList().setCellRenderer(cellRenderer);

        // The same handler takes both click and motion events from the list.
        getList().addMouseListener(mouseHandler);
        getList().addMouseMotionListener(mouseHandler);
    }

    public void attachComponent(Component component) {
        hotListHandler.addComponent(component);
    }

    public void showPopup(Window window, Point location, Font font) {
        Dimension size = new Dimension();
        layoutPopup(window, size, location, font);
        showDialog(window, size, location);
        markOpenTime();
    }

    @Override
    protected void adjustLocation(Window window, Point location, int height) {
        Monitor monitor = MonitorConfiguration.getInstance().findMonitor(window.getBounds());
        Rectangle screen = monitor.getScreenBounds();
        int monitorHeight = (screen.y + screen.height);
        // The list's preferred height plus 4 is taken as the popup height. Example: a screen from
        // y 0 with height 1080 and a list 300 high give 304; a popup at y 900 would end at 1204,
        // so it is moved up to 776.
        int popupMaxHeight = getList().getPreferredSize().height + 4;

        if (location.y + popupMaxHeight > monitorHeight) {
            location.y = monitorHeight - popupMaxHeight;
            return;
        }

        // Only reached when the popup fits below; a location above the monitor's top is then
        // pulled down to it, so each call applies at most one of the two clamps.
        if (location.y < screen.getLocation().y)
            location.y = screen.getLocation().y;
    }

    /**
     * Same layout as showPopup, but the dialog is only resized to the new bounds; it is not shown
     * and no open time is recorded.
     */
    public void showPopupAt(Window window, Point location, Font font) {
        Dimension size = new Dimension();
        layoutPopup(window, size, location, font);
        resizeDialog(size, location);
    }

    protected void layoutPopup(Window window, Dimension size, Point location, Font font) {
        JList list = getList();
        double height;

        // An empty model has no useful preferred height, so the fixed default is used.
        if (list.getModel().getSize() > 0)
            height = list.getPreferredSize().height + 2;
        else
            height = DEFAULT_LIST_HEIGHT;

        // get the maximum width for the list items
        double width = 0;

        // Width is the widest item text in the given font plus the panel's horizontal insets and
        // 10 pixels; with no items it stays 0.
        int padding = hotListHandler.getHorizontalInsets() + 10;
        for (int i = 0; i < list.getModel().getSize(); i++) {
            width = Math.max(width, ComponentUtils.stringWidth(StringUtils.asString(list.getModel().getElementAt(i)), font) + padding);
        }
        int hilite = list.getSelectedIndex();
        list.setBackground(ThemeManager.getInstance().getListBackground());
        list.setForeground(ThemeManager.getInstance().getListForeground());
        // A saved index other than -1 is replaced by the current selection; -1 is kept as is.
        setSavedIndex(getSavedIndex() != -1 ? hilite : getSavedIndex());

        EditorComponent valueSink = getValueSink();
        // location and size act as out-parameters: placeBelow works on this rectangle and the
        // result is copied back into them before the monitor check.
        Rectangle winBounds = new Rectangle(location, size);
        valueSink.placeBelow(valueSink.getBounds(), winBounds, height, width);
        location.setLocation(winBounds.getLocation());
        size.setSize(winBounds.width, winBounds.height);
        adjustLocation(window, location, (int)height);
    }

    /**
     * Moves the selection one row down; at the end of the list the last row
     * is selected if the step is accepted.
     */
    public void selectLast() {
        int selectedIndex = getList().getSelectedIndex();
        // With no selection (-1) and a non-empty list this selects row 0.
        if (selectedIndex < getList().getModel().getSize() - 1) {
            getList().setSelectedIndex(getList().getSelectedIndex() + 1);
            return;
        }

        if (this.isKeyAccepted(STEP_NEXT)) {
            getList().setSelectedIndex(getList().getModel().getSize() - 1);
        }
    }

    /**
     * Moves the selection one row up; at the top of the list the first row
     * is selected if the step is accepted.
     */
    public void selectFirst() {
        int selectedIndex = getList().getSelectedIndex();

        // No selection (-1) and row 0 both fall through to the step check, which then selects row
        // 0.
        if (selectedIndex > 0) {
            getList().setSelectedIndex(getList().getSelectedIndex() - 1);
            return;
        }

        if (this.isKeyAccepted(STEP_PREVIOUS))
            getList().setSelectedIndex(0);
    }

    protected void selectRowAt(MouseEvent event) {
        int rowAtMouseEvent = getList().locationToIndex(event.getPoint());
        // JList.locationToIndex gives -1 for an empty list, which leaves the selection unchanged.
        if (rowAtMouseEvent >= 0) {
            getList().setSelectedIndex(rowAtMouseEvent);
        }
    }

    protected final double computeValue(MarketRules marketRules,  String value, OrderLineInfo settings) {
        // Double.MAX_VALUE is the result for every case that yields no number, including a failed
        // parse.
        double retVal = Double.MAX_VALUE;

        if (marketRules == null) {
            return retVal;
        }

        // settings must be non-null once market rules are given, because its contract is read
        // here.
        if (Contract2.isMissing(settings.getContract())) {
            return retVal;
        }

        if (StringUtils.isEqual(value,  "CURRENT")) {
            return retVal;
        }

        // Values equal to the unspecified order type code or to NONE are not parsed.
        if (isCurrentValue(value)) {

            Contract2 contract = settings.getContract();

            try {
                // Contracts with NAV pricing parse against the contract's NAV price; others parse
                // against the settings' price and order type.
                if (contract.hasNavPricing())
                    retVal = marketRules.parseNavValue(value, contract.getNavPrice(), NavPriceFormatter.INSTANCE, true);
                else
                    retVal = marketRules.parseValue(value, settings.getPrice(), true, settings.getOrderType());
            } catch (ValidationException e) {
                // A parse that fails validation is logged at info level and leaves the MAX_VALUE
                // result.
                LOG.info("Exception occurred", e);
            }
        }
        return retVal;
    }


    private boolean isCurrentValue(String value) {
        return !StringUtils.isEqual(value,  OrderType.UNSPECIFIED.getCode()) && !StringUtils.isEqual(value,  "NONE");
    }

    private boolean isSelectedValue(String value) {
        return combo != null && StringUtils.isEqual(value,  combo.getSelectedValue());
    }

    @Override
    public void onCanceled() {
        // Cancelling takes the same path as an event: the combo's hot list is cleared and the base
        // class gets a null event.
        processEvent((AWTEvent) null);
    }

    @Override
    public void processEvent(AWTEvent aWTEvent) {
        // The combo is cleared before the base handling runs.
        if (combo != null)
            combo.hotListPopup(null);
        super.processEvent(aWTEvent);
    }

    protected boolean isFilterable() {
        return false;
    }

    /**
     * These static accessors let other classes in the package read a given popup's private state.
     */
    static OrderLineInfo settingsOf(ComboListPopup popup) {
        return popup.settings;
    }

    static LabelStrutPanel hotListHandlerOf(ComboListPopup popup) {
        return popup.hotListHandler;
    }

    static boolean matchesSelection(ComboListPopup popup, String value) {
        return popup.isSelectedValue(value);
    }

    static Logger getLogger() {
        return LOG;
    }
}
