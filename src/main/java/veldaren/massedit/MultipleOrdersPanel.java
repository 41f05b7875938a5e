/*
 * Builds a Swing panel that edits order type, time in force and buy and sell settings across
 * several selected orders, loading them from and saving them to a MultipleOrdersPresets object.
 * The constructor creates the combos, the buy and sell sub-panels and the plugin rows, lays them
 * out, attaches listeners, and then calls applyPresets to fill every control from the presets.
 * Changes to the order type go through onOrderTypeChanged, which refreshes the sub-panels, resets
 * the time in force when leaving the ANY choice, mirrors linked buy values onto the sell side and
 * repacks the window later. The initialized flag, lastOrderType, defaultTif and orderMode hold
 * state that these methods share between calls, and savePresets writes the controls back in
 * roughly the order applyPresets read them.
 */
package veldaren.massedit;

import feature.selector.SelectorCategory;

import feature.xmlalgo.plugin.PluginBinding;

import norrivio.attribs.OutsideRth;
import norrivio.conflict.trdsession.TradingSessionConflicts;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.PriceType;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.TIFColumn;

import jfix.FixSettlementType;
import jfix.OffsetUnitsType;
import jfix.ColumnFilter;
import jfix.FixCharUtil;

import pelbetec.order.EventTypeMapping;
import pelbetec.order.CtciLoginThread;
import pelbetec.order.MissingContractDetailsColumn;

import syvivio.IndicativeDataColumn;
import syvivio.OrderType;

import veldaren.BlankMarker;
import veldaren.AllowPreOpenForRthToggle;
import veldaren.IgnoreOpeningAuctionToggle;
import veldaren.OutsideRthToggle;
import veldaren.BaseComboBox;
import veldaren.TifComboBox;
import veldaren.KeyHandler;
import veldaren.OffsetField;
import veldaren.plaf.PlafSettings;

import jutils.SetTargetFromMaxPctButton;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.common.tag.TagCheckBox;
import trader.order.MultipleOrdersPresets;
import trader.order.RowModel;
import trader.order.OrderKind;
import trader.order.entry.FormGridBuilder;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.CollectionUtils2;

import twslaunch.trader.common.Disposable;

public class MultipleOrdersPanel extends JPanel implements EdtTask, Disposable {
    private final static Logger LOG = LogManager.getLogger(MultipleOrdersPanel.class);
    /**
     * Placeholder entry that is put first in the time-in-force combo in non-simple mode, and
     * selected when the presets hold no time in force.
     */
    public final static String DEFAULT_LABEL = Tags.D4.d().toUpperCase();
    private final BaseComboBox orderTypeCombo = new OrderTypeCombo(this);
    private final TifComboBox tifCombo = new TifCombo(this);
    private final JComboBox<FixSettlementType> settlementCombo;
    private final BlankMarker blankMarker = new BlankMarker();
    private final OutsideRthToggle limitRow = new SummaryModel(this);
    private final AllowPreOpenForRthToggle stopRow = new PositionEntry(this);
    private final IgnoreOpeningAuctionToggle trailRow = new FixRequestEntry(this);
    private final RendererTooltipGenerator orderTypeRenderer = new RendererTooltipGenerator(orderTypeCombo, tifCombo, null);
    private final RoutingListener tifRenderer = new RoutingListener(null);
    private final PluginBinding changeListener = new Converter(this);
    private final TagCheckBox useDefaultCheck = new TagCheckBox(Tags.SP);
    private final AccessPredicate buyPanel;
    private final AccessPredicate sellPanel;
    private final MissingContractDetailsColumn titledContainer;
    private final MultipleOrdersPresets presets;
    private final ParentPredicate extraPanel;
    private final Flags presetProvider;
    private final JCheckBox allowCheck = new JCheckBox(Tags.bsH.d());
    private final AccessMarkerB plugin;
    private final OptionContract2 owner;
    /**
     * Compared with SINGLE_MODE and MULTI_MODE in setOrderMode and updateRowState; setOrderMode
     * replaces it, and a null mode there throws when equals is called.
     */
    private String orderMode = FixCharUtil.DEFAULT_MODE;
    private PatternMatch listener;
    /**
     * Becomes true only once presets are applied synchronously or the deferred resetSelection has
     * run; until then, selecting ANY in onOrderTypeChanged does not touch the node selector.
     */
    private boolean initialized;
    private boolean showRows = true;
    /**
     * Previous order-type selection, stored at the end of onOrderTypeChanged so the next call can
     * detect a move away from ANY.
     */
    private Object lastOrderType;
    /**
     * Time in force restored when the selection leaves ANY; applyPresets replaces it with the
     * preset value unless the preset has no order type and an ANY type.
     */
    private Object defaultTif = "DAY";

    public Flags getPresetProvider() {
        return presetProvider;
    }

    private Set<ColumnFilter> getIbTypes() {
        return presetProvider.c();
    }

    private Set<ColumnFilter> getSecondaryIbTypes() {
        return presetProvider.d();
    }

    private List<OrderRow> getOrderItems() {
        return presetProvider.a();
    }

    private List<Order> getOrderObjects() {
        return presetProvider.b();
    }

    public void setShowRows(boolean showRows) {
        this.showRows = showRows;
    }

    private ClientContext getConfig() {
        return ClientContext.getInstance();
    }

    /**
     * Steps run in a fixed order: components, then layout, then listeners, then applyPresets, so
     * loading presets finds the sub-panels, plugin rows and combos already built. The default
     * checkbox and the time-in-force listener exist only when simpleMode is false.
     */
    public MultipleOrdersPanel(OptionContract2 owner, MultipleOrdersPresets presets, Flags presetProvider, boolean buy, boolean simpleMode, boolean enableOrderTypeSelect, boolean showInactiveCheck) {
        this.owner = owner;
        this.presetProvider = presetProvider;
        this.presets = presets;
        plugin = new AccessMarkerB(simpleMode, this.changeListener);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        titledContainer = new MissingContractDetailsColumn(Tags.bsG.d(), PlafSettings.titleStyle);
        FormGridBuilder orderTypeBuilder = new FormGridBuilder();
        orderTypeBuilder.addRow(Tags.sP, orderTypeCombo);
        orderTypeCombo.setRenderer(orderTypeRenderer);
        FormGridBuilder tifRow = new FormGridBuilder();
        tifRow.addRow(Tags.u5, tifCombo);
        tifCombo.setRenderer(tifRenderer);
        titledContainer.addBuilders(orderTypeBuilder, tifRow);
        this.settlementCombo = null;
        if (!simpleMode) {
            titledContainer.addComponent(useDefaultCheck);
        }
        // Both sub-panels get the same buy flag; the second argument tells them apart, true for
        // the buy side and false for the sell side.
        buyPanel = new AccessPredicate(this, true,  buy, simpleMode);
        sellPanel = new AccessPredicate(this, false, buy, simpleMode);
        extraPanel = new ParentPredicate(presets, simpleMode);
        extraPanel.setVisible(showInactiveCheck);
        allowCheck.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        allowCheck.setVisible(enableOrderTypeSelect);
        rebuildLayout();
        orderTypeCombo.addActionListener(new AccountSpecs(this));
        if (!simpleMode) {
            tifCombo.addActionListener(new FinancialsPeriod(this));
        }
        applyPresets();
    }

    /**
     * With order objects present, every one must pass TIFColumn.isSimpleOrder. With only order
     * rows present, the result is true unless every row's session type conflicts. With neither, it
     * is true. Example: two rows where one conflicts and one does not make allMatch false, so the
     * result is true.
     */
    private boolean supportsOrderAttributes() {
        return !CollectionUtils2.isEmpty(getOrderObjects()) ? getOrderObjects().stream().allMatch(order -> isOrderVisible(order)) :
               !CollectionUtils2.isEmpty(getOrderItems())  ? !getOrderItems().stream().allMatch(orderRow -> isAccountTradable(orderRow)) :
               true;
    }

    /**
     * Clears the panel and adds the children again, so the visibility of the buy and sell panels
     * and of the plugin rows reflects the current state. packLater calls it again for this reason.
     */
    private void rebuildLayout() {
        removeAll();
        add(titledContainer);
        add(ComponentUtils.createSeparator());
        add(Box.createVerticalStrut(3));
        if (buyPanel.shouldShow()) {
            add(buyPanel);
        }
        if (sellPanel.shouldShow()) {
            add(Box.createVerticalStrut(10));
            add(sellPanel);
        }
        // Reads the global simple-mode setting rather than the constructor flag, and adds one
        // plugin row for each secondary type.
        if (getSecondaryIbTypes() != null && showRows && !getConfig().getSettings().isSimpleMode()) {
            add(Box.createVerticalStrut(10));
            getSecondaryIbTypes().forEach(ibType -> add(plugin.createRow(ibType, presetProvider)));
        }
        add(extraPanel);
        add(ComponentUtils.createRow(new Component[]{allowCheck}));
        add(Box.createVerticalStrut(5));
    }

    /**
     * Returns null when the selection is a placeholder, so callers can treat null as "no concrete
     * type".
     */
    public OrderType getSelectedIbType() {
        Object item = orderTypeCombo.getSelectedItem();
        return (OrderType) (IndicativeDataColumn.isPlaceholder(item) ? null : item);
    }

    /**
     * Holds true only on branches that finish selecting synchronously; the deferred branch leaves
     * the flag to resetSelection.
     */
    private void applyPresets() {
        boolean markInitialized = false;
        useDefaultCheck.setSelected(presets.getUseDefault());
        orderTypeCombo.setAllowedTypes(getAvailableIbTypes());
        boolean simple = plugin.isEnabled();
        if (simple) {
            // Simple mode puts ANY after LIMIT, falls back to after MARKET, and appends it when
            // neither is present.
            insertAfterMatch(orderTypeCombo, IndicativeDataColumn.ANY, new Object[]{OrderType.LIMIT, OrderType.MARKET});
        } else {
            addItemFirst(orderTypeCombo, IndicativeDataColumn.NONE);
        }
        if (presets.getAltOrderType(false) != null) {
            OrderType orderType = presets.getOrderType(false);
            if (orderType != null) {
                orderTypeCombo.setSelectedItem(orderType);
                // Pretends the previous choice was ANY, so the onOrderTypeChanged call further
                // down treats this as leaving ANY and applies defaultTif.
                lastOrderType = IndicativeDataColumn.ANY;
                // When the restored type is not the preset combo type, a NONE entry is put first
                // and selected instead.
                if (simple && orderTypeCombo.getSelectedItem() != presets.getComboOrderType()) {
                    addItemFirst(orderTypeCombo, OrderType.NONE);
                    orderTypeCombo.setSelectedItem(OrderType.NONE);
                }
                markInitialized = true;
            } else {
                // deferred; resetSelection marks the panel initialized itself
                CollectionUtils.runLater(this::resetSelection);
            }
        } else if (!simple) {
            orderTypeCombo.setSelectedItem(IndicativeDataColumn.NONE);
        } else {
            markInitialized = true;
        }
        getConfig().getPlatformState().register(tifCombo);
        if (!simple) {
            addItemFirst(tifCombo, DEFAULT_LABEL);
        }
        if (presets.getTif() != null) {
            tifCombo.setSelectedItem(presets.getTif());
            // Example: a preset with no order type, an ANY type and a time in force of GTC still
            // restores DAY later, because defaultTif becomes "DAY".
            boolean dayDefault = presets.getOrderType(false) == null && CollectionUtils.areEqual(presets.getIbType(), IndicativeDataColumn.ANY);
            defaultTif = dayDefault ? "DAY" : presets.getTif();
        } else if (!simple) {
            tifCombo.setSelectedItem(DEFAULT_LABEL);
        }
        // Builds a blank order that carries only the preset order attributes, to drive the
        // outside-RTH and related toggle rows.
        Order order = new Order(Contract2.EMPTY, OrderKind.NEW, false);
        order.getAttributes().setValues(presets.getOrderData());
        boolean enabled = supportsOrderAttributes();
        setOrderConfig(order, enabled);
        tifRenderer.update(order, enabled);
        buyPanel.load(presets);
        sellPanel.load(presets);
        if (settlementCombo != null) {
            settlementCombo.setSelectedItem(presets.getSettlementType());
        }
        plugin.load(presets);
        // Runs before initialized is set, so a restored ANY selection does not switch on the node
        // selector during loading.
        onOrderTypeChanged();
        // The sell side is deactivated after onOrderTypeChanged, whatever that call did to it.
        sellPanel.setActive(false);
        allowCheck.setSelected(presets.isAllowCheck());
        if (!markInitialized) {
            return;
        }
        initialized = true;
    }

    /**
     * Gathers the logon type strings for each configured filter; a filter with none is only
     * logged. Restricted order types are offered only when the DEFAULT filter contributed types,
     * and the list keeps the order of OrderType.ALL.
     */
    protected List<OrderType> getAvailableIbTypes() {
        List<OrderType> types = new ArrayList<>();
        boolean defaultFilterAllowed = false;
        Set<String> ibTypes = new HashSet<>();
        if (getIbTypes() != null) {
            for (ColumnFilter ibType : getIbTypes()) {
                Set<String> logonTypes = getConfig().getSettings().getIbTypesFor(ibType);
                if (!CollectionUtils.isEmpty(logonTypes)) {
                    ibTypes.addAll(logonTypes);
                    // Example: filters {DEFAULT, X} where DEFAULT yields {"LMT"} let restricted
                    // types whose ib type is "LMT" through. If DEFAULT yields nothing, every
                    // restricted type is dropped.
                    if (ibType == ColumnFilter.DEFAULT) {
                        defaultFilterAllowed = true;
                    }
                } else {
                    LOG.warn("No logon-ibtypes for: " + ibType);
                }
            }
        }
        for (OrderType type : OrderType.ALL) {
            boolean include;
            if (OrderType.isRestricted(type)) {
                include = defaultFilterAllowed && ibTypes.contains(type.getIbType());
            } else {
                include = ibTypes.contains(type.getIbType());
            }
            if (include) {
                types.add(type);
            }
        }
        // When only limit tickets are selected, the list is narrowed again with
        // OrderType.FALLBACK.
        boolean limitOnly = presetProvider.onlyLimitTicketsSelected();
        return limitOnly ? OrderType.filter(types, OrderType.FALLBACK) : types;
    }

    /**
     * Copies every item behind the new one and replaces the whole list. It does not check for an
     * existing copy, so calling it twice with the same item gives two entries.
     */
    private static void addItemFirst(KeyHandler<Object> box, Object item) {
        List<Object> items = new ArrayList<>();
        items.add(item);
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        box.replaceItems(items);
    }

    // Inserts the item after the first entry equal to match[0], falling back to the next candidates in turn.
    private static void insertAfterMatch(KeyHandler<Object> box, Object item, Object[] match) {
        // A null or empty candidate list inserts nothing.
        if (match == null || match.length == 0) {
            return;
        }
        List<Object> items = new ArrayList<>();
        boolean inserted = false;
        for (int i = 0; i < box.getItemCount(); i++) {
            Object current = box.getItemAt(i);
            items.add(current);
            if (!inserted && CollectionUtils.areEqual(current, match[0])) {
                items.add(item);
                inserted = true;
            }
        }
        if (inserted) {
            box.replaceItems(items);
            return;
        }
        // No entry matched the first candidate, so the search recurses with the remaining
        // candidates. Example: match {LIMIT, MARKET} on [MARKET, STOP] gives [MARKET, item, STOP].
        if (match.length > 1) {
            Object[] remaining = new Object[match.length - 1];
            StringUtils.copyArray(match, remaining, 1, 0);
            insertAfterMatch(box, item, remaining);
            return;
        }
        // No candidate matched at all, so the item goes at the end.
        items.add(item);
        box.replaceItems(items);
    }

    /**
     * Refreshes the sub-panels first so that the row mirroring and sell enabling below see their
     * new state. lastOrderType is updated last so this call can still compare with the old choice.
     */
    private void onOrderTypeChanged() {
        buyPanel.refresh();
        sellPanel.refresh();
        Object selected = orderTypeCombo.getSelectedItem();
        if (selected == IndicativeDataColumn.ANY) {
            if (initialized && !getConfig().getNodeSelector().isEnabledFor(SelectorCategory.ORDER_TYPE)) {
                getConfig().getNodeSelector().select(SelectorCategory.ORDER_TYPE);
            }
        } else if (lastOrderType == IndicativeDataColumn.ANY) {
            if (defaultTif != null) {
                tifCombo.setSelectedItem(defaultTif);
            }
        }
        Order order = new Order(Contract2.EMPTY, OrderKind.NEW, false);
        order.getAttributes().setValues(presets.getOrderData());
        // The outside-RTH mode comes from the preset order data, not from the current combo
        // selections.
        limitRow.setOutsideRthMode(OutsideRth.DEFAULT.resolve(order));
        boolean outsideRthSupported = !StringUtils.isNone(getSelectedIbType()) && getSelectedIbType().supportsOutsideRth();
        limitRow.setSuffixEnabled(outsideRthSupported);
        updateRowState();
        if (listener != null) {
            listener.validate();
        }
        // The default checkbox is enabled only while no concrete order type is selected.
        setUseDefault(getSelectedIbType() == null);
        packLater();
        lastOrderType = orderTypeCombo.getSelectedItem();
    }

    /**
     * Acts only when the time-in-force selection is a placeholder, and then switches off all three
     * toggle rows.
     */
    private void clearLimitRows() {
        if (!IndicativeDataColumn.isPlaceholder(tifCombo.getSelectedItem())) {
            return;
        }
        limitRow.setActive(false);
        trailRow.setActive(false);
        stopRow.setActive(false);
    }

    /**
     * Does nothing, not even the rebuild, when there is no owner and the panel has no window yet.
     * The pack is queued so it runs after the current event has been handled.
     */
    private void packLater() {
        final Window window = owner != null ? owner : SwingUtilities.getWindowAncestor(this);
        if (window == null) {
            return;
        }
        rebuildLayout();
        SwingUtilities.invokeLater(() -> packWindow(window));
    }

    private static void packWindow(Window window) {
        window.pack();
    }

    /**
     * Checks run buy, then sell, then plugin, and only the message of the first failure is
     * returned; null means every check passed.
     */
    public String getValidationError() {
        try {
            buyPanel.checkInput();
            sellPanel.checkInput();
            plugin.validate();
        } catch (ValidationException e) {
            return e.getMessage();
        }
        return null;
    }

    /**
     * Rejects only an identical OrderType.NONE selection, and shows a warning before returning
     * false.
     */
    public boolean validateSelection() {
        boolean valid = orderTypeCombo.getSelectedItem() != OrderType.NONE;
        if (!valid) {
            SetTargetFromMaxPctButton.showWarning(getParent(), Tags.e5.d(), 0);
        }
        return valid;
    }

    public void savePresets(MultipleOrdersPresets preset) {
        saveOrderType(preset);
        Object selectedItem = tifCombo.getSelectedItem();
        // A placeholder time in force is stored as a null label.
        String label = IndicativeDataColumn.isPlaceholder(selectedItem) ? null : selectedItem.toString();
        preset.setLabel(label);
        // The limit, stop and trail rows share one order object from setOrderConfig, so copying
        // from the limit row saves the attributes of all three.
        if (supportsOrderAttributes()) {
            preset.getOrderData().copyAttributes(limitRow.getOrder().getAttributes());
        }
        preset.setUseDefault(useDefaultCheck.isSelected());
        buyPanel.save(preset);
        sellPanel.save(preset);
        plugin.save(preset);
        extraPanel.save(preset);
        preset.setAllowCheck(allowCheck.isSelected());
        if (settlementCombo == null) {
            return;
        }
        preset.setSettlement((FixSettlementType) settlementCombo.getSelectedItem());
    }

    private void saveOrderType(MultipleOrdersPresets buyPreset) {
        if (buyPreset == null) {
            return;
        }
        // Stores the raw selection, placeholders included.
        buyPreset.setOrderType(orderTypeCombo.getSelectedItem());
    }

    /**
     * The same order goes to all three toggle rows. When applicable, the blank marker and the rows
     * become items of the time-in-force combo; addItem appends each time this runs. Otherwise the
     * rows are deactivated.
     */
    private void setOrderConfig(Order order, boolean applicable) {
        limitRow.setOrder(order);
        limitRow.setOutsideRthMode(OutsideRth.DEFAULT.resolve(order));
        boolean outsideRthSupported = !StringUtils.isNone(order.getOrderType()) && order.getOrderType().supportsOutsideRth();
        limitRow.setSuffixEnabled(outsideRthSupported);
        stopRow.setOrder(order);
        trailRow.setOrder(order);
        if (applicable) {
            tifCombo.addItem(blankMarker);
            tifCombo.addItem(limitRow);
            tifCombo.addItem(stopRow);
            tifCombo.addItem(trailRow);
            // True with no order rows, or when at least one row's session type conflicts.
            boolean tradable = CollectionUtils2.isEmpty(getOrderItems()) || getOrderItems().stream().anyMatch(e -> isTradable(e));
            limitRow.setSecondaryFlag(tradable);
            stopRow.setSuffixEnabled(tradable);
            trailRow.setSuffixEnabled(tradable);
        } else {
            limitRow.setActive(false);
            stopRow.setActive(false);
            trailRow.setActive(false);
        }
    }

    /**
     * True when TradingSessionConflicts reports the row's session type as conflicting.
     */
    private static boolean isTradable(OrderRow e) {
        return TradingSessionConflicts.isConflicting(e.getSessionType());
    }

    /**
     * When the sell side is linked, it copies the buy side. The price and offset rows are mirrored
     * with BID and ASK swapped, and each unset buy field is written to the sell side as
     * Double.MAX_VALUE.
     */
    public void updateRowState() {
        if (sellPanel.isLinked()) {
            mirrorOffsetRow(buyPanel.getPriceRow(), sellPanel.getPriceRow());
            mirrorOffsetRow(buyPanel.getOffsetRow(), sellPanel.getOffsetRow());
            if (buyPanel.getPriceField().isSet()) {
                sellPanel.getPriceField().setValue(buyPanel.getPriceField().getValue());
            } else {
                sellPanel.getPriceField().setValue(Double.MAX_VALUE);
            }
            if (buyPanel.getStopField().isSet()) {
                sellPanel.getStopField().setValue(buyPanel.getStopField().getValue());
            } else {
                sellPanel.getStopField().setValue(Double.MAX_VALUE);
            }
            if (buyPanel.getOffsetField().isSet()) {
                sellPanel.getOffsetField().setValue(buyPanel.getOffsetField().getValue());
            } else {
                sellPanel.getOffsetField().setValue(Double.MAX_VALUE);
            }
            sellPanel.getOffsetUnits().setSelectedItem(buyPanel.getOffsetUnits().getSelectedItem());
        }
        boolean sellEnabled;
        // A pending change that is not dirty forces the sell side on; otherwise it is on only in
        // MULTI_MODE while the sell panel is in price mode.
        if (sellPanel.hasPendingChange() && !sellPanel.isDirty()) {
            sellEnabled = true;
        } else {
            sellEnabled = orderMode.equals(FixCharUtil.MULTI_MODE) && sellPanel.isPriceMode();
        }
        setSellEnabled(sellEnabled);
    }

    public void setSellEnabled(boolean enabled) {
        sellPanel.applyState(enabled, false, false);
    }

    /**
     * Copies one row's price source, unit and offset to the other row. ASK and BID are swapped and
     * other price types are copied unchanged. A source offset of 0.05 is applied to the target as
     * -0.05, and an unset offset becomes Double.MAX_VALUE.
     */
    private void mirrorOffsetRow(CtciLoginThread source, CtciLoginThread target) {
        EventTypeMapping sourceCombo = (EventTypeMapping) source.getTypeCombo();
        EventTypeMapping targetCombo = (EventTypeMapping) target.getTypeCombo();
        PriceType selectedItem = (PriceType) sourceCombo.getSelectedItem();
        Object s = selectedItem;
        if (s == PriceType.ASK) {
            selectedItem = PriceType.BID;
        } else if (selectedItem == PriceType.BID) {
            selectedItem = PriceType.ASK;
        }
        targetCombo.setSelectedItem(selectedItem);
        JComboBox<OffsetUnitsType> sourceUnit = source.getUnitCombo();
        JComboBox<OffsetUnitsType> targetUnit = target.getUnitCombo();
        OffsetUnitsType unitItem = (OffsetUnitsType) sourceUnit.getSelectedItem();
        targetUnit.setSelectedItem(unitItem);
        OffsetField sourceField = source.getOffsetField();
        OffsetField targetField = target.getOffsetField();
        if (sourceField.isSet()) {
            RowModel.applyOffset(unitItem, targetField, -sourceField.getValue());
        } else {
            targetField.setValue(Double.MAX_VALUE);
        }
    }

    /**
     * Placeholders add nothing. The type and time in force are separated by one space, and the buy
     * and sell summaries follow with no separator.
     */
    @Override
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        Object type = orderTypeCombo.getSelectedItem();
        sb.append(IndicativeDataColumn.isPlaceholder(type) ? StringUtils.EMPTY : orderTypeCombo.getSelectedItem());
        sb.append(" ");
        Object tif = tifCombo.getSelectedItem();
        sb.append(IndicativeDataColumn.isPlaceholder(tif) ? StringUtils.EMPTY : tifCombo.getSelectedItem());
        sb.append(buyPanel.getSummary());
        sb.append(sellPanel.getSummary());
        return sb.toString();
    }

    /**
     * Each call adds another time-in-force action listener, so repeated calls leave several
     * registered.
     */
    @Override
    public void setListener(PatternMatch listener) {
        this.listener = listener;
        buyPanel.setListener(listener);
        sellPanel.setListener(listener);
        RendererShapeSelector tifListener = new RendererShapeSelector(this, listener);
        this.tifCombo.addActionListener(tifListener);
    }

    private static boolean isOrderVisible(Order order) {
        return TIFColumn.isSimpleOrder(order);
    }

    /**
     * Disabling also unchecks the box; enabling restores the preset value rather than the last
     * user choice.
     */
    private void setUseDefault(boolean enabled) {
        useDefaultCheck.setEnabled(enabled);
        useDefaultCheck.setSelected(enabled ? presets.getUseDefault() : false);
    }

    /**
     * Only the plugin rows are disposed here.
     */
    @Override
    public void destroy() {
        plugin.destroy();
    }

    /**
     * Single mode passes true for the buy side and false for the sell side; multi mode does the
     * reverse. Both return before updateRowState. Any other mode follows the sell link state,
     * reactivates the sell side and recomputes the row state.
     */
    public void setOrderMode(String mode) {
        orderMode = mode;
        boolean singleEntry = mode.equals(FixCharUtil.SINGLE_MODE);
        if (singleEntry) {
            sellPanel.applyModeState(false, true, false);
            buyPanel.applyModeState(true, true, false);
            return;
        }
        if (mode.equals(FixCharUtil.MULTI_MODE)) {
            sellPanel.applyModeState(true, true, false);
            buyPanel.applyModeState(false, true, false);
            return;
        }
        sellPanel.applyModeState(sellPanel.isLinked(), false, false);
        buyPanel.applyModeState(true, false, false);
        sellPanel.setActive(true);
        updateRowState();
    }

    public void applyPlugin(ColumnFilter column, PluginBinding entry) {
        plugin.applyRow(column, entry);
    }

    /**
     * Queued from applyPresets when the preset order type is missing; it selects the preset type
     * and then marks the panel initialized.
     */
    private void resetSelection() {
        orderTypeCombo.setSelectedItem(presets.getIbType());
        initialized = true;
    }

    /**
     * Same session-conflict test as isTradable, used by supportsOrderAttributes.
     */
    private static boolean isAccountTradable(OrderRow e) {
        return TradingSessionConflicts.isConflicting(e.getSessionType());
    }

    /**
     * The static accessors below let helper classes reach private members of a given panel.
     */
    static BaseComboBox getOrderTypeCombo(MultipleOrdersPanel panel) {
        return panel.orderTypeCombo;
    }

    static void clearRowsFor(MultipleOrdersPanel panel) {
        panel.clearLimitRows();
    }

    static void packWindowLater(MultipleOrdersPanel panel) {
        panel.packLater();
    }

    static void handleOrderTypeChange(MultipleOrdersPanel panel) {
        panel.onOrderTypeChanged();
    }

}
