/*
 * A Swing panel that edits an order's attached order: a type combo, a price-type section, a
 * target-relative field and scale fields for initial and subsequent size (or face values) and
 * scale quantity. applyOrder or applyNewOrder sets the visibility settings, then
 * applyAttachedOrder rebuilds the layout, loads the values and locks the price section while any
 * scale value is set. scrapeToSupport writes the edited values back to an IAttachedOrderSupport
 * and marks the visibility entries it touched as used. The numeric ids link each field to
 * permission checks and dependency highlighting through getComponentById. Many methods take a
 * different path when OrderRule.getCache() returns non-null.
 */
package feature.configure.order;

import feature.font.FontType;
import feature.integratedticket.orderentry.OeApp;
import feature.selector.FeatureSettings;
import feature.selector.SelectorCategory;

import java.awt.Component;
import java.awt.event.FocusAdapter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.PriceType;
import jclient.ClientContext;

import jfix.ColumnFilter;

import pelbetec.CreateOrderAction;

import ji18n.Language;

import syvivio.OrderType;

import belvalio.AttachedOrderData2;
import belvalio.IAttachedOrderSupport;
import belvalio.OdVisibility;
import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;

import veldaren.BaseComboBox;
import veldaren.DoubleField;
import veldaren.plaf.BorderStyle;
import veldaren.plaf.TitledSectionBorder;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;
import jutils.IntPair;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;

import twslaunch.veldaren.ColumnLayout;

public class ScaledOrderPanel extends JPanel implements OrderCheck, BlotterCheck, RuleContext, holdingsExpiriesKey
{
    /**
     * Its selection drives syncPriceType and refreshValues; its action listener is a
     * ResetActionListener2.
     */
    private final BaseComboBox typeCombo = new OeApp();

    /**
     * Id 4077 is the same one used for its permission check and for getComponentById.
     */
    private final PriceTypeFieldGroup valueSection =
            new PriceTypeFieldGroup(4077, Tags.ATTACHED_PRICE, Tags.ATTACHED_PRICE_TIP, null, true, this);

    private final DoubleField targetField = OrderEntryPanel.createTextField();
    /**
     * minSizeField holds the initial component size and maxSizeField the subsequent size;
     * applyAttachedOrder and writeSupportValues use them that way.
     */
    private final MkSizeCheckField minSizeField = new MkSizeCheckField(5);
    private final MkSizeCheckField maxSizeField = new MkSizeCheckField(5);
    private final DoubleField quantityField = OrderEntryPanel.createTextField();

    private final JPanel scaleFieldsPanel = new JPanel();

    /**
     * Shown in place of the size fields when the preset's column filter uses face values.
     */
    private final FaceValueField initialFaceValueField =
            new FaceValueField(new Tag("Initial_Component_Face_Value"), new Tag("Initial_Component_Face_Value_Tip"), new PrimaryValueAccessor(this));

    private final FaceValueField subsequentFaceValueField =
            new FaceValueField(new Tag("Subsequent_Component_Face_Value"),
                               new Tag("Subsequent_Component_Face_Value_Tip"),
                               new SecondaryValueAccessor(this));

    /**
     * Set by applyOrder or applyNewOrder; the layout and scrape methods read it, so one of those
     * must run first.
     */
    private OdVisibility visibility;
    /**
     * Reset and counted again on each rebuildLayout; rank() reports it.
     */
    private int visibleCount;
    /**
     * Cleared when a stored order is applied and set when a size or quantity field loses focus.
     */
    private boolean modified;
    private final FocusAdapter focusListener = new FocusLostHandler(this);
    private final OrderPresetDependencies permissions;

    @Override
    public int rank()
    {
        return visibleCount;
    }

    @Override
    public boolean isModified()
    {
        return modified;
    }

    static FaceValueField getInitialFaceValueField(ScaledOrderPanel panel)
    {
        return panel.initialFaceValueField;
    }

    static FaceValueField getSubsequentFaceValueField(ScaledOrderPanel panel)
    {
        return panel.subsequentFaceValueField;
    }

    /** A stored scale size as the fields take it; Double.MAX_VALUE for a size not set. */
    static double toFieldDouble(ScaledOrderPanel panel, Integer size)
    {
        // For example, 5 gives 5.0, while Integer.MAX_VALUE gives Double.MAX_VALUE.
        return size == null || size == Integer.MAX_VALUE ? Double.MAX_VALUE : size.doubleValue();
    }

    @Override
    public Object controlFor(int id)
    {
        return getComponentById(id);
    }

    @Override
    public Tag getSection()
    {
        return getTitleTag();
    }

    /** Warnings are shown only while the panel is on screen. */
    @Override
    public boolean isWarningEnabled()
    {
        return isShowing();
    }

    @Override
    public void refresh()
    {
        refreshValues();
    }

    @Override
    public Tag getTitleTag()
    {
        return Tags.ATTACHED_ORDER;
    }

    BaseComboBox getTypeCombo()
    {
        return typeCombo;
    }

    public OrderType getSelectedType()
    {
        return (OrderType) typeCombo.getSelectedValue();
    }

    private static ClientContext getSession()
    {
        return ClientContext.getInstance();
    }

    public ScaledOrderPanel(OrderPresetDependencies permissions)
    {
        // The default constructor lets the price section auto-fill.
        this(true, permissions);
    }

    public ScaledOrderPanel(boolean applyPriceType, OrderPresetDependencies permissions)
    {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        // Listeners are attached once here, so later layout rebuilds reuse the same field
        // instances without adding listeners again.
        registerListeners();
        valueSection.setAutoFill(applyPriceType);
        this.permissions = permissions;
    }

    public void setValueSectionEnabled(boolean enabled)
    {
        valueSection.setAutoFillAndRefresh(enabled);
    }

    private void registerListeners()
    {
        typeCombo.addActionListener(new ResetActionListener2(this));
        minSizeField.addFocusListener(focusListener);
        maxSizeField.addFocusListener(focusListener);
        quantityField.addFocusListener(focusListener);
    }

    private void onScaleFieldsChanged()
    {
        // The price section stays locked while any scale value is present, and its visibility is
        // refreshed after the lock changes.
        valueSection.setLocked(shouldShowScaleFields());
        valueSection.updateVisibility();
    }

    /** A size or quantity field the user left marks the panel modified. */
    static void refreshScaleFields(ScaledOrderPanel panel)
    {
        panel.modified = true;
        panel.onScaleFieldsChanged();
    }

    static void refreshEnablement(ScaledOrderPanel panel)
    {
        panel.updateFieldEnablement();
    }

    static void refreshPrice(ScaledOrderPanel panel)
    {
        panel.syncPriceType();
    }

    /**
     * With no cache, this is false only when both sizes are null and quantity is
     * Double.MAX_VALUE, i.e. all unset. With a cache it tests the low bit of the initial size: 3
     * gives true, 4 gives false.
     */
    private boolean shouldShowScaleFields()
    {
        StringUtils[] cache = OrderRule.getCache();
        Integer initialSize = minSizeField.getSuperValueOrNull();

        if (cache == null)
        { if (initialSize == null)
        { if (maxSizeField.getSuperValueOrNull() == null) { if (quantityField.getDoubleValue() == Double.MAX_VALUE) { return false; } } }
            return true;
        }

        return (initialSize & 1) != 0;
    }

    private void syncPriceType()
    {
        StringUtils[] cache = OrderRule.getCache();

        // Only a PARENT_PRICED type forces the parent price. Without a cache, that happens only
        // while the section's price type is NONE, so a price type the user chose is kept.
        if (currentType() == OrderType.PARENT_PRICED)
        { if (cache == null)
        { if (valueSection.getState().getPriceType() != PriceType.NONE) { return; } }
            valueSection.setPriceType(PriceType.PARENT_ORDER_PRICE); }
    }

    private void updateFieldEnablement()
    {
        // Without a cache, null permissions leave every field's enablement unchanged. Otherwise
        // each field is enabled by the rule with its own id.
        if (OrderRule.getCache() == null)
        { if (permissions == null) { return; }

            valueSection.setFieldsEnabled(permissions.isRuleEnabledWithFlag(4077, true));
            targetField.setEnabled(permissions.isRuleEnabledWithFlag(4066, true));
            minSizeField.setEnabled(permissions.isRuleEnabledWithFlag(4067, true));
            maxSizeField.setEnabled(permissions.isRuleEnabledWithFlag(4068, true));
        }

        quantityField.setEnabled(permissions.isRuleEnabledWithFlag(4069, true));
    }

    private void rebuildLayout(OrderDefault preset, boolean clearAll)
    {
        StringUtils[] cache = OrderRule.getCache();
        int column = 0;

        // The panel is cleared and visibleCount reset, so repeated calls do not stack rows and
        // rank reflects only this build.
        removeAll();
        visibleCount = 0;

        if (cache == null)
        { if (preset != null)
        { add(createHeaderPanel());
            add(createBorderedHeader());
        }
            add(createTargetRow(preset));
            add(new JLabel(" "));
            column = createScaleRow(preset);
        }

        boolean kivRefresh = clearAll;

        if (cache == null)
        { if (kivRefresh)
        { if (getSession().isEnabled(SelectorCategory.SHOW_SCALE_FIELDS) || visibility.isScaleExpanded())
        {
            if (column > 0)
            {
                ++visibleCount;
                add(scaleFieldsPanel);
            }
        }

            // The font override applies only under the modern look and feel.
            kivRefresh = ModernLookAndFeel.isActive(); }
        else
            kivRefresh = ModernLookAndFeel.isActive(); }

        if (kivRefresh)
            ComponentUtils.applyFont(FontType.MOSAIC.font(), this);
    }

    private JPanel createHeaderPanel()
    {
        JPanel panel = ComponentUtils.createBoxPanel(2);

        panel.add(Tags.ATTACHED_ORDER_HEADER.createLabel());
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    private JPanel createBorderedHeader()
    {
        JPanel panel = ComponentUtils.createBoxPanel(2);
        TagLabel label = Tags.ATTACHED_ORDER_NOTE.createLabel();
        label.setBorder(OrderDefaultsPanel3.emptyBorder);

        panel.add(label);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    private JPanel createTargetRow(OrderDefault preset)
    {
        StringUtils[] cache = OrderRule.getCache();
        final FormGridBuilder grid = new FormGridBuilder(new ColumnLayout(4, true));
        // One flag is reused in turn for the type row, the price-type row and the target-relative
        // row; each row's visibleCount increment goes with the row being added.
        boolean targetRelative = visibility.getAttachedType().isVisible();

        if (cache == null)
        { if (targetRelative)
        {
            ++visibleCount;
            grid.addRow(new Component[] { new TagLabel(Tags.ATTACHED_ORDER_TYPE), typeCombo, new JPanel(), new JPanel() });
            Tags.ATTACHED_ORDER_TYPE.register(typeCombo, Tags.ATTACHED_ORDER.getKey());
        }

            targetRelative = visibility.getPriceType().isVisible(); }

        if (cache == null) { if (targetRelative)
        {
            ++visibleCount;
            valueSection.addToLayoutWithCheckbox(grid, Tags.ATTACHED_ORDER);
        }

            // The target-relative row needs a preset of order type "REL" and a visible
            // target-relative setting.
            targetRelative = OrderRule.hasOrderType(preset, "REL") && visibility.getTargetRelative().isVisible(); }

        if (!targetRelative)
            return grid;

        ++visibleCount;
        // The four layout columns hold label, field, help icon and an empty filler panel.
        grid.addTaggedRow(Tags.TARGET_RELATIVE, targetField, ComponentUtils.createHelpIcon(new Tag("Target_Relative_Order_tip").toDisplayText()), new JPanel());
        Tags.TARGET_RELATIVE.register(targetField, Tags.ATTACHED_ORDER.getKey());
        return grid;
    }

    private int createScaleRow(OrderDefault lastOrder)
    {
        StringUtils[] cache = OrderRule.getCache();
        ColumnFilter attachedOrder = null;
        int column = 0;

        if (cache == null)
        { if (lastOrder != null) { attachedOrder = lastOrder.getColumnFilter(); } }
        else
            attachedOrder = lastOrder.getColumnFilter();

        // face value fields replace the size fields when the order uses face values
        boolean kivRefresh = cache == null && attachedOrder == null ? false : attachedOrder.usesFaceValue();

        // The scale panel is emptied and configured again on each call, so a rebuild replaces its
        // rows instead of adding to them.
        scaleFieldsPanel.removeAll();
        scaleFieldsPanel.setLayout(new BoxLayout(scaleFieldsPanel, BoxLayout.PAGE_AXIS));
        scaleFieldsPanel.setBorder(new TitledSectionBorder(Language.translate("Scale_Fields"),
                                                           BorderStyle.SECTION));

        final FormGridBuilder grid = new FormGridBuilder();

        // With a cache present, the method returns 1 or 0 from the face-value flag without adding
        // rows.
        if (cache != null)
            return kivRefresh ? 1 : 0;

        // Face values give two rows. Otherwise a "SCALE" order adds each size row whose visibility
        // is on; the quantity row below depends only on "SCALE" and its own visibility.
        if (kivRefresh)
        { ++column;
            grid.addRow(initialFaceValueField.fieldLabel(), initialFaceValueField.fieldComponent());
            ++column;
            grid.addRow(subsequentFaceValueField.fieldLabel(), subsequentFaceValueField.fieldComponent());
        }
        else if (OrderRule.hasOrderType(lastOrder, "SCALE"))
        { if (visibility.getInitialSize().isVisible())
        { ++column;
            OrderEntryPanel.addRow(grid, Tags.INITIAL_COMPONENT_SIZE, minSizeField, Tags.ATTACHED_ORDER);
        }
            if (visibility.getSubsequentSize().isVisible())
        { ++column;
            OrderEntryPanel.addRow(grid, Tags.SUBSEQUENT_COMPONENT_SIZE, maxSizeField, Tags.ATTACHED_ORDER);
        } }

        if (OrderRule.hasOrderType(lastOrder, "SCALE") && visibility.getScaleQuantity().isVisible())
        { ++column;
            OrderEntryPanel.addRow(grid, Tags.SCALE_QUANTITY, quantityField, Tags.ATTACHED_ORDER); }

        scaleFieldsPanel.add(grid);
        // The count of rows added, such as 3 for a SCALE order with both sizes and the quantity
        // visible; rebuildLayout shows the section only when it is above zero.
        return column;
    }

    public void applyOrder(OrderDefault stored, boolean forReuse, boolean execMode)
    {
        modified = false;
        visibility = stored.getVisibility();
        // A stored order takes the session's default order size as its quantity.
        applyAttachedOrder(stored.getAttachedOrderData(), forReuse, stored, ClientContext.getInstance().getDefaultOrderSize());
    }

    public void applyNewOrder(CreateOrderAction action, int quantity)
    {
        // A new order has no preset, so it gets fresh visibility settings built from null.
        visibility = new OdVisibility(null);
        applyAttachedOrder(action, true, null, quantity);
    }

    private void applyAttachedOrder(IAttachedOrderSupport attached, boolean refresh,
                                     OrderDefault preset, int quantity)
    {
        StringUtils[] cache = OrderRule.getCache();
        ColumnFilter attachedData = null;

        typeCombo.setDefaultValue(OrderType.UNSPECIFIED);

        if (cache == null)
        { if (preset != null) { attachedData = preset.getColumnFilter(); } }
        else
            attachedData = preset.getColumnFilter();

        boolean scaledSize = cache == null && attachedData == null ? false : attachedData.usesFaceValue();

        // The layout is rebuilt before any value is loaded, so the values go into the rows that
        // are now shown.
        rebuildLayout(preset, refresh);
        typeCombo.setSelectedItem(attached.getOrderType());

        if (cache == null)
        { if (preset != null)
        { if (preset.getOrderSettings().isAttachedOrderDisabled())
        { typeCombo.setSelectedItem(OrderType.NO_ORDER); } }

            valueSection.setState(attached.getPriceTypeQuantityUnit(), quantity);
            targetField.setDoubleValue(attached.getTargetRelative());

            if (scaledSize)
            {
                initialFaceValueField.applyDataToView(preset);
                subsequentFaceValueField.applyDataToView(preset); }
            else {
                // Each size field is given the column filter before it receives its value.
                minSizeField.updateDocument(attachedData);
                maxSizeField.updateDocument(attachedData);

                minSizeField.setValue(attached.getInitialSize());
                maxSizeField.setValue(attached.getSubsequentSize());
            }
        }
        else
            maxSizeField.setValue(attached.getSubsequentSize());

        quantityField.setDoubleValue(attached.getScaleQuantity());
        updateFieldEnablement();

        // onScaleFieldsChanged repeats this lock and then refreshes the section's visibility.
        valueSection.setLocked(shouldShowScaleFields());

        onScaleFieldsChanged();
    }

    public void loadOrder(OrderDefault order)
    {
        scrapeToSupport(order.getAttachedOrderData(), order);
    }

    public void scrapeToSupport(IAttachedOrderSupport support, OrderDefault preset)
    {
        StringUtils[] cache = OrderRule.getCache();
        // The type is read once and used for the preference, the support object and the preset's
        // enabled flag.
        final OrderType selectedType = (OrderType) typeCombo.getSelectedValue();

        if (cache == null)
        { if (selectedType != OrderType.NO_ORDER)
        { if (!isPreferenceSet()) { enablePreference(); } }

            support.setOrderType(selectedType); }

        if (!selectedType.equals(OrderType.NO_ORDER))
        { visibility.getAttachedType().markUsed(); }

        // The old price type is kept so it can be compared after the overwrite; a difference marks
        // the price-type setting as used.
        PriceTypeQuantityUnit priceType = support.getPriceTypeQuantityUnit();
        support.setPriceTypeQuantityUnit(valueSection.getState());
        boolean usePriceType = priceType.equals(support.getPriceTypeQuantityUnit());

        if (cache == null)
        { if (!usePriceType) { visibility.getPriceType().markUsed(); }

            support.setTargetRelative(targetField.getDoubleValue());
            // The flag is reused: it now means a non-zero target relative, and 0.0 counts as no
            // target.
            usePriceType = support.getTargetRelative() != 0.0; }

        if (usePriceType)
        { visibility.getTargetRelative().markUsed(); }

        // Without a preset, the sizes go straight to the support. With one, the preset's attached
        // data is first enabled or disabled, then face values are written to the preset or sizes
        // to the support.
        if (cache == null && preset == null)
        { writeSupportValues(support);
        }
        else {
            final AttachedOrderData2 attachedData = preset.getAttachedOrderData();
            boolean noAttachedType = selectedType.equals(OrderType.NO_ORDER);
            attachedData.setEnabled(cache == null ? !noAttachedType : noAttachedType);

            if (cache == null && preset.getColumnFilter().usesFaceValue())
            { initialFaceValueField.scrapeDataFromView(preset);
                subsequentFaceValueField.scrapeDataFromView(preset); }
            else
                writeSupportValues(support);
        }

        support.setScaleQuantity(quantityField.getDoubleValue());

        // Any set value marks the initial-size visibility as used. Without a cache, the check
        // falls back from the initial size to the subsequent size and then to the scale quantity.
        boolean showScale = StringUtils.hasValue(support.getInitialSize());

        if (cache == null)
        { if (!showScale) { showScale = StringUtils.hasValue(support.getSubsequentSize()); }
            if (!showScale) { showScale = StringUtils.hasDoubleValue(support.getScaleQuantity()); } }

        if (showScale) { visibility.getInitialSize().markUsed(); }
    }

    private void writeSupportValues(IAttachedOrderSupport support)
    {
        support.setInitialSize(minSizeField.getSuperValueOrNull());
        support.setSubsequentSize(maxSizeField.getSuperValueOrNull());
    }

    static boolean isPreferenceSet()
    {
        return getSession().getFeatureSettings().isSelected(SelectorCategory.ATTACHED_ORDERS_USED);
    }

    static void enablePreference()
    {
        StringUtils[] cache = OrderRule.getCache();
        FeatureSettings settings = ClientContext.getInstance().getFeatureSettings();

        if (cache == null)
        { if (settings.isLocked()) { return; }

            // Without a cache, locked settings are left alone, and the write goes to the session's
            // settings.
            settings = getSession().getFeatureSettings(); }

        settings.setSelected(SelectorCategory.ATTACHED_ORDERS_USED, true);
    }

    private OrderType currentType()
    {
        return (OrderType) typeCombo.getSelectedValue();
    }

    @Override
    public boolean accepts(OrderDefault preset)
    {
        // This panel never claims a preset.
        return false;
    }

    private double toDouble(int value)
    {
        // Integer.MAX_VALUE marks an unset value
        if (OrderRule.getCache() == null) { if (value == Integer.MAX_VALUE) { return Double.MAX_VALUE; } }
        return value;
    }

    @Override
    public void refreshValues()
    {
        // The price types offered follow the selected order type.
        valueSection.setPriceTypes(currentType().getPriceTypes());
    }

    @Override
    public void addDependencyTarget(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> pair, OrderDependencyHighlighter highlighter)
    {
        // An OrderComponentPanel row is tracked through its price-type selector, and any other
        // component is tracked directly. An unknown id gives null, and nothing is tracked.
        final JComponent component = getComponentById(pair.getFirst().intValue());
        StringUtils[] cache = OrderRule.getCache();

        if (cache == null) {
            if (component == null) {
                return;
            }

            if (!(component instanceof OrderComponentPanel)) {
                highlighter.track(component);
                return;
            }

            highlighter.track(((OrderComponentPanel) component).getOrderEntry());
            return;
        }

        highlighter.track(((OrderComponentPanel) component).getOrderEntry());
        highlighter.track(component);
    }

    @Override
    public void removeDependencyTarget(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> pair, OrderDependencyHighlighter highlighter)
    {
        StringUtils[] cache = OrderRule.getCache();
        // Mirrors addDependencyTarget, so each component tracked there is released here.
        final JComponent component = getComponentById(pair.getFirst().intValue());

        if (cache == null)
        { if (component == null) { return; }

            if (!(component instanceof OrderComponentPanel))
            { highlighter.release(component); return; }

            highlighter.release(((OrderComponentPanel) component).getOrderEntry());
            return; }

        highlighter.release(((OrderComponentPanel) component).getOrderEntry());
        highlighter.release(component); }

    @Override
    public JComponent getComponentById(int id)
    {
        // These ids match the permission rules in updateFieldEnablement; any other id gives null.
        switch (id)
        {
        case 4066:
            return targetField;
        case 4067:
            return minSizeField;
        case 4068:
            return maxSizeField;
        case 4069:
            return quantityField;
        case 4077:
            return valueSection.getPanel();
        default:
            return null;
        }
    }
}
