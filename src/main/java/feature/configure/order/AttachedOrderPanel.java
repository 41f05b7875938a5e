/*
 * Edits the attached-order part of an order default in a Swing panel: the attach mode, the entry
 * and stop prices, the stop amount with its unit, and an optional section of adjusted stop fields.
 * Loading goes through loadFromOrder or loadFromAction into applySupport, which first rebuilds the
 * rows from the current OdVisibility and then fills every control. Saving goes back through
 * saveToSupport, which writes each control into the support object and marks in the visibility the
 * fields whose values changed. The visibility, the visible row count and the adjusting flag are
 * shared by these paths. Numeric field ids tie each control to enablement rules and to dependency
 * highlighting. Most steps take effect only when OrderRule.getCache() returns null.
 */
package feature.configure.order;

import feature.font.FontType;
import feature.selector.SelectorCategory;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.PriceType;
import jclient.ClientContext;

import pelbetec.AutoStop;
import pelbetec.CreateOrderAction;
import pelbetec.order.AttachedMode;
import pelbetec.order.OrderFieldSupport;
import pelbetec.order.UnitComboBox;

import ji18n.Language;

import belvalio.AttachedOrderData2;
import belvalio.IAttachedOrderSupport;
import belvalio.OdVisibility;
import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;

import veldaren.FlowSpec;
import veldaren.HintLabel;
import veldaren.CheckBoxField;
import veldaren.plaf.BorderStyles;
import veldaren.plaf.TitledBorder;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.IntPair;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.configuration.gui.StatusReporter;
import trader.extendedentry.attached.AttachedSource;
import trader.order.OrderBinder;
import trader.order.OrderPricing;
import trader.order.Unit;
import trader.order.entry.FormGridBuilder;

import twslaunch.veldaren.GridSpec;

/**
 * Stacks its sections vertically. Acts as the rule context that the price field groups receive in
 * their constructors, and exposes its controls by numeric field id.
 */
public class AttachedOrderPanel extends JPanel implements OrderCheck, Refreshable, RuleContext, holdingsExpiriesKey {
    private final JComboBox<AttachedMode> modeCombo;
    private final PriceTypeFieldGroup entryPriceField;
    private final PriceTypeFieldGroup stopPriceField;
    private final CheckBoxField stopCheckBox;
    private final UnitComboBox stopUnitCombo;
    private final HintLabel stopHintLabel;
    private final HintLabel trailHintLabel;
    private final StatusReporter hintHandler;
    private final PriceTypeFieldGroup adjustedStopField;
    private final PriceTypeFieldGroup adjustedStopLimitField;
    private final PriceTypeFieldGroup adjustedTrailField;
    private final CheckBoxField trailCheckBox;
    private final UnitComboBox trailUnitCombo;
    private final FormGridBuilder adjustedStopPanel;
    /**
     * Per-field visibility and usage flags. Set on each load, read by the layout builders, and
     * updated by saveToSupport.
     */
    private OdVisibility visibility;
    /**
     * Number of rows or sections added by the last layout build. Reported by rank() and lowered
     * when the adjusted section is removed again.
     */
    private int visibleCount;
    /**
     * False while a load is in progress and true once applySupport has finished. Unit hint labels
     * can only become visible while it is true.
     */
    private boolean adjusting;
    /**
     * Non-null only for panels built by createForSource. It limits the modes offered and controls
     * when the adjusted section is shown.
     */
    private AttachedSource attachedSource;
    /**
     * Supplies the enablement rules. It may be null, as in createForSource, in which case
     * applyEnablement does nothing.
     */
    private final OrderPresetDependencies settings;

    @Override
    public int rank() {
        return visibleCount;
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    public Tag getTitle() {
        return Tags.ATTACHED_ORDER;
    }

    public JComboBox<AttachedMode> getModeCombo() {
        return modeCombo;
    }

    public AttachedMode getSelectedMode() {
        // Returns null when the combo has no selection.
        return (AttachedMode) modeCombo.getSelectedItem();
    }

    private static ClientContext getConfig() {
        return ClientContext.instance();
    }

    public AttachedOrderPanel(OrderPresetDependencies settings) {
        this(true, settings);
    }

    /**
     * Each price field group gets the numeric id that getFieldComponent and applyEnablement use
     * for it, and no two groups share an id. Each unit combo is bound to its amount field, and the
     * three listeners are attached here. Because the panel starts empty, no rows exist until a
     * load method runs.
     */
    public AttachedOrderPanel(boolean autoFillAndRefresh, OrderPresetDependencies overrideSettings) {
        super();
        modeCombo = new HotkeyComboBox(AttachedMode.VALUES);
        // The entry price field receives this panel twice, once as its owner and once as its rule
        // context.
        entryPriceField = new ConditionalPriceTypeFieldGroup(this, 4078, Tags.PRICE, Tags.PRICE_HINT, null, true, this);
        stopPriceField = new PriceTypeFieldGroup(4079, Tags.STOP_PRICE, PriceType.ATTACHED_STOP_STOPLIMIT_VARIANTS, this);
        stopCheckBox = OrderEntryPanel.createTextField();
        stopUnitCombo = new UnitComboBox(Unit.ATTACHED_UNITS);
        stopHintLabel = HintLabel.create(Tags.UNIT_HINT.text());
        trailHintLabel = HintLabel.create(Tags.UNIT_HINT.text());
        hintHandler = ClientContext.instance().configuration().gui().statusReporter();
        adjustedStopField = new PriceTypeFieldGroup(4080, Tags.ADJUSTED_STOP_PRICE, OrderFieldSupport.filter(OrderFieldSupport.ADJUSTED_TYPES, true, false), this);
        adjustedStopLimitField = new PriceTypeFieldGroup(4081, Tags.ADJUSTED_STOP_LIMIT_PRICE, OrderFieldSupport.filter(OrderFieldSupport.ADJUSTED_TYPES, true, false), this);
        adjustedTrailField = new PriceTypeFieldGroup(4082, Tags.ADJUSTED_TRAIL, OrderFieldSupport.filter(OrderFieldSupport.ADJUSTED_TYPES, true, false), this);
        trailCheckBox = OrderEntryPanel.createTextField();
        trailUnitCombo = new UnitComboBox(Unit.ATTACHED_UNITS);
        adjustedStopPanel = new FormGridBuilder(new GridSpec(6, true));
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        settings = overrideSettings;
        modeCombo.addActionListener(new TypeChangeListener(this));
        stopUnitCombo.addActionListener(new ReloadListener(this));
        trailUnitCombo.addActionListener(new TrailUnitListener(this));
        // With autoFillAndRefresh false, the entry price field is told not to auto-fill or refresh
        // itself. The single-argument constructor always passes true.
        entryPriceField.setAutoFillAndRefresh(autoFillAndRefresh);
        OrderFieldSupport.bindUnit(stopUnitCombo, stopCheckBox);
        OrderFieldSupport.bindUnit(trailUnitCombo, trailCheckBox);
    }

    /**
     * attachedSource has to be set before loadFromOrder runs, because both the layout build and
     * the mode restriction in applySupport check it. The settings are null here, so no enablement
     * rules are applied.
     */
    public static AttachedOrderPanel createForSource(AttachedSource hotkey, OrderDefault parentOrder) {
        AttachedOrderPanel result = new AttachedOrderPanel(null);
        result.attachedSource = hotkey;
        result.loadFromOrder(parentOrder, false);
        return result;
    }

    public void setEntryPriceMode(boolean isDependency) {
        // A locked entry price field keeps the user from editing it.
        entryPriceField.setLocked(isDependency);
    }

    /**
     * Rebuilds the panel's content from scratch and resets visibleCount. When isDependency is
     * true, the header and description rows are left out. The stop panel and a spacer label are
     * always added, and the adjusted section is added only if it has at least one visible field.
     * When the cache is non-null, nothing is added and the MOSAIC font follows the
     * ATTACHED_ORDER_FIELDS flag alone.
     */
    private void rebuildLayout(boolean isDependency) {
        StringUtils[] cache = OrderRule.getCache();
        removeAll();
        StringUtils[] stringUtilsArray = cache;
        visibleCount = 0;
        int adjustedCount = isDependency ? 1 : 0;
        if (stringUtilsArray == null) {
            if (adjustedCount == 0) {
                add(buildHeaderPanel());
                add(buildBorderedPanel());
            }
            add(buildStopPanel());
            add(new JLabel(" "));
            // adjustedCount now holds the number of adjusted rows placed, from 0 to 4.
            adjustedCount = buildAdjustedStopFields();
        }
        int fieldCount = adjustedCount;
        // When the ATTACHED_ORDER_FIELDS flag is on, the showAdjustedFields check is skipped
        // entirely.
        int shouldAdd = getConfig().isEnabled(SelectorCategory.ATTACHED_ORDER_FIELDS) ? 1 : 0;
        layout: {
            if (stringUtilsArray == null) {
                if (shouldAdd == 0) {
                    // With the flag off, the adjusted section still appears if the visibility asks
                    // for adjusted fields. Otherwise the section is skipped and only the font
                    // decision remains.
                    shouldAdd = visibility.showAdjustedFields() ? 1 : 0;
                    if (shouldAdd == 0) {
                        shouldAdd = ModernLookAndFeel.isActive() ? 1 : 0;
                        break layout;
                    }
                }
                // From here on, shouldAdd holds the visible field count. For example, two visible
                // adjusted fields give 2, and the section is added; zero gives 0, and it is not.
                shouldAdd = fieldCount;
            }
            if (stringUtilsArray == null) {
                // the adjusted stop section is only added when it has visible fields
                if (shouldAdd > 0) {
                    // For a panel bound to an attached source, the adjusted section is shown only
                    // while ADJUSTABLE_STOP is the selected mode.
                    if (isSourceAttached()) {
                        if (modeCombo.getSelectedItem() == AttachedMode.ADJUSTABLE_STOP) {
                            visibleCount++;
                            add(adjustedStopPanel);
                        }
                    } else {
                        visibleCount++;
                        add(adjustedStopPanel);
                    }
                }
                shouldAdd = ModernLookAndFeel.isActive() ? 1 : 0;
            }
        }
        // The MOSAIC font is applied to the whole panel tree only when the modern look and feel is
        // active, or on the flag-only path described above.
        if (shouldAdd != 0) {
            ComponentUtils.applyFont(FontType.MOSAIC.font(), this);
        }
    }

    private JPanel buildHeaderPanel() {
        // A horizontal row holding the header label, with glue pushing it to the left edge.
        JPanel result = ComponentUtils.createPanel(2);
        result.add(Tags.ATTACHED_HEADER.createLabel());
        result.add(Box.createHorizontalGlue());
        return result;
    }

    private JPanel buildBorderedPanel() {
        JPanel result = ComponentUtils.createPanel(2);
        TagLabel label = Tags.ATTACHED_DESCRIPTION.createLabel();
        // Uses the empty border shared with OrderDefaultsPanel3 so that the description lines up
        // with the other panel.
        label.setBorder(OrderDefaultsPanel3.emptyBorder);
        result.add(label);
        result.add(Box.createHorizontalGlue());
        return result;
    }

    /**
     * When the cache is null, this applies defaults only to fields still set to NONE, so a price
     * type the user chose is kept. In ENTRY_ONLY and ENTRY_AND_STOP modes, an entry type of NONE
     * becomes PARENT_ORDER_PRICE. In ENTRY_AND_STOP mode, a stop type of NONE also becomes STOP.
     * The entry field then receives the selected mode through setMode.
     */
    private void updatePriceTypes() {
        StringUtils[] cache = OrderRule.getCache();
        AttachedMode type = readSelectedMode();
        StringUtils[] stringUtilsArray = cache;
        AttachedMode current = type;
        AttachedMode target = AttachedMode.ENTRY_ONLY;
        defaults: {
            parentPrice: {
                check: {
                    // In ENTRY_ONLY mode this jumps straight to the entry default. Any other mode
                    // is then tested against ENTRY_AND_STOP.
                    if (stringUtilsArray == null) {
                        if (current == target) {
                            break check;
                        }
                        current = type;
                        target = AttachedMode.ENTRY_AND_STOP;
                    }
                    if (stringUtilsArray != null) {
                        break defaults;
                    }
                    if (current != target) {
                        break parentPrice;
                    }
                }
                if (stringUtilsArray == null) {
                    if (entryPriceField.getState().getPriceType() == PriceType.NONE) {
                        entryPriceField.setPriceType(PriceType.PARENT_ORDER_PRICE);
                    }
                } else {
                    entryPriceField.setPriceType(PriceType.PARENT_ORDER_PRICE);
                }
            }
            current = type;
            target = AttachedMode.ENTRY_AND_STOP;
        }
        PriceTypeFieldGroup modeField;
        // When the cache is null, this branch sets the stop default and then switches modeField
        // back to the entry field. As a result, the entry field is the one whose mode gets set.
        if (current == target) {
            modeField = stopPriceField;
            if (stringUtilsArray == null) {
                if (modeField.getState().getPriceType() == PriceType.NONE) {
                    stopPriceField.setPriceType(PriceType.STOP);
                }
                modeField = entryPriceField;
            }
        } else {
            modeField = entryPriceField;
        }
        modeField.setMode(type);
    }

    /**
     * Enables each control according to the settings rule under that control's field id, with true
     * as the default when no rule exists. The ids are the same ones getFieldComponent maps.
     */
    private void applyEnablement() {
        StringUtils[] cache = OrderRule.getCache();
        if (cache == null) {
            if (settings == null) {
                // With no settings, every control keeps its current enabled state.
                return;
            }
            stopCheckBox.setEnabled(settings.isRuleEnabledWithFlag(4070, true));
            stopUnitCombo.setEnabled(settings.isRuleEnabledWithFlag(4071, true));
            entryPriceField.setFieldsEnabled(settings.isRuleEnabledWithFlag(4078, true));
            stopPriceField.setFieldsEnabled(settings.isRuleEnabledWithFlag(4079, true));
            adjustedStopField.setFieldsEnabled(settings.isRuleEnabledWithFlag(4080, true));
            adjustedStopLimitField.setFieldsEnabled(settings.isRuleEnabledWithFlag(4081, true));
            adjustedTrailField.setFieldsEnabled(settings.isRuleEnabledWithFlag(4082, true));
            trailCheckBox.setEnabled(settings.isRuleEnabledWithFlag(4072, true));
        }
        trailUnitCombo.setEnabled(settings.isRuleEnabledWithFlag(4073, true));
    }

    /**
     * Builds a four-column grid and adds a row for each visible part, in this order: attach mode,
     * entry price, stop price, stop amount. Each row added raises visibleCount by one. The grid is
     * returned even when it is empty.
     */
    private JPanel buildStopPanel() {
        StringUtils[] cache = OrderRule.getCache();
        FormGridBuilder stopPanelBuilder = new FormGridBuilder(new GridSpec(4, true));
        StringUtils[] stringUtilsArray = cache;
        boolean canAdd = visibility.attachedType().isVisible();
        if (stringUtilsArray == null) {
            if (canAdd) {
                ++visibleCount;
                stopPanelBuilder.addRow(new Component[]{new TagLabel(Tags.ATTACH_LABEL), modeCombo, new JPanel(), new JPanel()});
                // Registers the combo under the ORDER_TYPE tag, keyed by the attached-order
                // section, so the label and the control stay linked.
                Tags.ORDER_TYPE.register(modeCombo, Tags.ATTACHED_ORDER.key());
            }
            canAdd = visibility.entryPrice().isVisible();
        }
        if (stringUtilsArray == null) {
            if (canAdd) {
                ++visibleCount;
                entryPriceField.addToLayoutWithCheckbox(stopPanelBuilder, Tags.ATTACHED_ORDER);
            }
            canAdd = visibility.stopPrice().isVisible();
        }
        if (stringUtilsArray == null) {
            if (canAdd) {
                ++visibleCount;
                stopPriceField.addToLayout(stopPanelBuilder, Tags.ATTACHED_ORDER);
            }
            canAdd = visibility.stopAmount().isVisible();
        }
        // The stop amount row is the last one, so a hidden stop amount returns the grid as it
        // stands.
        if (!canAdd) {
            return stopPanelBuilder;
        }
        ++visibleCount;
        Tag stopLabel = Tags.STOP_AMOUNT;
        // The unit combo and its hint label share one flow cell, placed next to the amount field.
        JPanel existingOrderPricePanel = new JPanel(new FlowSpec(10));
        existingOrderPricePanel.add(stopUnitCombo);
        existingOrderPricePanel.add(stopHintLabel);
        stopPanelBuilder.addLabeledRow(stopLabel, stopCheckBox, existingOrderPricePanel, new JPanel());
        stopLabel.register(stopCheckBox, Tags.ATTACHED_ORDER.key());
        return stopPanelBuilder;
    }

    /**
     * Clears and refills the six-column adjusted section with up to four rows: adjusted stop
     * price, adjusted stop limit price, adjusted trail, and adjusted trailing amount. Clearing
     * first keeps repeated rebuilds from adding duplicate rows. When the cache is null, it returns
     * the number of rows added, for example 2 when only the stop price and the trail are visible.
     */
    private int buildAdjustedStopFields() {
        int result = 0;
        adjustedStopPanel.removeAll();
        adjustedStopPanel.setBorder(new TitledBorder(Language.get("Adjusted_Stop_Fields"), BorderStyles.SECTION));
        StringUtils[] cache = OrderRule.getCache();
        int canAdd = visibility.adjustedStopPrice().isVisible() ? 1 : 0;
        if (cache == null) {
            if (canAdd != 0) {
                ++result;
                adjustedStopField.addToLayoutWithCheckbox(adjustedStopPanel, Tags.ATTACHED_ORDER);
            }
            canAdd = visibility.adjustedStopLimitPrice().isVisible() ? 1 : 0;
        }
        if (cache == null) {
            if (canAdd != 0) {
                ++result;
                adjustedStopLimitField.addToLayoutWithCheckbox(adjustedStopPanel, Tags.ATTACHED_ORDER);
            }
            canAdd = visibility.adjustedTrail().isVisible() ? 1 : 0;
        }
        if (cache == null) {
            if (canAdd != 0) {
                ++result;
                adjustedTrailField.addToLayoutWithCheckbox(adjustedStopPanel, Tags.ATTACHED_ORDER);
            }
            canAdd = visibility.adjustedTrailingAmount().isVisible() ? 1 : 0;
        }
        if (cache == null) {
            if (canAdd != 0) {
                ++result;
                // Unlike the other rows, this label is a new Tag built from its key on each
                // rebuild, rather than a shared constant.
                Tag adjustedTrailingAmountLabel = new Tag("Adjusted_Trailing_Amount");
                JPanel adjustedTrailingAmountPanel = new JPanel(new FlowSpec(10));
                adjustedTrailingAmountPanel.add(trailUnitCombo);
                adjustedTrailingAmountPanel.add(trailHintLabel);
                // Three empty panels pad the row out to the grid's six columns.
                adjustedStopPanel.addLabeledRow(adjustedTrailingAmountLabel, trailCheckBox, adjustedTrailingAmountPanel, new JPanel(), new JPanel(), new JPanel());
                adjustedTrailingAmountLabel.register(trailCheckBox, Tags.ATTACHED_ORDER.key());
            }
            canAdd = result;
        }
        return canAdd;
    }

    /**
     * A null order loads a fresh AttachedOrderData2 with a default visibility. In that case
     * applySupport passes a null order, which makes rebuildLayout leave out the header and
     * description rows. A non-null order supplies both its visibility and its attached support.
     */
    public void loadFromOrder(OrderDefault order, boolean removeSelections) {
        StringUtils[] cache = OrderRule.getCache();
        int displayMode = ClientContext.instance().displayMode();
        StringUtils[] stringUtilsArray = cache;
        // Cleared before loading so that listeners and refreshVisibility see a load in progress.
        // applySupport sets it back to true at the end.
        adjusting = false;
        if (stringUtilsArray == null) {
            if (order != null) {
                visibility = order.visibility();
                applySupport(order.attachedSupport(), order, displayMode);
                return;
            }
            visibility = new OdVisibility(null);
        }
        applySupport(new AttachedOrderData2(), null, displayMode);
    }

    /**
     * The template acts as the attached support. Its visibility is always a fresh default, and
     * because no order is passed, the header rows are left out.
     */
    public void loadFromAction(CreateOrderAction template, int displayMode) {
        visibility = new OdVisibility(null);
        applySupport(template, null, displayMode);
    }

    /**
     * Restores the full mode list and rebuilds the layout. It then selects the mode derived from
     * the support's auto stop, narrows the mode choices where needed, and fills every price,
     * amount and unit control. Finally it applies the enablement rules and sets adjusting to true.
     * Callers must set visibility beforehand, because rebuildLayout reads it.
     */
    private void applySupport(IAttachedOrderSupport support, OrderDefault order, int displayMode) {
        StringUtils[] cache = OrderRule.getCache();
        // A fresh model is needed because an earlier load may have removed ADJUSTABLE_STOP from
        // the combo.
        modeCombo.setModel(new DefaultComboBoxModel<AttachedMode>(AttachedMode.VALUES));
        StringUtils[] stringUtilsArray = cache;
        rebuildLayout(order == null);
        AttachedMode attachedMode = AttachedMode.fromAutoStop(support.getAutoStop());
        entry: {
            boolean restrictModes;
            select: {
                if (stringUtilsArray == null) {
                    if (!attachedMode.isValid()) {
                        // An invalid mode is reported to the user through its description, but it
                        // is still selected.
                        getConfig().messages().show(attachedMode.description());
                    }
                    modeCombo.setSelectedItem(attachedMode);
                }
                if (order != null) {
                    // When the parent's settings exclude attached orders, the mode is forced to
                    // NONE, whatever the auto stop said.
                    restrictModes = order.parentSettings().excludesAttached();
                    if (stringUtilsArray != null) {
                        break select;
                    }
                    if (restrictModes) {
                        modeCombo.setSelectedItem(AttachedMode.NONE);
                    }
                }
                if (stringUtilsArray != null) {
                    break entry;
                }
                // From here on, restrictModes reflects only whether an attached source is set. The
                // parent-settings value was used only for the NONE selection above.
                restrictModes = isSourceAttached();
            }
            if (restrictModes) {
                if (stringUtilsArray == null) {
                    // For a source-bound panel whose mode is not ADJUSTABLE_STOP, that mode is
                    // removed from the choices. The adjusted section is also taken off the panel,
                    // and visibleCount is lowered to match.
                    if (modeCombo.getSelectedItem() != AttachedMode.ADJUSTABLE_STOP) {
                        modeCombo.removeItem(AttachedMode.ADJUSTABLE_STOP);
                        if (Arrays.asList(getComponents()).contains(adjustedStopPanel)) {
                            remove(adjustedStopPanel);
                            --visibleCount;
                        }
                        entryPriceField.setStateAt(support.getEntryPrice(), displayMode);
                    } else {
                        entryPriceField.setStateAt(support.getEntryPrice(), displayMode);
                    }
                }
            } else {
                entryPriceField.setStateAt(support.getEntryPrice(), displayMode);
            }
        }
        stopPriceField.setState(support.getStopPrice());
        OrderPricing stop = support.getStopAmount();
        Unit stopUnit = stop.unit();
        if (stringUtilsArray == null) {
            // A missing stop unit shows as Unit.DEFAULT in the combo, while applyAmount is still
            // given the stored unit.
            stopUnit = stopUnit != null ? stop.unit() : Unit.DEFAULT;
        }
        stopUnitCombo.setUnit(stopUnit);
        OrderBinder.applyAmount(stop.unit(), stopCheckBox, stop.amount());
        adjustedStopField.setState(support.getAdjustedStopPrice());
        adjustedStopLimitField.setState(support.getAdjustedStopLimitPrice());
        adjustedTrailField.setState(support.getAdjustedTrail());
        OrderPricing trail = support.getTrailingAmount();
        Unit trailUnit = trail.unit();
        if (stringUtilsArray == null) {
            // The same defaulting as for the stop unit, applied to the trailing amount unit.
            trailUnit = trailUnit != null ? trail.unit() : Unit.DEFAULT;
        }
        trailUnitCombo.setUnit(trailUnit);
        OrderBinder.applyAmount(trail.unit(), trailCheckBox, trail.amount());
        applyEnablement();
        adjusting = true;
    }

    public void saveToOrder(OrderDefault order) {
        saveToSupport(order.attachedSupport());
    }

    /**
     * Writes the mode and every field back into the support. Each field's stored value is read
     * before it is overwritten, so a change can be detected with equals and the field marked as
     * used. The getters must return non-null values for those equals calls. Fields are handled in
     * this order: entry price, stop price, stop amount, adjusted stop limit price, adjusted stop
     * price, adjusted trail, trailing amount.
     */
    public void saveToSupport(IAttachedOrderSupport support) {
        StringUtils[] cache = OrderRule.getCache();
        AttachedMode mode = readSelectedMode();
        support.setAutoStop(mode.toAutoStop());
        StringUtils[] stringUtilsArray = cache;
        boolean check = support.getAutoStop().equals(AutoStop.NONE);
        if (stringUtilsArray == null) {
            // Any mode other than NONE marks the attach type as used and turns on the
            // ScaledOrderPanel preference, unless that preference is already set.
            if (!check) {
                if (!ScaledOrderPanel.isPreferenceSet()) {
                    ScaledOrderPanel.enablePreference();
                }
                visibility.attachedType().markUsed();
            }
            check = support instanceof AttachedOrderData2;
        }
        if (check) {
            ((AttachedOrderData2) support).setAttached(mode != AttachedMode.NONE);
        }
        // every field whose value changed is marked in the visibility settings
        PriceTypeQuantityUnit beforeValue = support.getEntryPrice();
        // The entry price is stored in every case, including when the cache is non-null.
        support.setEntryPrice(entryPriceField.getState());
        check = beforeValue.equals(support.getEntryPrice());
        if (stringUtilsArray == null) {
            if (!check) {
                visibility.entryPrice().markUsed();
            }
            beforeValue = support.getStopPrice();
            support.setStopPrice(stopPriceField.getState());
            check = beforeValue.equals(support.getStopPrice());
        }
        if (stringUtilsArray == null) {
            if (!check) {
                visibility.stopPrice().markUsed();
            }
            // Amounts are stored as text together with the unit chosen in their combo.
            support.setStopAmount(new OrderPricing(stopCheckBox.getValueText(), stopUnitCombo.getUnit()));
            // An amount is marked used only when it is non-null and non-empty. A null amount skips
            // the marking.
            check = StringUtils.isNotNull(support.getStopAmount().amount());
        }
        if (stringUtilsArray == null) {
            if (check) {
                check = StringUtils.isEmpty(support.getStopAmount().amount());
                if (!check) {
                    visibility.stopAmount().markUsed();
                }
                PriceTypeQuantityUnit beforeValue2 = support.getAdjustedStopLimitPrice();
                support.setAdjustedStopLimitPrice(adjustedStopLimitField.getState());
                check = beforeValue2.equals(support.getAdjustedStopLimitPrice());
            } else {
                PriceTypeQuantityUnit stateBefore = support.getAdjustedStopLimitPrice();
                support.setAdjustedStopLimitPrice(adjustedStopLimitField.getState());
                check = stateBefore.equals(support.getAdjustedStopLimitPrice());
            }
        }
        if (stringUtilsArray == null) {
            if (!check) {
                visibility.adjustedStopLimitPrice().markUsed();
            }
            PriceTypeQuantityUnit stateBefore = support.getAdjustedStopPrice();
            support.setAdjustedStopPrice(adjustedStopField.getState());
            check = stateBefore.equals(support.getAdjustedStopPrice());
        }
        if (stringUtilsArray == null) {
            if (!check) {
                visibility.adjustedStopPrice().markUsed();
            }
            PriceTypeQuantityUnit stateBefore = support.getAdjustedTrail();
            support.setAdjustedTrail(adjustedTrailField.getState());
            check = stateBefore.equals(support.getAdjustedTrail());
        }
        if (stringUtilsArray == null) {
            if (!check) {
                visibility.adjustedTrail().markUsed();
            }
            support.setTrailingAmount(new OrderPricing(trailCheckBox.getValueText(), trailUnitCombo.getUnit()));
            check = StringUtils.isNotNull(support.getTrailingAmount().amount());
        }
        if (stringUtilsArray == null) {
            // A null trailing amount ends the save here. It is the last field, so nothing else is
            // skipped.
            if (!check) {
                return;
            }
            check = StringUtils.isEmpty(support.getTrailingAmount().amount());
        }
        if (!check) {
            visibility.adjustedTrailingAmount().markUsed();
        }
    }

    /**
     * Same as getSelectedMode, for use inside the class.
     */
    private AttachedMode readSelectedMode() {
        return (AttachedMode) modeCombo.getSelectedItem();
    }

    @Override
    public boolean accepts(OrderDefault order) {
        // This panel never claims an order default.
        return false;
    }

    private boolean isSourceAttached() {
        return attachedSource != null;
    }

    /**
     * Keeps the unit hints, status messages and auto-fill flags in step with the current mode and
     * units. Does nothing when no status reporter is available.
     */
    public void refreshVisibility() {
        StringUtils[] cache = OrderRule.getCache();
        if (hintHandler != null) {
            // The message text is built the same way for adding and for removing, so a removal
            // matches the earlier addition exactly.
            String baseMessage = getTitle().text() + ": " + Tags.UNIT_WARNING.format(new String[]{Tags.STOP_AMOUNT.text()});
            stopHint: {
                if (cache == null) {
                    if (adjusting) {
                        // The stop hint appears only after loading has finished, while the stop
                        // unit is PERCENT and the mode shows unit hints. For example, choosing
                        // PERCENT in such a mode shows the label and adds the message, and
                        // switching to another unit hides the label and removes the message.
                        if (stopUnitCombo.getSelectedItem() == Unit.PERCENT) {
                            if (readSelectedMode().showsUnitHint()) {
                                stopHintLabel.setVisible(true);
                                hintHandler.addMessage(baseMessage);
                                // Leaving the block here keeps the message that was just added
                                // from being removed right away.
                                break stopHint;
                            }
                            stopHintLabel.setVisible(false);
                        } else {
                            stopHintLabel.setVisible(false);
                        }
                    } else {
                        stopHintLabel.setVisible(false);
                    }
                }
                hintHandler.removeMessage(baseMessage);
            }
            // Each price field auto-fills only in modes that use it: the entry field in any mode
            // except NONE, the stop field when the mode has a stop, and the three adjusted fields
            // only in ADJUSTABLE_STOP.
            entryPriceField.setAutoFill(readSelectedMode() != AttachedMode.NONE);
            PriceTypeFieldGroup field = stopPriceField;
            boolean stopAutoFill = readSelectedMode().hasStop();
            if (cache == null) {
                field.setAutoFill(stopAutoFill);
                field = adjustedStopField;
                stopAutoFill = readSelectedMode() == AttachedMode.ADJUSTABLE_STOP;
            }
            field.setAutoFill(stopAutoFill);
            adjustedStopLimitField.setAutoFill(readSelectedMode() == AttachedMode.ADJUSTABLE_STOP);
            adjustedTrailField.setAutoFill(readSelectedMode() == AttachedMode.ADJUSTABLE_STOP);
            // The trailing amount hint follows the same rule as the stop hint, using the trail
            // unit combo.
            baseMessage = getTitle().text() + ": " + Tags.UNIT_WARNING.format(new String[]{Tags.TRAILING_AMOUNT.text()});
            if (cache == null) {
                if (adjusting) {
                    if (trailUnitCombo.getSelectedItem() == Unit.PERCENT) {
                        if (readSelectedMode().showsUnitHint()) {
                            trailHintLabel.setVisible(true);
                            hintHandler.addMessage(baseMessage);
                            return;
                        }
                        trailHintLabel.setVisible(false);
                    } else {
                        trailHintLabel.setVisible(false);
                    }
                } else {
                    trailHintLabel.setVisible(false);
                }
            }
            hintHandler.removeMessage(baseMessage);
        }
    }

    @Override
    public void applyDependency(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> fieldAndDependency, OrderDependencyHighlighter highlighter) {
        StringUtils[] cache = OrderRule.getCache();
        JComponent component = getFieldComponent(fieldAndDependency.first().intValue());
        StringUtils[] stringUtilsArray = cache;
        if (stringUtilsArray == null) {
            if (component == null) {
                return;
            }
            if (!(component instanceof OrderComponentPanel)) {
                highlighter.track(component);
                return;
            }
        }
        highlighter.track(((OrderComponentPanel) component).getInnerComponent());
        if (stringUtilsArray == null) {
            return;
        }
        highlighter.track(component);
    }

    /**
     * Mirrors applyDependency, releasing the same component that it tracked, so the two calls pair
     * up.
     */
    public void clearDependency(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> fieldAndDependency, OrderDependencyHighlighter highlighter) {
        StringUtils[] cache = OrderRule.getCache();
        JComponent component = getFieldComponent(fieldAndDependency.first().intValue());
        StringUtils[] stringUtilsArray = cache;
        if (stringUtilsArray == null) {
            if (component == null) {
                return;
            }
            if (!(component instanceof OrderComponentPanel)) {
                highlighter.release(component);
                return;
            }
        }
        highlighter.release(((OrderComponentPanel) component).getInnerComponent());
        if (stringUtilsArray == null) {
            return;
        }
        highlighter.release(component);
    }

    /**
     * Maps each field id to its control. The price groups return their panels, and the amount
     * fields and unit combos return themselves. Any id not listed returns null, which the
     * dependency methods treat as no control.
     */
    public JComponent getFieldComponent(int fieldId) {
        JComponent component;
        switch (fieldId) {
            case 4070: {
                component = stopCheckBox;
                break;
            }
            case 4071: {
                component = stopUnitCombo;
                break;
            }
            case 4072: {
                component = trailCheckBox;
                break;
            }
            case 4073: {
                component = trailUnitCombo;
                break;
            }
            case 4078: {
                component = entryPriceField.getPanel();
                break;
            }
            case 4079: {
                component = stopPriceField.getPanel();
                break;
            }
            case 4080: {
                component = adjustedStopField.getPanel();
                break;
            }
            case 4081: {
                component = adjustedStopLimitField.getPanel();
                break;
            }
            case 4082: {
                component = adjustedTrailField.getPanel();
                break;
            }
            default: {
                component = null;
            }
        }
        return component;
    }

    /**
     * Both static accessors return the same singleton client context.
     */
    static ClientContext clientContext() {
        return getConfig();
    }

    @Override
    public Tag getSection() {
        return getTitle();
    }

    /** Warnings are shown only while the panel is on screen. */
    @Override
    public boolean isWarningEnabled() {
        return isShowing();
    }

    @Override
    public void refresh() {
        refreshVisibility();
    }

    @Override
    public Object controlFor(int id) {
        return getFieldComponent(id);
    }

    /** The client context whose feature flags the attached order fields follow. */
    static ClientContext getSharedConfig() {
        return getConfig();
    }

    /**
     * These package-level static bridges let other classes in the package run this panel's private
     * steps without widening their access.
     */
    static void applyEnablement(AttachedOrderPanel panel) {
        panel.applyEnablement();
    }

    static void updatePriceTypes(AttachedOrderPanel panel) {
        panel.updatePriceTypes();
    }

    static boolean isSourceAttached(AttachedOrderPanel panel) {
        return panel.isSourceAttached();
    }

    /**
     * Passing true leaves out the header and description rows, exactly as a load without an order
     * does.
     */
    static void rebuildLayout(AttachedOrderPanel panel, boolean isDependency) {
        panel.rebuildLayout(isDependency);
    }

    /**
     * Returns null for panels that were not built by createForSource.
     */
    static AttachedSource getAttachedSource(AttachedOrderPanel panel) {
        return panel.attachedSource;
    }

}
