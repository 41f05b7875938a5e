/*
 * Builds and drives one row of order-entry fields: a price-type combo box, a numeric offset field,
 * a unit combo box and, optionally, a parent-price check box with its label. The constructor wires
 * listeners so that changes to price type, unit or offset recompute whether the check box is
 * shown, and unit changes also refresh the holdingsExpiriesKey config. getState and setState
 * convert between the widgets and a PriceTypeQuantityUnit. One of the addToLayout methods must run
 * before getPanel returns a panel, and showWarning posts or clears a status message through the
 * dialog's StatusReporter.
 */
package feature.configure.order;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.PriceType;

import pelbetec.order.OffsetFields;
import pelbetec.order.OrderRange;
import pelbetec.order.PriceTypeActiveRule;
import pelbetec.order.PriceTypeComboBox;
import pelbetec.order.UnitComboBox;

import belvalio.PriceTypeQuantityUnit;

import veldaren.GapLayout;
import veldaren.NumericTextField;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.gui.StatusReporter;
import trader.order.OffsetFormat;
import trader.order.Unit;
import trader.order.entry.FormGridBuilder;

public class PriceTypeFieldGroup {
   final  private Tag primaryTag;
   final  private  Tag secondaryTag;
    final  private  UnitComboBox unitSelector;
    final  private   NumericTextField quantityField;
    final private JCheckBox checkBox;
  final  private PriceTypeComboBox priceTypeSelector;
    final private  JLabel label;
    /**
     * Null until addToLayout or addToLayoutWithCheckbox creates it.
     */
    private OrderComponentPanel panel;
    final private int index;

    public JPanel getPanel()
    {
        return panel;
    }

    public PriceTypeComboBox getPriceTypeSelector()
    {
        return priceTypeSelector;
    }

    public NumericTextField getQuantityField()
    {
        return quantityField;
    }

    public UnitComboBox getUnitSelector()
    {
        return unitSelector;
    }

    public JCheckBox getCheckBox()
    {
        return checkBox;
    }

    public int getIndex()
    {
        return index;
    }

    public boolean isPriceTypeNone()
    {
        return priceTypeSelector.getPriceType() == PriceType.NONE;
    }

    public Tag getPrimaryTag()
    {
        return this.primaryTag;
    }

    /**
     * autoFill starts true; together with locked and range it feeds computeVisibility.
     */
    private boolean autoFill;
    private boolean locked;
    private OrderRange range;

    /**
     * Unlike setAutoFillAndRefresh, this method and setLocked do not recompute visibility, so the
     * caller must call updateVisibility afterwards for the check box to follow.
     */
    void setAutoFill(boolean autoFill) {
        this.autoFill = autoFill;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    public PriceTypeFieldGroup(int index, Tag primaryTag, PriceType[] priceTypes, holdingsExpiriesKey config) {
        this(index, primaryTag, (Tag)null, priceTypes, false, config);
    }

    /**
     * secondaryTag may be null, as the public constructor passes it; the selection rule receives
     * both tags.
     */
    PriceTypeFieldGroup(int index, Tag primaryTag, Tag secondaryTag, PriceType[] priceTypes, boolean withCheckBox, holdingsExpiriesKey config) {
        this.quantityField = OrderEntryPanel.createTextField();
        this.unitSelector = new UnitComboBox(Unit.DEFAULT);
        this.autoFill = true;
        this.notifier = ClientContext.getInstance().getConfiguration().getDialog().getStatusReporter();
        this.index = index;
        this.priceTypeSelector = priceTypes != null ? new PriceTypeComboBox(priceTypes) : new PriceTypeComboBox();
        this.selectionRule = new PriceTypeActiveRule(this.priceTypeSelector, primaryTag, secondaryTag);
        this.config = config;
        if (withCheckBox) {
            this.checkBox = Tags.PARENT_PRICE_CHECK.createCheckBox();
            this.label = Tags.PARENT_PRICE_CHECK_LABEL.createLabel();

            // The first visibility pass runs here, while primaryTag is not yet assigned, so
            // neither offset-sign rule applies in it. Later passes come from the listeners added
            // next.
            this.updateVisibility();
            RefreshListener refreshListener = new RefreshListener(this);
            this.priceTypeSelector.addActionListener(refreshListener);
            this.unitSelector.addActionListener(refreshListener);
            this.quantityField.addActionListener(refreshListener);
            this.quantityField.addFocusListener(new FocusLostAdapter(this));
        } else {
            this.checkBox = null;
            this.label = null;
        }

        // Added whether or not the group has a check box, so every unit change refreshes the
        // config.
        this.unitSelector.addActionListener(new ConfigRefreshListener(this));
        this.primaryTag = primaryTag;
        this.secondaryTag = secondaryTag;
        OffsetFields.bind(this.priceTypeSelector, this.quantityField, this.unitSelector);
        OffsetFields.bindUnit(this.unitSelector, this.quantityField);
    }

    void setRange(OrderRange range) {
        this.range = range;
        this.updateVisibility();
    }

    void setAutoFillAndRefresh(boolean autoFill) {
        this.autoFill = autoFill;
        this.updateVisibility();
    }

    /**
     * Groups without a check box have nothing to show or hide. The offset is parsed from the raw
     * text, and a locked group is never eligible.
     */
    void updateVisibility() {
        if (this.checkBox != null) {
            this.setVisible(computeVisibility(!this.locked, this.priceTypeSelector.getPriceType(), (Unit)this.unitSelector.getSelectedItem(), this.range, StringUtils.parseDouble(this.quantityField.getText()), this.primaryTag == Tags.POSITIVE_OFFSET, this.primaryTag == Tags.NEGATIVE_OFFSET, this.autoFill));
        }
    }

    /**
     * True only when the group is enabled, the price type is PARENT_ORDER_PRICE, the unit is
     * PARENT_RELATIVE and the range is neither excluded value; a null range passes the range test.
     */
    private static boolean isCheckEligible(boolean enabled, PriceType priceType, Unit unit, OrderRange range) {
        return !(enabled && priceType == PriceType.PARENT_ORDER_PRICE && unit == Unit.PARENT_RELATIVE && range != OrderRange.EXCLUDED_PRIMARY && range != OrderRange.EXCLUDED_SECONDARY) ? false : true;
    }

    /**
     * Example: with an eligible group, a positive tag and an offset of -0.5, the check box is
     * hidden when autoFill is true and shown when it is false. An offset of 0 shows it either way.
     * Double.MAX_VALUE, or a tag that is neither positive nor negative, skips the sign test.
     */
    public static boolean computeVisibility(boolean enabled, PriceType priceType, Unit unit, OrderRange range, double offset, boolean positiveTag, boolean negativeTag, boolean autoFill) {
        if (!isCheckEligible(enabled, priceType, unit, range)) {
            return false;
        } else {
            // An entered offset must have the sign expected for the tag
            if (offset != Double.MAX_VALUE) {
                if (positiveTag) {
                    return autoFill ? offset >= 0.0D : offset <= 0.0D;
                }

                if (negativeTag) {
                    return autoFill ? offset <= 0.0D : offset >= 0.0D;
                }
            }

            return true;
        }
    }

    /**
     * The constructor sets label together with checkBox, so a single null check covers both.
     */
    void setVisible(boolean visible) {
        if (this.checkBox != null) {
            this.checkBox.setVisible(visible);
            this.label.setVisible(visible);
        }

    }

    /**
     * The checked flag is true only when the check box exists and is visible, enabled and
     * selected; a hidden but selected box reports false.
     */
    public PriceTypeQuantityUnit getState() {
        return new PriceTypeQuantityUnit(this.index, this.priceTypeSelector.getPriceType(), this.quantityField.getDoubleValue(), (Unit)this.unitSelector.getSelectedItem(), this.checkBox != null && this.checkBox.isVisible() && this.checkBox.isEnabled() && this.checkBox.isSelected());
    }

    /**
     * The price type is set here, and unit, offset and check state then follow through
     * applyStateFields.
     */
    public void setState(PriceTypeQuantityUnit state) {
        this.priceTypeSelector.setPriceType(state.getPriceType());
        this.applyStateFields(state);
    }

    /** Shows the state; an amount in shares that is not set takes the order quantity. */
    public void setState(PriceTypeQuantityUnit state, int quantity) {
        // Example: with unit SHARES, a stored quantity of 0 and an order quantity of 100, the
        // state shown carries 100. An order quantity of 0 or Integer.MAX_VALUE keeps the stored
        // state.
        if (state.getUnit() == Unit.SHARES && !(state.getQuantity() > 0) && quantity > 0 && quantity != Integer.MAX_VALUE) {
            state = new PriceTypeQuantityUnit(state.getTagId(), state.getPriceType(), quantity, state.getUnit(), state.isChecked());
        }
        setState(state);
    }

    /** Offers these price types; the selected one stays selected. */
    public void setPriceTypes(PriceType[] priceTypes) {
        // The selection is read before the items are cleared, and it is restored after the list is
        // refilled.
        PriceType selected = this.priceTypeSelector.getPriceType();
        this.priceTypeSelector.removeAllItems();
        for (PriceType type : priceTypes) {
            this.priceTypeSelector.addItem(type);
        }
        this.priceTypeSelector.setPriceType(selected);
        this.updateVisibility();
    }

    /**
     * This path selects through the position-aware selectPriceType, then resets the selection
     * rule's tags to this group's own pair.
     */
    void setStateAt(PriceTypeQuantityUnit state, int position) {
        this.priceTypeSelector.selectPriceType(position, state.getPriceType(), true, true, false);
        this.selectionRule.setTags(this.primaryTag, this.secondaryTag);
        this.applyStateFields(state);
    }

    /**
     * The unit selector is set first, and the offset is then written through OffsetFormat using
     * that same unit. The check state is restored only when OrderRule.getCache() is null and a
     * check box exists. Visibility is recomputed last, from the new values.
     */
    private void applyStateFields(PriceTypeQuantityUnit state) {
        this.unitSelector.setUnit(state.getUnit());
        StringUtils[] cache = OrderRule.getCache();
        OffsetFormat.setFieldValue(state.getUnit(), this.quantityField, state.getOffset());

        if (cache == null && this.checkBox != null) {
            this.checkBox.setSelected(state.isChecked());
        }

        this.updateVisibility();
    }

    /**
     * Keys are built from the given tag's key, for example key "stop" gives "stop_priceType",
     * "stop_offset" and "stop_units", but the registration is done on primaryTag.
     */
    void bindTags(Tag tag) {
        this.primaryTag.register(this.priceTypeSelector, tag.getKey() + "_priceType");
        this.primaryTag.register(this.quantityField, tag.getKey() + "_offset");
        this.primaryTag.register(this.unitSelector, tag.getKey() + "_units");
    }

    /**
     * Each call builds a new panel, so getPanel returns the panel from the most recent call.
     */
    void addToLayout(FormGridBuilder builder, Tag tag) {
        this.panel = new OrderComponentPanel(new GapLayout(10), this);
        this.panel.add(new JLabel("+/-"));
        this.panel.add(this.quantityField);
        this.panel.add(this.unitSelector);
        builder.addRow(this.primaryTag, this.priceTypeSelector, this.selectionRule, this.panel);
        this.bindTags(tag);
    }

    /**
     * With a null OrderRule.getCache(), a group without a check box gets a row padded with two
     * empty panels. A group with a check box has the box and its label appended to its panel
     * before the normal row is added.
     */
    void addToLayoutWithCheckbox(FormGridBuilder builder, Tag tag) {
        this.panel = new OrderComponentPanel(new GapLayout(10), this);
        StringUtils[] cache = OrderRule.getCache();
        this.panel.add(new JLabel("+/-"));
        this.panel.add(this.quantityField);
        this.panel.add(this.unitSelector);
        StringUtils[] guard = cache;
        JCheckBox currentCheckBox = this.checkBox;
        if (cache == null) {
            if (currentCheckBox == null) {
                builder.addRowWithFillers(this.primaryTag, this.priceTypeSelector, this.selectionRule, this.panel, new JPanel(), new JPanel());
                if (guard != null) {
                    this.panel.add(this.checkBox);
                    this.panel.add(this.label);
                    builder.addRow(this.primaryTag, this.priceTypeSelector, this.selectionRule, this.panel);
                }

                this.bindTags(tag);
                return;
            }

            this.panel.add(this.checkBox);
            this.panel.add(this.label);
        }

        builder.addRow(this.primaryTag, this.priceTypeSelector, this.selectionRule, this.panel);
        this.bindTags(tag);
    }

    /**
     * The check box follows the enabled state only when OrderRule.getCache() is null.
     * OffsetFields.refreshEnabled runs after the three direct changes.
     */
    void setFieldsEnabled(boolean enabled) {
        StringUtils[] cache = OrderRule.getCache();
        this.priceTypeSelector.setEnabled(enabled);
        this.quantityField.setEnabled(enabled);
        this.unitSelector.setEnabled(enabled);
        if (cache == null && this.checkBox != null) {
            this.checkBox.setEnabled(enabled);
        }

        OffsetFields.refreshEnabled(this.priceTypeSelector, this.quantityField, this.unitSelector);
    }

    void setPriceType(PriceType priceType) {
        this.priceTypeSelector.setPriceType(priceType);
    }

    /** Follows the preset's attached-order mode: the fields take input unless nothing is attached. */
    void setMode(pelbetec.order.AttachedMode mode) {
        setFieldsEnabled(mode != null && mode != pelbetec.order.AttachedMode.NONE);
    }

    /**
     * With a null OrderRule.getCache(), the message is posted only when enabled is true, the
     * config has warnings enabled and the unit is FLAGGED; in every other case the same message is
     * removed. Nothing happens when there is no notifier.
     */
    public void showWarning(boolean enabled) {
        StringUtils[] cache = OrderRule.getCache();

        if (this.notifier != null) {
            // Adding and removing build the same text, so a removal matches the message posted
            // earlier for this section and tag.
            String message = this.config.getSection().getTitle() + ": " + Tags.FIELD_WARNING.format(new String[]{this.primaryTag.getDisplayText()});
            if (cache == null) {
                PriceTypeFieldGroup group;
                decided: {
                    if (enabled) {
                        group = this;
                        if (cache == null) {
                            enabled = this.config.isWarningEnabled();
                            break decided;
                        }
                    } else {
                        group = this;
                    }

                    group.notifier.removeMessage(message);
                    return;
                }
            }

            if (enabled) {
                if (cache == null && (Unit)this.unitSelector.getSelectedItem() == Unit.FLAGGED) {
                    this.notifier.addMessage(message);
                    if (cache == null) {
                        return;
                    }
                }

                this.notifier.removeMessage(message);
            } else {
                this.notifier.removeMessage(message);
            }
        }

    }

    /**
     * Static accessor that ConfigRefreshListener uses to reach a group's config.
     */
    static holdingsExpiriesKey getConfig(PriceTypeFieldGroup group) {
        return group.config;
    }

    /**
     * The status reporter of the client configuration dialog, fetched once at construction.
     */
    private final StatusReporter notifier;

    private holdingsExpiriesKey config;
    private final PriceTypeActiveRule selectionRule;
}
