/*
 * Presents a Swing form for editing one OrderDefault. populate copies its values into text fields,
 * rebuilds the primary and secondary grids from the default's visibility flags, kind and column
 * filter, sets grey watermark hints, and counts each row it adds in editCount. collectValues
 * validates the fields through parseBoundedNumber and packs them into an OrderSnapshot, which
 * writeDefaults copies back onto an OrderDefault. accepts compares the current field text with the
 * stored values chosen by the precaution group to report a change. applySize and applyLimit set
 * the value and value-limit watermarks to ten times the entered size or limit, falling back to the
 * defaultSize and totalLimit that populate stores.
 */
package feature.configure.order;

import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import feature.messages.Messages;

import jclient.BrokerException;
import jclient.ClientContext;
import jclient.PrecautionGroup;

import jfix.ColumnFilter;
import jfix.PresetSender;

import belvalio.OdVisibility;
import belvalio.OrderDefault;

import veldaren.FieldLabel;
import veldaren.FormattedIntField;

import jutils.DecimalPatternFormat;
import jutils.SizeField;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.PriceCalculator;
import trader.common.ValidationException;
import trader.common.document.JtsTextField;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;

import twslaunch.jutils.CollectionUtils;

/**
 * OrderCheck is met through rank, which reports how many rows the last populate laid out, and
 * accepts, which reports whether the form differs from a given default.
 */
public class OrderDefaultsPanel2 extends JPanel implements OrderCheck {

    /**
     * formatNumber uses quantityFormat for whole numbers and priceFormat for numbers with a
     * fraction.
     */
    private static final NumberFormat quantityFormat = new DecimalPatternFormat("##0.##");
    private static final NumberFormat priceFormat = new DecimalPatternFormat("##0.00");
    
    /**
     * Sentinel that parseBoundedNumber returns for an empty field. Callers test it with ==, so
     * only this exact instance matches, never a Double built from typed text, even one holding the
     * same value.
     */
    protected static final Number unsetValue = new Double(Double.MAX_VALUE);
    protected static final int DEFAULT_COLUMNS = 10;
    protected static final int WIDE_COLUMNS = 10;

    /**
     * Accepts integers from 0 to Integer.MAX_VALUE; collectValues saves an empty entry as quantity
     * 0.
     */
    protected final FormattedIntField quantityField = new FormattedIntField(0, Integer.MAX_VALUE, 8, false);
    protected final JTextField percentField = JtsTextField.createDouble(6, false);
    protected final FieldLabel quantityLabel = FieldLabel.create(Tags.QUANTITY_LABEL.text());
    protected final FieldLabel faceValueLabel = FieldLabel.create(Tags.FACE_VALUE_LABEL.text());

    protected final JtsTextField limitField = JtsTextField.createDouble(DEFAULT_COLUMNS, false);
    protected final FieldLabel currencyLabel = FieldLabel.create(Tags.CURRENCY_LABEL.text());
    protected final JComboBox currencyCombo = new JComboBox();
    protected final JtsTextField rangeField = JtsTextField.createDouble(6, false);
    protected final FieldLabel rangeLabel = FieldLabel.create(Tags.RANGE_LABEL.text());
    /**
     * Placeholder only. layoutFields replaces it with a plain or face-value field every time it
     * runs, so a reference taken before layout points at a discarded field.
     */
    protected SizeCheckField sizeField = new MkSizeCheckField(0, Integer.MAX_VALUE, 8, Tags.SIZE, false);
    
    protected final JLabel percentSignLabel = new JLabel("%");
    
    /**
     * Chooses which stored set accepts compares against: desk routes, tickets or the regular
     * values.
     */
    protected PrecautionGroup precautionGroup;
    /**
     * When false, none of the watermark setters here add a hint, and collectValues does not fall
     * back to watermark values.
     */
    protected boolean showWatermarks;
    /**
     * Fallback size for applySize when the size field is empty or not an integer; set by
     * setSizeFromIndex.
     */
    protected int defaultSize;
    /**
     * Fallback limit for applyLimit; if getTotalLimit throws in populate, the value from the
     * previous populate stays.
     */
    protected double totalLimit;
    
    /**
     * The primary grid holds the percent, limit, size, range and quantity rows. The secondary grid
     * holds the value-limit row, the value row and the flag checkbox. populate clears and refills
     * both.
     */
    protected final FormGridBuilder primaryPanel = new FormGridBuilder(true);
    protected final FormGridBuilder secondaryPanel = new FormGridBuilder(true);

    protected SizeCheckField valueField = new SizeCheckField(0, Integer.MAX_VALUE, 8, Tags.SIZE, false);
    protected final FieldLabel valueLabel = FieldLabel.create(Tags.VALUE_LABEL.text());
    protected JtsTextField valueLimitField = JtsTextField.createDouble(8, false);
    protected final FieldLabel valueLimitLabel = FieldLabel.create(Tags.VALUE_LIMIT_LABEL.text());
    protected final FieldLabel extraLabel = FieldLabel.create(Tags.EXTRA_LABEL.text());
    
    /**
     * Rows and controls added by the last populate; reset to zero at its start and returned by
     * rank.
     */
    protected int editCount;
    protected final JCheckBox flagCheckBox = Tags.FLAG.createCheckBox();
    /**
     * Optional hook run by fireCallback; while it is null, fireCallback does nothing.
     */
    private Runnable callback;
    
    @Override
    public int rank() {
        return editCount;
    }
    
    private static ClientContext getGlobalContext() {
        return ClientContext.getInstance();
    }
    
    /**
     * layoutTotals checks whether this preset sender is enabled to decide if rows that already
     * hold stored values must be shown.
     */
    private static PresetSender getTradingConfig() {
        return getGlobalContext().getConfig().getPresetSender();
    }
    
    /**
     * A face-value field is chosen only when a column filter is given and reports usesFaceValue; a
     * null filter gets the plain size field. Each new field gets its own ExecuteAction document
     * listener bound to this panel.
     */
    private SizeCheckField createSizeField(ColumnFilter columnFilter) {
        SizeCheckField sizeCheckField = columnFilter == null || !columnFilter.usesFaceValue() ? 
                new MkSizeCheckField(0, Integer.MAX_VALUE, 8, Tags.SIZE, false) : new FaceValueCheckField(0, Integer.MAX_VALUE, 8, Tags.FACE_VALUE, false);
        sizeCheckField.getDocument().addDocumentListener(new ExecuteAction(this));
        return sizeCheckField;
    }

    /**
     * initComponents runs before the defaults are assigned. The two-argument constructor sets its
     * own values after this() returns, so they replace REGULAR and true.
     */
    public OrderDefaultsPanel2() {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setAlignmentY(TOP_ALIGNMENT);
        initComponents();
        this.precautionGroup = PrecautionGroup.REGULAR;
        this.showWatermarks = true;
    }
    
    public OrderDefaultsPanel2(PrecautionGroup precautionGroup, boolean showWatermarks) {
        this();
        this.precautionGroup = precautionGroup;
        this.showWatermarks = showWatermarks;
    }
    
    /**
     * Attaches listeners to the fields that live as long as the panel and stacks the two grids
     * with a separator between them. The rows themselves are added later by layoutFields and
     * layoutTotals.
     */
    private void initComponents() {
        this.percentField.addFocusListener(new NumericFocusHandler(this));
        
        this.percentField.setColumns(4);
        if (StringUtils.isNamingEnabled()) {
            this.percentField.setName(Tags.PERCENT_FIELD.componentName());
        }
        this.limitField.setColumns(DEFAULT_COLUMNS);
        this.rangeField.addFocusListener(new WatermarkListener(this));
        this.rangeField.setColumns(6);
        // The combo's action listener and the limit field's document listener are attached once
        // here. layoutFields only puts these same components into new rows, so the listeners stay
        // in place across repeated populate calls.
        this.currencyCombo.addActionListener(new CurrencyListener(this));
        this.limitField.getDocument().addDocumentListener(new ClearAction(this));
        
        this.add(primaryPanel);
        this.add(ComponentUtils.createSeparator());
        
        this.valueLimitField.setColumns(DEFAULT_COLUMNS);
        
        this.add(secondaryPanel);
    }
    
    /**
     * Runs the callback, if one is set, on the calling thread.
     */
    protected void fireCallback() {
        if (this.callback != null) {
            this.callback.run();
        }
    }

    public void setCallback(Runnable runnable) {
        this.callback = runnable;
    }

    /**
     * Adds rows to primaryPanel in a fixed order: percent, limit, size, range, quantity. Each row
     * that is added raises editCount by one. Every sub-panel is built even when its row stays
     * hidden. hideLimitPrice gates both the percent row and the quantity row, and
     * showPercentOption, which populate fills with requiresAllocation, suppresses the size row.
     */
    protected void layoutFields(boolean hideLimitPrice, ColumnFilter columnFilter, OdVisibility odVisibility, boolean showPercentOption) {
        this.primaryPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        // populate passes hideLimitPrice as false for the WITHOUT_PERCENT kind, so that kind never
        // gets a percent row.
        if (hideLimitPrice && odVisibility.getPercentRow().isVisible()) {
            ++this.editCount;
            JPanel percentPanel = ComponentUtils.createPanel(0);
            percentPanel.add(this.percentField);
            if (columnFilter.showsExtraLabel()) {
                percentPanel.add(ComponentUtils.createSpacer());
                percentPanel.add(this.extraLabel);
            }
            this.primaryPanel.addRow(Tags.PERCENT_ROW, percentPanel);
        }
        JPanel limitPanel = ComponentUtils.createPanel(0);
        limitPanel.add(this.limitField);
        limitPanel.add(ComponentUtils.createSeparator());
        limitPanel.add(this.currencyCombo);
        limitPanel.add(ComponentUtils.createSpacer());
        limitPanel.add(this.currencyLabel);
        if (odVisibility.getLimitRow().isVisible()) {
            ++this.editCount;
            this.primaryPanel.addRow(Tags.LIMIT_ROW, limitPanel);
            Tags.LIMIT_ROW.bind(this.limitField, "textField");
            Tags.LIMIT_ROW.bind(this.currencyCombo, "currencies");
        }

        // The field is replaced before its row is built, so the row, its label and the text
        // populate writes afterwards all belong to the new field.
        this.sizeField = this.createSizeField(columnFilter);
        JPanel sizePanel = ComponentUtils.createPanel(0);
        sizePanel.add(this.sizeField.fieldComponent());
        sizePanel.add(ComponentUtils.createSpacer());
        // The label beside the size field matches the field type createSizeField picked for the
        // same filter.
        sizePanel.add(columnFilter.usesFaceValue() ? this.faceValueLabel : this.quantityLabel);
        if (odVisibility.getSizeRow().isVisible() && !showPercentOption) {
            ++this.editCount;
            this.primaryPanel.addRow(this.sizeField.fieldLabel(), sizePanel);
        }

        JPanel rangePanel = ComponentUtils.createPanel(0);
        rangePanel.add(this.rangeField);
        rangePanel.add(ComponentUtils.createSeparator());
        rangePanel.add(this.percentSignLabel);
        rangePanel.add(ComponentUtils.createSpacer());
        rangePanel.add(this.rangeLabel);
        if (odVisibility.getRangeRow().isVisible()) {
            ++this.editCount;
            this.primaryPanel.addRow(Tags.RANGE_ROW, rangePanel);
            Tags.RANGE_ROW.bind(this.rangeField, "textField");
        }
        
        // Layout ends here without a quantity row unless hideLimitPrice is true and the quantity
        // row is visible.
        if (!hideLimitPrice || !odVisibility.getQuantityRow().isVisible()) {
            return;
        }
        
        ++this.editCount;
        JPanel quantityPanel = ComponentUtils.createPanel(0);
        quantityPanel.add(this.quantityField);
        this.primaryPanel.addRow(Tags.QUANTITY_ROW, quantityPanel);
        Tags.QUANTITY_ROW.bind(this.quantityField, "textField");
    }
    
    /**
     * Adds the value-limit row, the value row and the flag checkbox to secondaryPanel, raising
     * editCount for each one. Nothing is added when the column filter is null or has no value
     * fields.
     */
    private void layoutTotals(ColumnFilter columnFilter, OrderDefault orderDefault, boolean requireAllocation) {
        this.secondaryPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        OdVisibility odVisibility = orderDefault.getVisibility();
        if (columnFilter == null) {
            return;
        }
        if (!ColumnFilter.hasValueFields(columnFilter)) {
            return;
        }
        JPanel valueLimitPanel = ComponentUtils.createPanel(0);
        valueLimitPanel.add(this.valueLimitField);
        valueLimitPanel.add(ComponentUtils.createSpacer());
        valueLimitPanel.add(this.valueLimitLabel);
        // The value-limit row appears if it is flagged visible, or if the preset sender is enabled
        // and the stored value limit is non-null and specified. A default that already carries a
        // limit therefore still shows it.
        if (odVisibility.getValueLimitRow().isVisible() || getTradingConfig().isEnabled() && orderDefault.getValueLimit() != null && StringUtils.isSpecified(orderDefault.getValueLimit().doubleValue())) {
            ++this.editCount;
            Tag valueLimitTag = Tags.VALUE_LIMIT_ROW;
            this.secondaryPanel.addRow(valueLimitTag, valueLimitPanel);
            valueLimitTag.bind(this.valueLimitField, "textField");
        }
        JPanel valuePanel = ComponentUtils.createPanel(0);
        valuePanel.add(this.valueField);
        valuePanel.add(ComponentUtils.createSpacer());
        valuePanel.add(this.valueLabel);
        // Because of the parentheses, requireAllocation hides the value row in every case, even
        // when the row is flagged visible.
        if ((odVisibility.getValueRow().isVisible() || getTradingConfig().isEnabled() && CollectionUtils.isNotEmpty(orderDefault.getValue())) && !requireAllocation) {
            ++this.editCount;
            Tag valueTag = Tags.VALUE_ROW;
            this.secondaryPanel.addRow(valueTag, valuePanel);
            valueTag.bind(this.valueField.fieldComponent(), "textField");
        }
        // The flag checkbox is added without a row label and only for the WITH_FLAG kind, yet it
        // still counts toward editCount.
        if (ColumnFilter.WITH_FLAG.toString().equals(orderDefault.getKind())) {
            this.secondaryPanel.add(this.flagCheckBox);
            ++this.editCount;
        }
    }
    
    /**
     * Refills the form from orderDefault and rebuilds both grids. When excludeAllocation is false,
     * the value fields are not filled and the secondary grid stays empty after removeAll.
     */
    public void populate(OrderDefault orderDefault, boolean excludeAllocation) {
        this.editCount = 0;
        this.primaryPanel.removeAll();
        
        // percent
        OrderSnapshot snapshot = this.readDefaults(orderDefault);
        String percentText = snapshot.getPercent();
        // A missing or zero percent leaves the field empty: "0" parses to 0.0 and is cleared,
        // while "12.5" is shown as it is stored.
        double limitDefault = StringUtils.isEmpty(percentText) ? 0.0 : Double.parseDouble(percentText);
        this.percentField.setText(limitDefault == 0.0 ? StringUtils.EMPTY : percentText);
        // range
        this.rangeField.setText(snapshot.getRange() != null && snapshot.getRange() >= 0.0 ? formatNumber(snapshot.getRange()) : StringUtils.EMPTY);
        
        // The range watermark is always 500.0 formatted by PriceCalculator, whatever the default
        // holds.
        if (this.showWatermarks) {
            this.rangeField.watermark(PriceCalculator.format(500.0));
        }
        // quantity
        this.quantityField.setText(snapshot.getQuantity() > 0 ? Integer.toString(snapshot.getQuantity()) : StringUtils.EMPTY);
        // currency and limit

        this.currencyCombo.setModel(new DefaultComboBoxModel<>(OrderDefaultsPanel2.getGlobalContext().getConfig().getCurrencies().names()));
        // The same selected currency is passed below to getTotalLimit and computeTotal.
        this.currencyCombo.setSelectedItem(snapshot.getCurrency());
        // A null or negative limit leaves the field empty, so only the total-limit watermark
        // shows.
        this.limitField.setText(snapshot.getLimit() != null && snapshot.getLimit() >= 0.0 ? formatNumber(snapshot.getLimit()) : StringUtils.EMPTY);
        try {
            // On success totalLimit becomes the fallback for applyLimit. On BrokerException the
            // error is logged, the limit watermark is removed and totalLimit keeps its earlier
            // value.
            double totalDefault = orderDefault.getTotalLimit(snapshot.getCurrency());
            if (this.showWatermarks) {
                this.limitField.watermark(PriceCalculator.format(totalDefault));
            }
            this.totalLimit = totalDefault;
        }
        catch (BrokerException e) {
            StringUtils.logError("Total value limit setting failed! " + e.getMessage());
            this.limitField.removeWatermark();
        }
        // hideLimitPrice is true for every kind other than WITHOUT_PERCENT.
        boolean hideLimitPrice = !StringUtils.equal(orderDefault.getKind(), ColumnFilter.WITHOUT_PERCENT.toString());
        this.layoutFields(hideLimitPrice, orderDefault.getColumnFilter(), orderDefault.getVisibility(), orderDefault.requiresAllocation());
        // This must follow layoutFields, which replaces sizeField; writing the text earlier would
        // fill the discarded field.
        this.sizeField.setText(snapshot.getSize());
        // setSizeFromIndex sets defaultSize and then, through applySize, sets the value-field
        // watermark from the size text just written.
        this.setSizeFromIndex(orderDefault.getDefaultsIndex());
        // The stored flag is set again to the value read from it, and the checkbox mirrors it.
        orderDefault.setFlag(snapshot.isFlagged());
        this.flagCheckBox.setSelected(snapshot.isFlagged());
        this.secondaryPanel.removeAll();
        if (excludeAllocation) {
            final ColumnFilter columnFilter = orderDefault.getColumnFilter();
            if (ColumnFilter.hasValueFields(columnFilter)) {
                this.valueField.setText(snapshot.getValue());
                // Overrides the watermark applySize set, using the size as orderDefault parses it;
                // for example, size 100 gives a value watermark of 1000.
                this.setSizeWatermark(orderDefault.parseSize(snapshot.getSize()));
                final Double defaultValue = snapshot.getValueLimit();
                // Only a positive value limit is shown; zero or null leaves the field empty.
                this.valueLimitField.setText((defaultValue != null && defaultValue > 0.0) ? formatNumber(defaultValue) : StringUtils.EMPTY);
                try {
                    // The watermark is ten times what computeTotal returns for the snapshot limit
                    // and currency, so a total of 250 shows as 2500. On BrokerException the
                    // watermark is removed instead.
                    final double total = orderDefault.computeTotal(snapshot.getLimit(), snapshot.getCurrency(), snapshot.getCurrency()) * 10.0;
                    if (this.showWatermarks) {
                        this.valueLimitField.watermark(PriceCalculator.format(total));
                    }
                }
                catch (BrokerException e) {
                    StringUtils.logError("Total value limit setting failed! " + e.getMessage());
                    this.valueLimitField.removeWatermark();
                }
            }
            // layoutTotals gets requiresAllocation, not excludeAllocation, so the value row's
            // visibility depends on the default itself.
            this.layoutTotals(orderDefault.getColumnFilter(), orderDefault, orderDefault.requiresAllocation());
        }
    }
    
    /**
     * Always reads the regular values, never the desk or ticket ones, whatever precautionGroup
     * holds.
     */
    protected OrderSnapshot readDefaults(OrderDefault orderDefault) {
        return new OrderSnapshot(orderDefault.getQuantity(), orderDefault.getRange(), orderDefault.getPercent(), orderDefault.getLimit(), orderDefault.getCurrency(), orderDefault.getSize(), orderDefault.getValue(), orderDefault.getValueLimit(), orderDefault.getFlag());
    }

    /**
     * Saves without watermark fallback, because requireAllocation is false.
     */
    public void saveDefaults(OrderDefault orderDefault) throws ValidationException {
        this.writeDefaults(orderDefault, false);
    }
    
    /**
     * collectValues validates every field before any setter runs, so a ValidationException leaves
     * orderDefault untouched.
     */
    public void writeDefaults(OrderDefault orderDefault, boolean requireAllocation) throws ValidationException {
         OrderSnapshot snapshot = this.collectValues(requireAllocation);
         orderDefault.setLimit(snapshot.getLimit());
         orderDefault.setRange(snapshot.getRange());
         orderDefault.setSize(this.stripCommas(snapshot.getSize()));
         orderDefault.setQuantity(snapshot.getQuantity());
         orderDefault.setPercent(this.stripCommas(snapshot.getPercent()));
         orderDefault.setCurrency(snapshot.getCurrency());
         orderDefault.setValue(this.stripCommas(snapshot.getValue()));
         orderDefault.setValueLimit(snapshot.getValueLimit());
         orderDefault.setFlag(snapshot.isFlagged());
         // If a value or a value limit was stored, the value row is marked visible so later
         // layouts show it; otherwise visibility is left alone.
         if (!CollectionUtils.isNotEmpty(orderDefault.getValue()) && orderDefault.getValueLimit() == null) {
             return;
         }
         orderDefault.getVisibility().getValueRow().markVisible();
    }
     
    /**
     * Removes every comma, so "1,250" becomes "1250"; empty input is returned as it is.
     */
    private String stripCommas(String string) {
        if (!CollectionUtils.isNotEmpty(string)) {
            return string;
        }
        return string.replaceAll(",", StringUtils.EMPTY);
    }
    
    /**
     * Parses each field in turn, and the first invalid one throws ValidationException with its
     * text selected, so later fields go unchecked. Percent must lie between 0 and 100, quantity
     * and range must be whole numbers, and no field accepts a negative.
     */
    protected OrderSnapshot collectValues(boolean requireAllocation) throws ValidationException {
        Number quantity = this.parseNumber(this.quantityField, true);
        Number range = this.parseNumber(this.rangeField, true);
        Number percent = this.parseBoundedNumber(this.percentField, false, new double[]{0.0, 100.0});
        Number limit = this.parseNumber(this.limitField, false);
        Number value = this.parseNumber(this.valueField, true);
        Number valueLimit = this.parseNumber(this.valueLimitField, false);
        // validates the size field; its text is read below
        this.parseNumber(this.sizeField, false);
        
        // unsetValue is checked by identity: an empty quantity becomes 0, an empty range, limit or
        // value limit becomes null, and an empty value becomes null text.
        int quantityValue = quantity == unsetValue ? 0 : quantity.intValue();
        Double rangeValue = range == unsetValue ? null : range.doubleValue();
        String percentText = CollectionUtils.isValid(percent.doubleValue()) ? this.stripCommas(this.percentField.getText()) : StringUtils.EMPTY;
        Double limitValue = limit == unsetValue ? null : limit.doubleValue();
        // Size is kept as the typed text minus commas, not as the parsed number.
        String sizeText = CollectionUtils.isNotEmpty(this.sizeField.getText()) ? this.stripCommas(this.sizeField.getText()) : null;
        String valueText = value != unsetValue ? this.stripCommas(this.valueField.getText()) : null;
        Double valueLimitValue = valueLimit == unsetValue ? null : valueLimit.doubleValue();
        
        // empty fields fall back to the values shown as watermarks
        if (requireAllocation && this.showWatermarks) {
            // Only when requireAllocation is set and watermarks are shown do an empty limit, range
            // or size take their watermark values. The else branch strips commas from text that is
            // already stripped, which changes nothing.
            if (limitValue == null) {
                limitValue = PriceCalculator.parse(this.limitField.watermark()).doubleValue();
            }
            if (rangeValue == null) {
                // The range watermark read here is the one populate set.
                rangeValue = Double.parseDouble(this.rangeField.watermark());
            }
            if (sizeText == null) {
                sizeText = this.stripCommas(this.sizeField.watermark());
            } else {
                sizeText = this.stripCommas(sizeText);
            }
        }
        // The currency comes from the combo's current selection, not from a parsed field.
        return new OrderSnapshot(quantityValue, rangeValue, percentText, limitValue, (String)this.currencyCombo.getSelectedItem(), sizeText, valueText, valueLimitValue, flagCheckBox.isSelected());
    }
    
    /**
     * Sets the value-field watermark to ten times the size, so 250 shows 2500. Nothing changes
     * when watermarks are off.
     */
    void setSizeWatermark(int n) {
        if (!this.showWatermarks) {
            return;
        }
        this.valueField.watermark(n * 10);
    }

    /**
     * Sets the value-limit watermark to ten times the limit, so 12.5 becomes 125.0 before
     * PriceCalculator formats it.
     */
    void setLimitWatermark(double d) {
        if (!this.showWatermarks) 
            return;
        this.valueLimitField.watermark(PriceCalculator.format(d * 10.0));
    }

    /**
     * Picks the error message by comparing field identity. The quantity, size and value messages
     * include the field's minimum and maximum. Any other field logs a warning and yields an empty
     * message.
     */
    private String getFieldLabel(JTextField field) {
        if (field == this.quantityField) {
            return Tags.QUANTITY_ERROR.format(new String[]{this.quantityField.minForDisplay(), this.quantityField.maxForDisplay()});
        }
        if (field == this.percentField) {
            return Tags.PERCENT_ERROR.text();
        }
        if (field == this.sizeField) 
            return Tags.SIZE_ERROR.format(new String[]{this.sizeField.minForDisplay(), this.sizeField.maxForDisplay()});
        if (field == this.rangeField) {
            return Tags.RANGE_ERROR.text();
        }
        if (field == this.limitField) {
            return Tags.LIMIT_ERROR.text();
        }
        if (field == this.valueField) {
            return Tags.VALUE_ERROR.format(new String[]{this.valueField.minForDisplay(), this.valueField.maxForDisplay()});
        }
        if (field == this.valueLimitField) {
            return Tags.VALUE_LIMIT_ERROR.text();
        }
        StringUtils.logWarning("Unexpected field:" + field);
        return StringUtils.EMPTY;
    }
    
    /**
     * Same as parseBoundedNumber with no bounds, so only empty, unparsable or negative input is
     * treated specially.
     */
    public Number parseNumber(JTextField field, boolean asInteger) throws ValidationException {
        return this.parseBoundedNumber(field, asInteger, null);
    }
    
    // Empty fields yield unsetValue; invalid input selects the text and throws.
    public Number parseBoundedNumber(JTextField field, boolean asInteger, double[] bounds) throws ValidationException {
        // For a SizeField the native text is checked and parsed instead of the shown text. An
        // empty text returns unsetValue without further checks.
        String text = field.getText();
        if (field instanceof SizeField) {
            text = ((SizeField)field).getNativeText();
        }
        if (StringUtils.isEmpty(text)) {
            return unsetValue;
        }
        Number number;
        try {
            if (field instanceof SizeField) {
                SizeField sizeInput = (SizeField)field;
                if (field instanceof BoundedField) {
                    BoundedField boundedField = (BoundedField)field;
                    double current = sizeInput.getNumberValue().doubleValue();
                    // The bound check uses the field's current number, not the text, and leaves
                    // max out: with max 100, a value of 100 fails while 99 passes.
                    if (current >= boundedField.max() || current < boundedField.min()) {
                        throw new Exception();
                    }
                }
                number = sizeInput.format().parse(text);
            } else {
                // Plain fields go through the Integer or Double constructor, so "1.5" fails when
                // asInteger is true and "1,000" fails in both modes.
                number = asInteger ? new Integer(text) : new Double(text);
            }
            double d = number.doubleValue();
            // A negative always fails. Bounds apply only when exactly two are given and are
            // inclusive, so percent 100 passes and 100.5 fails.
            if (bounds != null && bounds.length == 2 && (d < bounds[0] || d > bounds[1]) || d < 0.0) {
                throw new NumberFormatException();
            }
        } catch (Exception exception) {
            // Every parsing or range failure ends here: the whole text is selected so the user
            // sees the entry, and the ValidationException carries the field's message and the
            // field.
            field.setSelectionStart(0);
            field.setSelectionEnd(field.getText().length());
            String message = this.getFieldLabel(field);
            throw new ValidationException(message, field);
        }
        
        // On success the text is selected too, unless the shown text is empty, which can happen
        // for a SizeField whose native text is not.
        if (field.getText().length() <= 0) {
            return number;
        }
        
        field.setSelectionStart(0);
        field.setSelectionEnd(field.getText().length());
        
        return number;
    }

    /**
     * The watermark and defaultSize both come from sizeForIndex; applySize then refreshes the
     * value watermark.
     */
    public void setSizeFromIndex(int defaultsIndex) {
        if (this.showWatermarks) {
            this.sizeField.watermark(OrderDefault.sizeForIndex(defaultsIndex));
        }
        this.defaultSize = OrderDefault.sizeForIndex(defaultsIndex);
        this.applySize();
    }
    
    @Override
    public boolean accepts(OrderDefault orderDefault) {
        // Returns true as soon as one comparison finds a difference, and the !changed guards skip
        // the checks after it. A size-only default compares size alone before the shared checks.
        // Size, quantity, limit, currency and range use the desk or ticket getters for those
        // groups, while percent, value, value limit and flag always use the regular ones.
        boolean checkAll = !orderDefault.isSizeOnly();
        boolean changed;
        if (checkAll) {
            changed = !CollectionUtils.equal(orderDefault.getPercent(), percentField.getText());
            if (!changed) {
                changed = !CollectionUtils.equal(PrecautionGroup.BLOTTER_FOR_DESK_ROUTES == this.precautionGroup ? orderDefault.getDeskSize() : (PrecautionGroup.BLOTTER_FOR_TICKETS == this.precautionGroup ? orderDefault.getTicketSize() : orderDefault.getSize()),
                        sizeField.getText());
            }
            if (!changed) {
                // An empty quantity field counts as "0", and the stored quantity is turned into
                // text by concatenation, so a stored 0 matches an empty field.
                changed = !CollectionUtils.equal(PrecautionGroup.BLOTTER_FOR_DESK_ROUTES == this.precautionGroup ? "" + orderDefault.getDeskQuantity() : (PrecautionGroup.BLOTTER_FOR_TICKETS == this.precautionGroup ? "" + orderDefault.getTicketQuantity() : "" + orderDefault.getQuantity()), quantityField.getText().length() == 0 ? "0" : quantityField.getText());
            }
            if (!changed) {
                // isEqualValue returns true on a mismatch, so its result is used directly as
                // changed.
                changed = isEqualValue(PrecautionGroup.BLOTTER_FOR_DESK_ROUTES == this.precautionGroup ? orderDefault.getDeskLimit() : (PrecautionGroup.BLOTTER_FOR_TICKETS == this.precautionGroup ? orderDefault.getTicketLimit() : orderDefault.getLimit()), limitField.getText());
            }
            if (!changed) {
                changed = !CollectionUtils.equal(PrecautionGroup.BLOTTER_FOR_DESK_ROUTES == this.precautionGroup ? orderDefault.getDeskCurrency() : (PrecautionGroup.BLOTTER_FOR_TICKETS == this.precautionGroup ? orderDefault.getTicketCurrency() : orderDefault.getCurrency()), currencyCombo.getSelectedItem());
            }
        } else {
            changed = !CollectionUtils.equal(PrecautionGroup.BLOTTER_FOR_DESK_ROUTES == this.precautionGroup ? orderDefault.getDeskSize() : (PrecautionGroup.BLOTTER_FOR_TICKETS == this.precautionGroup ? orderDefault.getTicketSize() : orderDefault.getSize()),
                    sizeField.getText());
        }
        if (!changed) {
            // Range is compared for size-only defaults as well as full ones.
            changed = isEqualValue(PrecautionGroup.BLOTTER_FOR_DESK_ROUTES == this.precautionGroup ? orderDefault.getDeskRange() : (PrecautionGroup.BLOTTER_FOR_TICKETS == this.precautionGroup ? orderDefault.getTicketRange() : orderDefault.getRange()), rangeField.getText());
        }
        ColumnFilter columnFilter = orderDefault.getColumnFilter();
        if (ColumnFilter.hasValueFields(columnFilter)) {
            if (!changed) {
                changed = !CollectionUtils.equal(orderDefault.getValue(), valueField.getText());
            }
            if (!changed) {
                changed = isEqualValue(orderDefault.getValueLimit(), valueLimitField.getText());
            }
        }
        if (!changed) {
            changed = !CollectionUtils.equal(orderDefault.getFlag(), Boolean.valueOf(flagCheckBox.isSelected()));
        }
        if (!changed) {
            return changed;
        }

        // When something changed and the kind is WITH_NOTICE, Messages.NOTICE is shown before
        // returning true. An unchanged form returns false with no notice.
        if (!ColumnFilter.WITH_NOTICE.toString().equals(orderDefault.getKind())) 
            return changed;

        Messages.NOTICE.show();
        return changed;
    }
    
    // Returns true when the text does not match the given value.
    public static boolean isEqualValue(Double d, String text) {
        // A null stored value and an empty text both map to unsetValue and so match. Text that is
        // not a number is treated as the stored value, so invalid input never counts as a change.
        Number stored = d == null ? unsetValue : d;
        Number entered;
        try {
            entered = text.length() == 0 ? unsetValue : new Double(text);
        } catch (NumberFormatException e) {
            entered = stored;
        }
        
        return !StringUtils.equal(stored, entered);
    }
    
    public static String formatNumber(double d) {
        // The (int) cast saturates, so whole numbers beyond int range such as 3.0E9 fail this test
        // and use priceFormat; NaN also goes to priceFormat.
        if (d == (int)d) 
            return quantityFormat.format(d);
        
        return priceFormat.format(d);
    }
    
    /**
     * Empty or non-integer text falls back to defaultSize, and that includes "1,000", which
     * Integer rejects. The result sets the value watermark at ten times the size.
     */
    private void applySize() {
        String text = this.sizeField.getText();
        Integer size;
        if (StringUtils.isEmpty(text)) 
            size = this.defaultSize;
        else {
            try {
                size = new Integer(text);
            } catch (NumberFormatException e) {
                size = this.defaultSize;
            }
        }
        this.setSizeWatermark(size.intValue());
    }
    
    /**
     * Works like applySize but falls back to totalLimit, so "abc" yields ten times totalLimit as
     * the value-limit watermark.
     */
    private void applyLimit() {
        String text = this.limitField.getText();
        double limit;
        if (StringUtils.isEmpty(text)) 
            limit = this.totalLimit;
        else {
            try {
                limit = new Double(text);
            } catch (NumberFormatException e) {
                limit = this.totalLimit;
            }
        }
        this.setLimitWatermark(limit);
    }
    
    /**
     * Returns the given default unchanged.
     */
    public OrderDefault withDefaults(OrderDefault orderDefault) {
        return orderDefault;
    }
    
    /**
     * Package-level static entry points that let other classes here rerun the private applySize
     * and applyLimit on a given panel.
     */
    static void refreshSize(OrderDefaultsPanel2 orderDefaultsPanel) {
        orderDefaultsPanel.applySize();
    }
    
    static void refreshLimit(OrderDefaultsPanel2 orderDefaultsPanel) {
        orderDefaultsPanel.applyLimit();
    }
    
}
