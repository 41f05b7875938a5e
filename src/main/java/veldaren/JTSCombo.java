/*
 * A text field that doubles as a combo box. It keeps the last choices and selected value, shows
 * them as strings in a plain popup, and can instead show a hot-list popup of typed values once
 * initHotList is given a container. The mouse, wheel, key, cancel and focus handlers that init and
 * the setup methods register call back into the field through the package-level static accessors
 * at the end. setChoices fills the plain popup and the text, setHotList or refresh fill the hot
 * list, and innershow chooses which popup to open from the cash quantity rules and the current
 * order. Separately set quantity popups follow font changes and are closed by closeAllPopups.
 */
package veldaren;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Caret;
import javax.swing.text.Document;

import feature.blotter.entry.BlotterEntry;
import feature.market.CashQuantityRules;
import feature.market.LabeledValue;
import feature.selector.menu.ConfirmListener;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jcolumn.model.ComboChoice;
import jcolumn.model.HotListValue;
import jcolumn.wand.WandSource;

import talnozo.IncProcessor;
import talnozo.MarketRules;

import jtable.basic.CellContext;

import veldaren.plaf.FontListenerAware;
import veldaren.spinner.JtsSpinnerEditor;
import veldaren.table.CalculatorPercentQuantityTogglePopup;
import veldaren.table.CashQuantityPopup;
import veldaren.table.ComboListPopup;
import veldaren.table.DollarQuantityPopup;
import veldaren.table.EditorComponent;

import jutils.JtsDocument;
import jutils.StringUtils;
import jutils.WatermarkTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;

/**
 * Needed because the static accessors take a raw JTSCombo and return raw ComboListPopup and
 * EditorComponent types.
 */
@SuppressWarnings("rawtypes")
public class JTSCombo<V> extends WatermarkTextField implements EditorComponent<String>, FontListenerAware {
    private static final Logger logger = LogManager.getLogger(JTSCombo.class);

    private static final int POPUP_DELAY_MS = 200;
    public static final int LONG_DELAY_MS = 500;

    /**
     * Reads the shared client context on every call rather than caching it.
     */
    private static ClientContext control() { return ClientContext.instance(); }
    /**
     * This is read only while the field initializers run (see m_mouseListener), so a settings
     * change after construction does not affect an existing combo.
     */
    private static boolean allowOnClickWand() { return control().uiSettings().allowOnClickWand(); }

    private boolean m_waiting = false;

    /**
     * Reports only the plain popup. The hot list and the quantity popups are not counted.
     */
    public boolean windowIsVisible() { return m_comboPopup.isPopupShowing(); }

    /**
     * Swing may call setFont from the superclass constructor before this initializer has run. That
     * is why setFont checks this field for null.
     */
    private final ComboPopup2<String> m_comboPopup = new ComboPopup2<String>(this);
    /**
     * Stays false until setChoices or setComboEnabled(true). While it is false, innershow opens
     * nothing.
     */
    private boolean m_comboEnabled = false;

    /**
     * Time in milliseconds of the last selectAll. It starts at 0, so soonAfterAllTextSelected is
     * false until the first selectAll.
     */
    private long m_allTextSeletedAt = 0;
    /**
     * Example: after a selectAll at t=1000 ms, soonAfterAllTextSelected is true while the clock is
     * below 1400.
     */
    private static final int SELECT_ALL_WINDOW_MS = 400;

    /**
     * While null, the mouse wheel leaves the text unchanged.
     */
    private IncProcessor m_incProcessor;

    /**
     * When false, beforeOpeningPopup treats the choice count as 0, so the plain popup does not
     * open.
     */
    private boolean m_popupEnabled = true;
    private String m_checkpoint;
    /**
     * setHotList and refresh replace this with a fresh copy. Copy-on-write lets the loops in
     * isHotlistContainBidAsk and getMatchingPriceAlias iterate over a snapshot.
     */
    private CopyOnWriteArrayList<V> m_hotList = new CopyOnWriteArrayList<V>();
    private CashQuantityPopup<V> m_cashQuantityPopup;
    private DollarQuantityPopup<V> m_dollarQuantityPopup;
    private trader.order.pcttoggle.SharesAndDollarQuantityTogglePopup<V> m_sharesDollarPctQtyTogglePopup;
    private CalculatorPercentQuantityTogglePopup<V> m_calculatorPercentQuantityTogglePopup;
    private Order m_order;
    private ConfirmListener m_closePopupListener;
    private boolean m_forceSnapshotPriceForVDR;

    /**
     * Picks the press-triggered or the release-triggered listener once, from the user setting.
     * forwardMousePressed and forwardMouseReleased reach the same instance.
     */
    private final MouseListener m_mouseListener = allowOnClickWand() ? new WandPressListener(this, null)
            : new WandReleaseListener(this, null);
    /**
     * Registered in init and also reached through forwardMouseDragged.
     */
    private final MouseMotionListener m_mouseMotionListener = new BotAction(this);

    /**
     * Set by initHotList. openOnSingleClick delegates to it and answers false while it is null.
     */
    private EditorComponent<V> m_hotListContainer;
    private ComboListPopup<V> m_hotListPopup;
    private boolean m_enableHotListPopup;
    /**
     * m_lastChoices and m_lastSelected are saved by setChoices and cleared by
     * setComboEnabled(false). The prepare methods and updateHotList do nothing useful without
     * them.
     */
    private List<?> m_lastChoices;
    private Object m_lastSelected;
    /**
     * Evaluated on every moveRangeOnType call, so the answer can change between popups.
     */
    private Supplier<Boolean> m_moveRangeOnType;
    /**
     * Shared with the move-range listeners through getSelectionGuard.
     */
    private final AtomicBoolean m_moveRangeListenerMutex = new AtomicBoolean();
    /**
     * The two move-range listeners are single instances, so each hot-list opening hands the same
     * objects to the document, the selection model and ComboMenuListener.
     */
    private final ListSelectionListener m_moveRangeListListener = new ComboSelectionListener(this);
    private final MoveRangeDocumentListener m_moveRangeDocumentListener = new MoveRangeDocumentHandler(this);

    public ComboPopup2<String> comboPopup() {
        return m_comboPopup;
    }

    @Override
    public boolean openOnSingleClick() {
        return (hotListContainer() == null) ? false : hotListContainer().openOnSingleClick();
    }

    public EditorComponent<V> hotListContainer() {
        return m_hotListContainer;
    }

    public CashQuantityPopup<V> cashQuantityPop() {
        return m_cashQuantityPopup;
    }

    public DollarQuantityPopup<V> dollarQuantityPopup() {
        return m_dollarQuantityPopup;
    }

    public trader.order.pcttoggle.SharesAndDollarQuantityTogglePopup<V> sharesDollarPctQtyTogglePopup() {
        return m_sharesDollarPctQtyTogglePopup;
    }

    public CalculatorPercentQuantityTogglePopup<V> calculatorPercentQuantityTogglePopup() {
        return m_calculatorPercentQuantityTogglePopup;
    }

    public Order order() {
        return m_order;
    }

    public boolean enableHotListPopup() {
        return m_enableHotListPopup;
    }

    public List<V> hotList() {
        // The view wraps the list object current at call time. Because setHotList and refresh
        // replace the field, a view taken earlier keeps showing the older list.
        return Collections.unmodifiableList(m_hotList);
    }

    public boolean moveRangeOnType() {
        // With no supplier the answer is false. The supplier's result is unboxed, so it must not
        // return null.
        return m_moveRangeOnType == null ? false : m_moveRangeOnType.get();
    }

    @Override
    public boolean fontListenerRequired() {
        return true;
    }

    public ComboListPopup<V> hotListPopup() {
        return m_hotListPopup;
    }

    public boolean forceSnapshotPriceForVDR() {
        return m_forceSnapshotPriceForVDR;
    }

    public void setListener(ComboListener listener) {
        // Only the plain popup gets the listener; the hot list is not affected.
        m_comboPopup.setListener(listener);
    }

    public void scrollWheelIncrementProcessor(IncProcessor incProcessor) {
        // Passing null turns wheel stepping off.
        m_incProcessor = incProcessor;
    }

    public void enableHotListPopup(boolean b) {
        m_enableHotListPopup = b;
    }

    public void cashQuantityPopup(CashQuantityPopup<V> pop) {
        m_cashQuantityPopup = pop;
    }

    public void dollarQuantityPopup(DollarQuantityPopup<V> pop) {
        m_dollarQuantityPopup = pop;
    }

    private veldaren.table.SharesAndDollarQuantityTogglePopup<V> m_sharesAndDollarTogglePopup;

    /** Sets the shares-or-dollars toggle the combo offers in place of a plain dollar quantity popup. */
    public void dollarQuantityPopup(veldaren.table.SharesAndDollarQuantityTogglePopup<V> pop) {
        m_sharesAndDollarTogglePopup = pop;
    }

    /** The shares-or-dollars toggle set by dollarQuantityPopup; null when none. */
    public veldaren.table.SharesAndDollarQuantityTogglePopup<V> sharesAndDollarTogglePopup() {
        return m_sharesAndDollarTogglePopup;
    }

    public void sharesDollarPctQtyTogglePopup(
            trader.order.pcttoggle.SharesAndDollarQuantityTogglePopup<V> pop) {
        m_sharesDollarPctQtyTogglePopup = pop;
    }

    public void calculatorPercentQuantityTogglePopup(CalculatorPercentQuantityTogglePopup<V> pop) {
        m_calculatorPercentQuantityTogglePopup = pop;
    }

    public void order(Order order) {
        m_order = order;
    }

    public void moveRangeOnType(Supplier<Boolean> popupMoveRangeOnKeyPress) {
        m_moveRangeOnType = popupMoveRangeOnKeyPress;
    }

    public void setClosePopupListener(ConfirmListener closePopupListener) {
        m_closePopupListener = closePopupListener;
    }

    public void forceSnapshotPriceForVDR(boolean hl) {
        m_forceSnapshotPriceForVDR = hl;
    }

    /**
     * To handle focus and other things after selecting an item.
     */
    protected void setSelectedAfterPopup() { /* no-op for now */ }

    /**
     * @param selected
     *            value shown as text, empty when null
     */
    protected void setSelectedBeforePopup(Object selected) {
        String text;
        if (selected == null) {
            text = "";
        } else {
            text = selected.toString();
        }

        // Goes straight to setText, so subclasses can override this hook to show the selection
        // differently.
        setText(text);
    }

    public JTSCombo(final int size) {
        super(size);
        // Both constructors call init after super, so the listeners are added once the text field
        // exists.
        init();
    }

    public JTSCombo() {
        init();
    }

    @Override
    public void value(String obj) {
        // Sets the text directly; the popup's highlighted choice is left as it was.
        setText(obj);
    }

    public void innershow(Component comp, Point p) {
        // Runs before any of the checks below, so it runs even when no popup opens.
        setSelectedAfterPopup();

        // Nothing opens unless choices were enabled and this field has keyboard focus.
        if (!m_comboEnabled) {
            return;
        } else if (!hasFocus()) {
            return;
        }

        // A partial text selection blocks the popup unless it came from a selectAll within 400 ms.
        // Example: selectAll at 1000 and innershow at 1300 proceeds; innershow at 1500 with text
        // still selected returns.
        if (getSelectedText() != null && !soonAfterAllTextSelected()) {
            return;
        }

        // With cash quantity rules off, the plain popup opens. With them on, a JtsSpinnerEditor
        // the rules apply to gets the hot list. No order, or an order whose cash quantity equals
        // Double.MAX_VALUE, gets the plain popup. Any other order gets the hot list.
        if (!CashQuantityRules.isEnabled(control())) {
            openPopup(SwingUtilities.getWindowAncestor(comp), p);
        } else if (this instanceof JtsSpinnerEditor
                && CashQuantityRules.appliesTo((JtsSpinnerEditor) this)) {
            openHotListPopup(SwingUtilities.getWindowAncestor(comp), p, this);
        } else if (Order.isNull(order()) || order().details().cashQuantity() == Double.MAX_VALUE) {
            openPopup(SwingUtilities.getWindowAncestor(comp), p);
        } else {
            openHotListPopup(SwingUtilities.getWindowAncestor(comp), p, this);
        }
    }

    @Override
    public void setFont(Font font) {
        // Each popup that is set takes the new font before the field itself does.
        if (m_comboPopup != null) {
            m_comboPopup.setPopupFont(font);
        }
        if (m_hotListPopup != null) {
            m_hotListPopup.setPopupFont(font);
        }
        if (m_cashQuantityPopup != null) {
            m_cashQuantityPopup.setPopupFont(font);
        }
        if (m_dollarQuantityPopup != null) {
            m_dollarQuantityPopup.setPopupFont(font);
        }
        if (m_sharesDollarPctQtyTogglePopup != null) {
            m_sharesDollarPctQtyTogglePopup.setPopupFont(font);
        }
        if (m_calculatorPercentQuantityTogglePopup != null) {
            m_calculatorPercentQuantityTogglePopup.setPopupFont(font);
        }

        super.setFont(font);
    }

    /**
     * Setting null just clears the reference. A non-null popup takes the field's current font.
     */
    public void hotListPopup(ComboListPopup<V> hotListPopup) {
        m_hotListPopup = hotListPopup;
        if (m_hotListPopup == null) {
            return;
        } else {
            m_hotListPopup.setPopupFont(super.getFont());
        }
    }

    /**
     * Disabling drops the saved choices and selection. The prepare methods then return their input
     * unchanged, and updateHotList refuses until setChoices runs again.
     */
    public void setComboEnabled(boolean enabled) {
        m_comboEnabled = enabled;
        if (enabled) {
            return;
        }

        m_lastChoices = null;
        m_lastSelected = null;
    }

    /**
     * Cancels the hot-list popup and forgets it, so openHotListPopup returns early and setHotList
     * only warns until initHotList or hotListPopup supplies a new one. m_hotList itself is kept.
     */
    public void clearHotList() {
        ComboListPopup<V> popup = m_hotListPopup;
        if (popup == null) {
            return;
        } else {
            popup.onCanceled();
            m_hotListPopup = null;
        }
        return;
    }

    public void setPopupEnabled(boolean b) {
        m_popupEnabled = b;
    }

    /**
     * Needs both a prior setChoices and a hot-list popup. On a change it reloads the popup with no
     * selected value; it returns true only when ComboChoice.insertIntoHotList reports a change.
     */
    public boolean updateHotList(WandSource wandSource, HotListValue.InsertMode insertMode) {

        if (m_lastChoices == null || m_hotListPopup == null) {
            logger.warn("Cannot update hotlist choices since popup not initialized");
            return false;
        }

        boolean updated = ComboChoice.insertIntoHotList(m_hotList, wandSource, insertMode);
        if (updated) {
            setHotList(m_hotList, null);
            return true;
        }
        return false;
    }

    /**
     * sets list of choices and enables popup
     */
    public void setChoices(List<?> choices, Object selected) {
        // setComboEnabled(true) takes its early return, so these saved values are kept.
        m_lastChoices = choices;
        m_lastSelected = selected;

        setComboEnabled(true);

        // known choices in popup
        ArrayList<String> list;
        // A null choice list gives an empty popup. A null element stays as a null entry, so popup
        // indexes match the choice indexes.
        if (choices == null) {
            list = new ArrayList<String>(0);
        } else {
            list = new ArrayList<String>(choices.size());
            for (Object o : choices) {
                list.add(o == null ? null : o.toString());
            }
        }

        m_comboPopup.setChoices(list, (selected == null ? null : selected.toString()));

        // set selected value to ui
        if (selected instanceof trader.order.pcttoggle.PercentSharesQuantity) {
            setSelectedBeforePopup(((trader.order.pcttoggle.PercentSharesQuantity) selected).formatPercent());
        } else {
            setSelectedBeforePopup(selected);
        }

        // clear the highlight when the selected value is not among the choices
        if (m_lastChoices == null) {
            m_comboPopup.setSelectedIndex(-1);
        } else if (!(m_lastChoices.contains(m_lastSelected))) {
            m_comboPopup.setSelectedIndex(-1);
        }

        // Unless move-range typing is on, each setChoices resets the hot list's wand source to
        // DEFAULT.
        if (!moveRangeOnType()) {
            wandValuesProvider(WandSource.DEFAULT);
        }
    }

    public void wandValuesProvider(final WandSource wandSource) {
        ComboListPopup<V> hotListPopup = m_hotListPopup;
        // Does nothing before a hot-list popup exists.
        if (hotListPopup == null) {
            return;
        } else {
            hotListPopup.setWandSource(wandSource);
        }
        return;
    }

    public List<ComboChoice> prepareHotList(final List<ComboChoice> hotListMoreRecent, final MarketRules mr,
            final Contract2 contract) {
        // Without saved choices, the caller's own list object is returned unchanged.
        if (m_lastChoices != null && !m_lastChoices.isEmpty()) {
            return ComboChoice.prepareHotList(hotListMoreRecent, m_lastChoices, m_lastSelected, mr, contract,
                    m_forceSnapshotPriceForVDR);
        }
        return hotListMoreRecent;
    }

    /**
     * Same guard as prepareHotList. The three boolean arguments are fixed here as false, false,
     * true.
     */
    public List<ComboChoice> prepareHotListWithPriceUpdate(final List<ComboChoice> hotListMoreRecent,
            final MarketRules mr, final Contract2 contract) {
        if (m_lastChoices == null || m_lastChoices.isEmpty()) {
            return hotListMoreRecent;
        }
        return ComboChoice.prepareHotListWithPriceUpdate(hotListMoreRecent, m_lastChoices, m_lastSelected, mr,
                contract, false, false, true, m_forceSnapshotPriceForVDR);
    }

    /**
     * Uses the given choices instead of the saved ones and skips the empty check, so null or empty
     * choices go straight to ComboChoice.
     */
    public List<ComboChoice> prepareHotListWithPriceUpdate(final List<ComboChoice> hotListMoreRecent,
            final MarketRules mr, final Contract2 contract, final List<?> choices) {
        return ComboChoice.prepareHotListWithPriceUpdate(hotListMoreRecent, choices, m_lastSelected, mr, contract,
                false, false, true, m_forceSnapshotPriceForVDR);
    }

    /**
     * @param hotListMoreRecent
     *            hot list entries to combine with the last choices
     * @param mr
     *            MarketRules
     * @param contract
     *            the contract of the choices
     * @return hotListMoreRecent when there are no last choices, otherwise the
     *         combined combo choices
     */
    public List<ComboChoice> prepareHotListWithTopPosition(final List<ComboChoice> hotListMoreRecent,
            final MarketRules mr, final Contract2 contract) {
        if (m_lastChoices != null && !m_lastChoices.isEmpty()) {
            return ComboChoice.prepareHotListWithTopPosition(hotListMoreRecent, m_lastChoices, m_lastSelected, mr,
                    contract, true, m_forceSnapshotPriceForVDR);
        }
        return hotListMoreRecent;
    }

    /**
     * Does nothing without a hot-list popup. Otherwise it copies the values, reloads the popup and
     * clears its selection so no row stays highlighted.
     */
    public void refresh(final List<V> hotList) {
        ComboListPopup<V> hotListPopup = m_hotListPopup;
        if (hotListPopup == null) {
            return;
        } else {
            m_hotList = new CopyOnWriteArrayList<V>(hotList);
            m_hotListPopup.setValues(hotList);
            m_hotListPopup.clearSelection();
            m_hotListPopup.getList().repaint();
        }
        return;
    }

    /**
     * hotListAsObjects must not be null, because it is copied and searched. Example: values [1, 2,
     * 3] with selection 5 clears the highlight; selection 2 stays as setValues left it; a null
     * selection also selects nothing.
     */
    public void setHotList(final List<V> hotListAsObjects, V selectedValueInHotList) {

        if (m_hotListPopup == null) {
            logger.warn("Cannot set hotlist choices since popup not initialized");
            return;
        } else {
            m_hotList = new CopyOnWriteArrayList<V>(hotListAsObjects);
            m_hotListPopup.setValues(hotListAsObjects, selectedValueInHotList);
        }

        if (!hotListAsObjects.contains(selectedValueInHotList)) {
            m_hotListPopup.clearSelection();
            m_hotListPopup.ensureSelectionVisible();
        }

        if (selectedValueInHotList == null) {
            m_hotListPopup.selectValue(null, false);
            m_hotListPopup.ensureSelectionVisible();
        }

        // The text as it stands after the hot list is loaded.
        m_checkpoint = getText();
        return;
    }

    /**
     * A value missing from the current hot list is handled like null, so nothing is highlighted
     * rather than a stale row.
     */
    public void setSelectedValue(V selectedValueInHotList) {
        ComboListPopup<V> hotListPopup = m_hotListPopup;
        if (hotListPopup == null) {
            return;
        }

        if (selectedValueInHotList == null) {
            hotListPopup.selectValue(null, false);
            hotListPopup.ensureSelectionVisible();
        } else {
            if (m_hotList.contains(selectedValueInHotList)) {
                hotListPopup.selectValue(selectedValueInHotList, true);
            } else {
                hotListPopup.selectValue(null, false);
                hotListPopup.ensureSelectionVisible();
            }
        }
    }

    /**
     * The forwarding methods let another component route its mouse events to this field's own wand
     * and motion listeners.
     */
    public void forwardMousePressed(MouseEvent e) {
        m_mouseListener.mousePressed(e);
    }

    public void forwardMouseReleased(MouseEvent e) {
        m_mouseListener.mouseReleased(e);
    }

    public void forwardMouseDragged(MouseEvent e) {
        m_mouseMotionListener.mouseDragged(e);

    }

    /**
     * The wheel, key and cancel handlers call back through the static accessors below. The client
     * property is a flag for code that reads it under this key.
     */
    private void init() {
        putClientProperty("STOP_EDITING_ON_SCROLLING", Boolean.TRUE);
        m_comboPopup.setPopupFont(super.getFont());
        addMouseListener(m_mouseListener);
        addMouseWheelListener(new WheelListener(this));

        ComponentUtils.addCancelListener(this, new ComboCancelListener(this));
        addKeyListener(new ComboKeyHandler(this));
        addMouseMotionListener(m_mouseMotionListener);
    }

    /**
     * Each non-null container builds a fresh hot-list popup in the current font. A null container
     * clears the container but keeps any popup already set.
     */
    public void initHotList(final EditorComponent<V> container) {
        m_hotListContainer = container;
        if (m_hotListContainer != null) {
            m_hotListPopup = new ComboListPopup<V>(m_hotListContainer);
            m_hotListPopup.setPopupFont(super.getFont());
        }
    }

    public String getSelectedValue() {
        // Comes from the plain popup's selection, not from the text or the hot list.
        return m_comboPopup.getSelectedValue();
    }

    protected void openPopup(Window window, Point p) {
        // The popup is shown only after the checks in beforeOpeningPopup pass.
        beforeOpeningPopup(window, p, () -> m_comboPopup.showPopup(window, p, getFont()));
    }

    protected void openPopupOnSingleClick(Window window, Point p) {
        beforeOpeningPopup(window, p, () -> {
            // A second single click does not reopen a plain popup that is already showing.
            if (!m_comboPopup.isPopupShowing()) {
                m_comboPopup.showPopupOnSingleClick(window, p, getFont());
            }
        });
    }

    /**
     * Returns without a window, or when the hot list is enabled, because then the hot list is the
     * popup for this field.
     */
    private void beforeOpeningPopup(Window window, Point p, Runnable action) {
        if (window == null) {
            return;
        } else if (enableHotListPopup()) {
            return;
        }

        ListModel<String> m = m_comboPopup.getList().getModel();

        // An empty choice list or a disabled popup gives 0, and nothing opens.
        int size = m_popupEnabled ? m.getSize() : 0;

        if (size > 0) {
            // Converts p to screen coordinates in place, so the caller's Point object changes.
            SwingUtilities.convertPointToScreen(p, this);

            // Any showing hot list is cancelled first, so only one of the two popups is open.
            final ComboListPopup<V> popup = m_hotListPopup;
            if (popup != null) {
                if (popup.isPopupShowing()) {
                    popup.onCanceled();
                }
            }

            action.run();
        }
    }

    public void openHotListPopup() {
        // Anchors the hot list at the field's top-left corner, converted to screen below.
        Window window = SwingUtilities.getWindowAncestor(this);
        Point location = new Point(0, 0);
        openHotListPopup(window, location, this);
    }

    public void openHotListPopup(Window window, final Point p, final Component c) {
        if (window == null) {
            return;
        } else if (!enableHotListPopup() && !(m_hotListPopup instanceof DollarQuantityPopup)) {
            return;
        } else if (c != null) {
            SwingUtilities.convertPointToScreen(p, c);
        }

        // A showing plain popup wins; the hot list waits.
        if (m_comboPopup != null && m_comboPopup.isPopupShowing()) {
            return;
        }

        ComboListPopup<V> popup = m_hotListPopup;
        if (popup == null || popup.isPopupShowing()) {
            return;
        }

        popup.showPopup(window, p, getFont());

        // For move-range typing, the document and selection listeners are hooked up and a menu
        // listener receives both sources. Text already present is matched at once through
        // onPopupResults.
        if(moveRangeOnType()) {
            final Document doc = getDocument();
            final ListSelectionModel selModel = hotListPopup().getList().getSelectionModel();
            doc.addDocumentListener(m_moveRangeDocumentListener);
            selModel.addListSelectionListener(m_moveRangeListListener);
            m_hotListPopup.setMenuListener(new ComboMenuListener(this, doc, selModel));

            if(StringUtils.isNotEmpty(getText())) m_moveRangeDocumentListener.onPopupResults();

        } else {
            // Without move-range typing, only the plain menu adapter is attached.
            m_hotListPopup.setMenuListener(new ComboMenuAdapter(this));
        }
    }

    protected void cleanup() {
        /* no-op */
    }

    protected boolean isCrypto() {
        // The null-object checks come before any access to the contract, so a missing order or
        // contract gives false.
        return !Order.isNull(order()) && !Contract2.isNull(order().contract()) && order().contract().isCrypto();
    }

    public void closePopup() {
        // Cancels the plain popup only.
        m_comboPopup.onCanceled();
    }

    public void closeAllPopups() {
        closeAllPopups(false);
    }

    /**
     * Only popups that are showing are touched. A mouse interrupt closes them through
     * closeOnMouseEvent with a null event; otherwise they are cancelled.
     */
    public void closeAllPopups(boolean mouseInterrupt) {
        // If any of the dropdown Windows are showing, we want to hide them.
        if (m_comboPopup.isPopupShowing()) {
            if (mouseInterrupt) {
                m_comboPopup.closeOnMouseEvent((MouseEvent) null);
            } else {
                closePopup();
            }
        }
        if (m_hotListPopup != null && m_hotListPopup.isPopupShowing()) {
            if (mouseInterrupt) {
                m_hotListPopup.closeOnMouseEvent((MouseEvent) null);
            } else {
                m_hotListPopup.onCanceled();
            }
        }
        if (m_cashQuantityPopup != null && m_cashQuantityPopup.isPopupShowing()) {
            if (mouseInterrupt) {
                m_cashQuantityPopup.closeOnMouseEvent((MouseEvent) null);
            } else {
                m_cashQuantityPopup.onCanceled();
            }
        }
        if (m_dollarQuantityPopup != null && m_dollarQuantityPopup.isPopupShowing()) {
            if (mouseInterrupt) {
                m_dollarQuantityPopup.closeOnMouseEvent((MouseEvent) null);
            } else {
                m_dollarQuantityPopup.onCanceled();
            }
        }
        if (m_sharesDollarPctQtyTogglePopup != null && m_sharesDollarPctQtyTogglePopup.isPopupShowing()) {
            if (mouseInterrupt) {
                m_sharesDollarPctQtyTogglePopup.closeOnMouseEvent((MouseEvent) null);
            } else {
                m_sharesDollarPctQtyTogglePopup.onCanceled();
            }
        }
        if (m_calculatorPercentQuantityTogglePopup != null && m_calculatorPercentQuantityTogglePopup.isPopupShowing()) {
            if (mouseInterrupt) {
                m_calculatorPercentQuantityTogglePopup.closeOnMouseEvent((MouseEvent) null);
            } else {
                m_calculatorPercentQuantityTogglePopup.onCanceled();
            }
        }
    }

    /**
     * Works only when the document is a JtsDocument; any other document is just logged. Passing
     * true also allows a leading minus, while false leaves that setting as it was.
     */
    public void acceptNegativeQuantityInDocument(boolean accept) {
        final JtsDocument doc;
        final Document document = getDocument();
        if (document instanceof JtsDocument) {
            doc = (JtsDocument) document;
        } else {
            doc = null;
        }

        if (doc != null) {
            doc.setAcceptNegative(accept);
            if (accept) {
                doc.setAllowLeadingMinus(true);
            }
        } else {
            logger.debug("JTSCombo.acceptNegativeQuantityInDocument(): called for invalid document class: {}",
                    document == null ? "NULL" : document.getClass().getName());
        }
    }

    @Override
    public void selectAll() {
        // The time is stamped before selecting, so soonAfterAllTextSelected is true right after
        // this call.
        m_allTextSeletedAt = System.currentTimeMillis();
        super.selectAll();
    }

    private boolean soonAfterAllTextSelected() {
        return m_allTextSeletedAt + SELECT_ALL_WINDOW_MS > System.currentTimeMillis();
    }

    /**
     * Steps the current value with the increment processor
     */
    private void onMouseWheelMoved(MouseWheelEvent e) {
        // Example: text "10" with a rotation of 1 asks the processor for increment("10", -1), and
        // a negative rotation passes +1. Blank text starts from "0", and the text is set only to a
        // non-empty result that differs from the old value.
        if (m_incProcessor == null)
            return;

        String value = getText();

        if (value == null)
            return;

        value = value.trim();

        if (value.length() == 0)
            value = "0";

        final int DIRECTION = -1;
        final int change = StringUtils.wheelRotation(e) >= 0.0 ? DIRECTION * 1 : DIRECTION * -1;
        final String newValue = m_incProcessor.increment(value.trim(), change);

        if (StringUtils.isNotEmpty(newValue) && !newValue.equals(value)) {
            setText(newValue);
        }
    }

    /**
     * Returns true when any ComboChoice in the hot list carries the dollars or shares tag. Other
     * values and untagged choices are skipped.
     */
    public boolean isHotlistContainBidAsk() {
        for (final Object o : m_hotList) {
            if (!(o instanceof ComboChoice)) {
                continue;
            } else {
                final ComboChoice choice = (ComboChoice) o;
                if (StringUtils.isEmpty(choice.tag())) {
                    continue;
                } else if (choice.tag().equals(ComboListPopup.DOLLARS_TAG)) {
                    return true;
                } else if (choice.tag().equals(ComboListPopup.SHARES_TAG)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs the auto-show preference, an enabled hot list and a blotter entry context together.
     */
    public final boolean isAutoShowEnabled(CellContext<?> context) {
        return control().preferences().hotListPreferences().autoShowHotList() && enableHotListPopup()
                && context instanceof BlotterEntry;
    }

    public final void setupAutoShow() {
        // Each call adds another ancestor listener.
        addAncestorListener(new ComboAncestorListener(this));
    }

    public final boolean isAutoHotListValueEnabled(CellContext<?> context) {
        return context instanceof BlotterEntry;
    }

    public final void setupAutoHotListValue() {
        // The text listener is handed to a focus listener rather than added directly.
        final ComboTextListener textListener = new ComboTextListener(this);
        addFocusListener(new AutoHotListFocusListener(this, textListener));
    }

    public final boolean isAutoSelectOnClickEnabled(CellContext<?> context) {
        return control().preferences().orderPreferences().entryPreferences().autoSelectOnClick()
                && context instanceof BlotterEntry;
    }

    /**
     * The original caret is kept and passed with the shared flag to the focus listener, while a
     * select-all caret replaces it on the field.
     */
    public final void setupAutoSelectOnClick() {
        final AtomicBoolean selectOnFocus = new AtomicBoolean();
        final Caret caret = getCaret();
        setCaret(new SelectAllCaret(this, selectOnFocus));
        addFocusListener(new RendererShapeSelector(this, selectOnFocus, caret));
    }

    /**
     * Returns the first price-alias choice whose label starts with txt, ignoring case, or null if
     * none does. Example: "la" matches a label "Last". txt must not be null; findMatch ensures
     * that.
     */
    private ComboChoice getMatchingPriceAlias(String txt) {
        for (final Object o : m_hotList) {
            if (!(o instanceof ComboChoice)) {
                continue;
            }

            final ComboChoice choice = (ComboChoice) o;
            if (!choice.isPriceAlias()) {
                continue;
            } else if (choice.label().toLowerCase().startsWith(txt.toLowerCase())) {
                return choice;
            }
        }
        return null;
    }

    /**
     * These package-level accessors give the listener classes in this package access to private
     * state without widening it on the class.
     */
    static ComboListPopup getHotListSelector(JTSCombo combo) {
        return combo.m_hotListPopup;
    }

    static ComboPopup2<String> getHotListMenu(JTSCombo combo) {
        return combo.m_comboPopup;
    }

    static ConfirmListener getMenuListener(JTSCombo combo) {
        return combo.m_closePopupListener;
    }

    /** Set while a hot-list selection is being written to the text, so the text listener skips it. */
    static AtomicBoolean getSelectionGuard(JTSCombo combo) {
        return combo.m_moveRangeListenerMutex;
    }

    static ListSelectionListener getSelectionListener(JTSCombo combo) {
        return combo.m_moveRangeListListener;
    }

    static MoveRangeDocumentListener getTextListener(JTSCombo combo) {
        return combo.m_moveRangeDocumentListener;
    }

    static ComboChoice findMatch(JTSCombo combo, String text) {
        // Null or empty text returns null without scanning the hot list.
        return text == null || text.isEmpty() ? null : combo.getMatchingPriceAlias(text);
    }

    @SuppressWarnings("unchecked")
    static String formatSelection(JTSCombo combo, Object value) {
        // Unchecked because value is treated as V. Null becomes the empty string.
        return value == null ? "" : combo.formattedValue(value);
    }

    static void applySelectedText(JTSCombo combo, String text) {
        // Sets the text directly; callers use getSelectionGuard to keep the move-range text
        // listener from reacting.
        combo.setText(text);
    }

    /** After a hot-list pick the whole text is selected, so typing replaces it. */
    static void finishSelection(JTSCombo combo) {
        combo.selectAll();
    }

    static void wheelMoved(JTSCombo combo, MouseWheelEvent e) {
        // Called by the WheelListener added in init.
        combo.onMouseWheelMoved(e);
    }

    /** The client context the press listeners read the user settings from. */
    static ClientContext _access$1400() {
        return control();
    }

    /** Whether the plain popup may open on a single click. */
    static boolean _access$1500(JTSCombo combo) {
        return combo.m_popupEnabled;
    }

    /** Whether a press is waiting for its delayed popup; release or the delayed task clears it. */
    static boolean _access$1600(JTSCombo combo) {
        return combo.m_waiting;
    }

    static boolean _access$1602(JTSCombo combo, boolean waiting) {
        // The assignment expression returns the new value to the caller.
        return combo.m_waiting = waiting;
    }

    /** The container the hot list writes its pick to; null without a hot list. */
    static EditorComponent _access$1700(JTSCombo combo) {
        return combo.m_hotListContainer;
    }

    /** Whether the whole text was selected just now, so a selection does not keep the hot list closed. */
    static boolean _access$1800(JTSCombo combo) {
        return combo.soonAfterAllTextSelected();
    }

    /** The plain popup of the combo's choices. */
    static ComboPopup2<String> _access$200(JTSCombo combo) {
        return combo.m_comboPopup;
    }

    /** The hot-list popup; null until initHotList is given a container. */
    static ComboListPopup _access$300(JTSCombo combo) {
        return combo.m_hotListPopup;
    }

    private String formattedValue(V value) {
        // A ComboChoice or a LabeledValue shows its label; any other value shows its toString.
        // value must not be null, which formatSelection checks first.
        return (value instanceof ComboChoice) ? ((ComboChoice) value).label()
                : ((value instanceof LabeledValue) ? ((LabeledValue) value).label() : value.toString());
    }
}
