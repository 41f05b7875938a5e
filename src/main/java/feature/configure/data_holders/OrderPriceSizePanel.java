/*
 * Edits the price-rounding rule and the default price and quantity of an OrderDefault in a Swing
 * panel, with calculator rows that turn a typed size into a total. populate must run first: it
 * calls loadOrder, which sets orderKind, rebuilds the layout and creates the toggle check box,
 * then copies the order's formatter, defaults and toggle state into the widgets. saveOrder goes
 * the other way: it builds a formatter from the rounding combo and size field, validates the price
 * and quantity text, writes both back, then persists client settings and refreshes order entry.
 * The helper objects built with this can reach the panel's private state through the package-level
 * static accessors at the end. orderKind decides throughout whether plain text fields or editable
 * combos are shown and read.
 */
package feature.configure.data_holders;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.math.RoundingMode;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import feature.configure.order.OrderCheck;

import jclient.ClientContext;

import jfix.ColumnFilter;

import talnozo.JMarketRule$SizeFormattingMode;

import belvalio.IPriceFormatter;
import belvalio.OrderDefault;
import belvalio.PriceFormatRule;
import belvalio.RoundingType;

import veldaren.FormattedIntField;
import veldaren.EditableCombo;
import veldaren.NumericTextField;

import jutils.StringUtils;
import jutils.DecimalQuantityFormat;
import jutils.Quantity;
import jutils.QuantityFormat;

import trader.action.ActionBase;
import trader.common.PriceCalculator;
import trader.common.ValidationException;
import trader.common.document.JtsTextField;
import trader.common.document.PriceSizeDocument;
import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;

import twslaunch.ji18n.LocaleSettings;

/**
 * The order price and size for client configuration.
 */
public class OrderPriceSizePanel extends JPanel implements OrderCheck {
    private static final String ALLOWED_CHARS = "0123456789,.-";
    private static final String SIZE_HINT = "4";
    private static final String QUANTITY_HINT = "100";
    private static final int SIZE_COLUMNS = 6;
    private static final int NO_VALUE = 0;
    
    /**
     * Sentinel for "no value": it is the lower bound given to sizeField, and UNSET_DECIMAL is the
     * same -1 as a Quantity, stored when the quantity text is empty.
     */
    public static final int UNSET_INT = -1;
    public static final Quantity UNSET_DECIMAL = jutils.Quantity.UNIT.negate();
    private static final int MAX_SIZE_FRACTION_LIMIT = 1000000;
    private static final int MAX_SIZE_LIMIT = 999999999;
    /**
     * Smallest step accepted by the fractional checks in isValidPrice and isValidQuantity, so 1e-8
     * passes and 1e-9 fails.
     */
    private static final double EPSILON = 0.00000001;
    private static final double EPSILON_TOLERANCE = 0.00000001;
    /**
     * Pre-filled as the one list entry of both editable combos in initListeners.
     */
    private static final String EPSILON_TEXT = "0.00000001";
    /**
     * Rounding types for which buildFormatter takes the precision from sizeField; any other type
     * gets precision -1.
     */
    private static final Set<RoundingType> ROUNDING_MODES = Stream.of(RoundingType.ROUND, RoundingType.TRUNCATE, RoundingType.NEAREST).collect(Collectors.toSet());
    private static final Color BLEND_COLOR = twslaunch.jutils.ColorTools.blend(Color.BLACK, Color.PINK, 0.6f);    
    private final FormattedIntField sizeField = new FormattedIntField(UNSET_INT, Integer.MAX_VALUE, SIZE_COLUMNS);    
    protected JtsTextField priceField = JtsTextField.createInt(7, false);
    protected JtsTextField quantityField = JtsTextField.createInt(9, false);
    private TagCheckBox tagCheckBox;
    private JComboBox<RoundingType> roundingCombo;
    private IPriceFormatter priceFormatter;
    private int rowCount;
    private ColumnFilter orderKind;    
    private EditableCombo<String> priceCombo = new EditableCombo<>();
    private EditableCombo<String> quantityCombo = new EditableCombo<>();
    private QuantityFormat numberFormat = new DecimalQuantityFormat(LocaleSettings.LOCALE);
    /**
     * Calculator widgets and actions are built with this, so they can call back into the panel
     * through the static accessors below.
     */
    private final JTextField buyTotalField = new ComboTooltip(this);
    private final NumericTextField buySizeField = new OrderRowModel(this);
    private final ActionBase buyAction = new AlgoHintState(this, Tags.BUY_ACTION);
    private final JTextField sellTotalField = new LinkLabel(this);
    private final NumericTextField sellSizeField = new OrderRow(this);
    private final ActionBase sellAction = new ControlFlags(this, Tags.SELL_ACTION);    
    /**
     * Buttons are made from the actions, so they follow each action's state.
     */
    private final JButton buyButton = buyAction.createButton();
    private final JButton sellButton = sellAction.createButton();

    @Override
    public int rank() {
        // Equals 1 once loadOrder has added the panel for a visible order and 0 otherwise, because
        // loadOrder resets the count and increments it only in that case.
        return rowCount;
    }

    private static ClientContext clientSettings() {
        return ClientContext.instance();
    }
    
    public OrderPriceSizePanel() {
        buildLayout();
    }
    
    /**
     * Sorts every RoundingType into the combo and selects NULL, so a new panel builds
     * IPriceFormatter.DEFAULT until populate selects another type.
     */
    private void buildLayout() {
        roundingCombo = new RoundingComboBox(
            this, RoundingType.all().stream().sorted().
            toArray(OrderPriceSizePanel::createRoundingArray)
        );  
        
        roundingCombo.setSelectedItem(RoundingType.NULL);
        buyTotalField.setColumns(SIZE_COLUMNS);
        buyTotalField.setEditable(false);
        buyTotalField.setBackground(ComponentUtils.readOnlyBackground());
        buySizeField.setColumns(11);
        sizeField.watermark(SIZE_HINT);
        sizeField.setColumns(8);
        roundingCombo.addActionListener(new RoundingChoiceListener(this));
        buySizeField.addKeyListener(new BuySizeEnterListener(this));
        
        // When the calculator row feature is off, initListeners is skipped, so the sell fields,
        // the price and quantity fields and both combos get no listeners, sizes or
        // PriceSizeDocument.
        if (!clientSettings().features().isCalculatorRowEnabled()) {
            return;
        }
        
        initListeners();
    }
    
    /**
     * Configures the widgets of the price/quantity section and the sell calculator row.
     */
    private void initListeners() {
        sellTotalField.setColumns(11);
        sellTotalField.setEditable(false);
        sellTotalField.setBackground(ComponentUtils.readOnlyBackground());
        sellSizeField.setColumns(11);
        sellSizeField.addKeyListener(new SellSizeEnterListener(this));
        priceField.setColumns(6);
        priceField.watermark(QUANTITY_HINT);
        priceField.addFocusListener(new TextFieldFocusHandler(this));
        priceCombo.setEditable(true);

        Component comp = priceCombo.getEditor().getEditorComponent();
        
        // The combo editor is swapped to a PriceSizeDocument only when its component is a
        // JTextField; any other editor keeps its own document.
        if (comp instanceof JTextField) {
            PriceSizeDocument doc = new PriceSizeDocument(false, false);
            ((JTextField) comp).setDocument(doc);
        }
            
        priceCombo.addItem(EPSILON_TEXT);       
        priceCombo.addActionListener(new PriceComboValidator(this));
        quantityField.setColumns(8);
        quantityField.watermark(QUANTITY_HINT);
        quantityField.addFocusListener(new QuantityFocusValidator(this));
        quantityCombo.setEditable(true);
        comp = quantityCombo.getEditor().getEditorComponent();
        
        if (comp instanceof JTextField) {
            PriceSizeDocument document = new PriceSizeDocument(false, false);
            ((JTextField) comp).setDocument(document);
        }
        
        quantityCombo.addItem(EPSILON_TEXT);
        quantityCombo.addActionListener(new QuantityComboValidator(this));        
    }
    
    /**
     * Returns text unchanged when it is empty, and an empty string when the current price or
     * quantity text fails validation. Otherwise it passes the parsed values to PriceCalculator
     * with formatSizeValue as the formatter. An empty price counts as zero and an empty quantity
     * as UNSET_DECIMAL, so for example price "" and quantity "100" calculate with 0 and 100.
     */
    private String resolvePrice(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }

        String price = getPriceText();
        String quantity = getQuantityText();
        Quantity priceValue;
        if (StringUtils.EMPTY.equals(price)) {
            priceValue = Quantity.ZERO;
        } else {
            // The price text is checked with isValidQuantity and the quantity text with
            // isValidPrice, the same pairing saveOrder uses.
            if (!isValidQuantity(price, this.orderKind) || !isValidPrice(quantity, this.orderKind)) {
                return StringUtils.EMPTY;
            }
            priceValue = Quantity.parse(price);
        }

        Quantity quantityValue;
        if (StringUtils.EMPTY.equals(quantity)) {
            quantityValue = UNSET_DECIMAL;
        } else {
            if (!isValidPrice(quantity, this.orderKind)) {
                return StringUtils.EMPTY;
            }
            quantityValue = Quantity.parse(quantity);
        }

        return PriceCalculator.calculate(priceValue, quantityValue, this.orderKind, Quantity.parse(text), this::formatSizeValue);
    }
    
    /**
     * FRACTIONAL kinds show exactly 8 decimals and other kinds none. HIDE_FRACTIONS forces 0
     * decimals and SHOW_ONLY_SIGNIFICANT_FRACTIONS drops the minimum to 0. For example, a
     * fractional size of 1.5 formats as 1.50000000, or as 1.5 in the significant-only mode.
     * numberFormat is a shared field, so every setting is rewritten on each call.
     */
    private String formatSize(Quantity size, JMarketRule$SizeFormattingMode format) {
        int fraction = this.orderKind == ColumnFilter.FRACTIONAL ? 8 : 0;
        int minFraction = fraction;
        if (format == JMarketRule$SizeFormattingMode.HIDE_FRACTIONS) {
            minFraction = 0;
            fraction = 0;
        } else if (format == JMarketRule$SizeFormattingMode.SHOW_ONLY_SIGNIFICANT_FRACTIONS) {
            minFraction = 0;
        }

        numberFormat.setMaximumFractionDigits(fraction);
        numberFormat.setMinimumFractionDigits(minFraction);
        numberFormat.setGroupingUsed(true);
        numberFormat.setRoundingMode(RoundingMode.HALF_EVEN);
        return numberFormat.format(size);
    }

    /**
     * Clears and rebuilds the whole layout for the order. orderKind must be set here before
     * isTagVisible and layoutFields read it. Field backgrounds go back to white, which removes any
     * earlier error tint.
     */
    private void loadOrder(OrderDefault order) {
        removeAll();
        orderKind = order.getColumnFilter();
        rowCount = 0;
        priceField.setBackground(Color.WHITE);
        quantityField.setBackground(Color.WHITE);
        priceCombo.getEditor().getEditorComponent().setBackground(Color.WHITE);
        quantityCombo.getEditor().getEditorComponent().setBackground(Color.WHITE);
        FormGridBuilder sellGrid = new FormGridBuilder(6);
        FormGridBuilder buyGrid = new FormGridBuilder(6);

        sellGrid.addComponents(new Component[] 
            {
                new TagLabel(Tags.ROUNDING_LABEL), roundingCombo, 
                new TagLabel(Tags.SIZE_LABEL), sizeField, 
                Tags.SIZE_SUFFIX.createLabel(), Box.createHorizontalGlue()
            }
        );

        buyGrid.addComponents(
            new Component[] 
            {
                new TagLabel(Tags.CALC_SIZE_LABEL), buySizeField, buyButton, 
                new TagLabel(Tags.TOTAL_LABEL), buyTotalField, 
                Box.createHorizontalGlue()
            }
        );

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(sellGrid);
        panel.add(ComponentUtils.verticalGap());
        panel.add(buyGrid);

        // The price/quantity section and sell calculator row are added only when isTagVisible
        // allows it for the current kind.
        if (isTagVisible()) {
            if (panel.getComponentCount() > 0) {
                panel.add(ComponentUtils.verticalGap());
            }

            layoutFields(panel);
        }

        setLayout(new BorderLayout());
        boolean b = order.isVisible();
        // An invisible order leaves the panel empty and rank at 0.
        if (b) {
            rowCount++;
            add(panel, BorderLayout.WEST);
        }
    }

    /**
     * FRACTIONAL kinds edit price and quantity in the editable combos and other kinds in the plain
     * text fields. The text getters pick the same way, and a combo with no selection yields null
     * rather than an empty string.
     */
    private JComponent getPriceComponent() {
        return orderKind == ColumnFilter.FRACTIONAL ? priceCombo : priceField;
    }

    private String getPriceText() {
        if (orderKind == ColumnFilter.FRACTIONAL) {
            return priceCombo.getSelectedItem() == null ? null : String.valueOf(priceCombo.getSelectedItem());
        }
        return priceField.getText();
    }

    private JComponent getQuantityComponent() {
        return orderKind == ColumnFilter.FRACTIONAL ? quantityCombo : quantityField;
    }

    private String getQuantityText() {
        if (orderKind == ColumnFilter.FRACTIONAL) {
            return quantityCombo.getSelectedItem() == null ? null : String.valueOf(quantityCombo.getSelectedItem());
        }
        return quantityField.getText();
    }

    private void layoutFields(JPanel panel) {
        FormGridBuilder limitGrid = new FormGridBuilder(6);
        FormGridBuilder buyGrid = new FormGridBuilder(6);
        limitGrid.addComponents(
            new Component[] 
            {
                new TagLabel(Tags.PRICE_LABEL), getPriceComponent(), 
                new TagLabel(Tags.QUANTITY_LABEL), getQuantityComponent(), 
                Tags.QUANTITY_SUFFIX.createLabel(), Box.createHorizontalGlue()
            }
        );

        buyGrid.addComponents(
            new Component[] 
            {
                new TagLabel(Tags.CALC_SIZE_LABEL), sellSizeField, sellButton, 
                new TagLabel(Tags.TOTAL_LABEL), sellTotalField, 
                Box.createHorizontalGlue()
            }
        );

        panel.add(limitGrid);
        panel.add(ComponentUtils.verticalGap());
        panel.add(buyGrid);
        // The toggle check box is created only for the two toggle kinds, so tagCheckBox stays null
        // for others; saveOrder and populate read it only under the same condition.
        if (this.orderKind == ColumnFilter.TOGGLE_PRIMARY || this.orderKind == ColumnFilter.TOGGLE_SECONDARY) {
            tagCheckBox = new TagCheckBox(this.orderKind == ColumnFilter.TOGGLE_PRIMARY ? Tags.PRIMARY_TOGGLE_LABEL : Tags.SECONDARY_TOGGLE_LABEL);
            FormGridBuilder toggleGrid = new FormGridBuilder();
            toggleGrid.add(tagCheckBox);
            panel.add(ComponentUtils.verticalGap());
            panel.add(toggleGrid);
        }
    }

    /**
     * Toggle kinds show the section unless the defaults section is hidden, FRACTIONAL shows it
     * only when fractional defaults are enabled, and every other kind hides it.
     */
    private boolean isTagVisible() {
        if ((this.orderKind != ColumnFilter.TOGGLE_PRIMARY) && (this.orderKind != ColumnFilter.TOGGLE_SECONDARY)) {
            if (this.orderKind == ColumnFilter.FRACTIONAL) {
                return !clientSettings().features().isFractionalDefaultsEnabled() ? false : true;
            }
        } else {
            return !clientSettings().features().isDefaultsSectionHidden() ? true : false;
        }
        
        return false;
    }

    /**
     * With NULL selected this returns IPriceFormatter.DEFAULT without reading priceFormatter. Any
     * other selection copies the current rule, or starts a new one when it is the default. In that
     * case priceFormatter must already be set, which populate does. For example, TRUNCATE with
     * size 4 gives precision 4, while a type outside ROUNDING_MODES gives precision -1.
     */
    private IPriceFormatter buildFormatter() {
        IPriceFormatter desiredRule;
        if (roundingCombo.getSelectedItem() == RoundingType.NULL) {
            desiredRule =  IPriceFormatter.DEFAULT;
        } else {
            PriceFormatRule rule = priceFormatter.isDefault()
                ? new PriceFormatRule()
                : ((PriceFormatRule) priceFormatter).copy();
            
            int valueSize = ROUNDING_MODES.contains(roundingCombo.getSelectedItem()) ? sizeField.getInt() : -1;
            rule.setPrecision(valueSize);
            rule.setRoundingType((RoundingType) roundingCombo.getSelectedItem());
            desiredRule = rule;            
        }

        return desiredRule;
    }

    /**
     * The formatter is written to orderDefault before any check, so a ValidationException leaves
     * the formatter already updated but the price and quantity untouched. Each exception carries
     * the offending component.
     */
    public void saveOrder(OrderDefault orderDefault) throws ValidationException {
        orderDefault.setPriceFormatter(buildFormatter());
        String price;
        String quantity;
                
        if (isTagVisible()) {
            price = getPriceText();
            quantity = getQuantityText();
                
            // An empty price is stored as 0.0 with Quantity.ZERO rather than as unset.
            if (StringUtils.EMPTY.equals(price)) {
                orderDefault.setDefaultPrice(0.0, Quantity.ZERO);
            } else {
                if (!isValidQuantity(price, orderKind)) {
                    throw new ValidationException(Tags.INVALID_PRICE.format(new String[]{price}), getPriceComponent());
                }

                // Only non-fractional kinds require a quantity whenever a price is given.
                if (orderKind != ColumnFilter.FRACTIONAL && StringUtils.isEmpty(quantity)) {
                    throw new ValidationException(Tags.QUANTITY_REQUIRED.text(), getQuantityComponent());
                }

                if (!isValidPrice(quantity, orderKind)) {
                    throw new ValidationException(Tags.INVALID_QUANTITY.format(new String[]{quantity}), getQuantityComponent());
                }

                orderDefault.setDefaultPrice(StringUtils.toDouble(price), Quantity.parse(price));
            }

            // An empty quantity is stored as -1.0 with UNSET_DECIMAL, which populate reads back as
            // empty text.
            if (StringUtils.EMPTY.equals(quantity)) {
                orderDefault.setDefaultQuantity(-1.0, UNSET_DECIMAL);
            } else {
                if (!isValidPrice(quantity, orderKind)) {
                    throw new ValidationException(Tags.INVALID_QUANTITY.format(new String[]{quantity}), getQuantityComponent());
                }

                orderDefault.setDefaultQuantity(StringUtils.toDouble(quantity), Quantity.parse(quantity));
            }

            if ((orderKind == ColumnFilter.TOGGLE_PRIMARY) || (orderKind == ColumnFilter.TOGGLE_SECONDARY)) {
                orderDefault.setToggleSelected(tagCheckBox.isSelected());
            }
        }

        // Runs even when the price/quantity section is hidden, so saving always persists settings
        // and refreshes order entry.
        clientSettings().persistence().save();
        clientSettings().orderEntry().refresh();
    }

    /**
     * Empty text is valid only for FRACTIONAL. FRACTIONAL values must lie between EPSILON and 1
     * and have a whole log10, so "1" passes and "0.5" fails since log10 is about -0.301. Other
     * kinds need a whole number from 0 to MAX_SIZE_LIMIT: "100" passes, "2.5" and "-1" fail.
     * Unparsable text returns false.
     */
    public static boolean isValidPrice(String fixValue, ColumnFilter type) {
        if (!StringUtils.hasText(fixValue)) {
            return type == ColumnFilter.FRACTIONAL;
        }

        try {
            double dblVal = Double.parseDouble(fixValue);
            if (ColumnFilter.FRACTIONAL == type) {
                // only powers of ten from EPSILON up to 1
                if (dblVal > 1.0D || dblVal < EPSILON) {
                    return false;
                }
                double exponent = Math.log10(dblVal);
                return (int) exponent == exponent;
            } else {
                return dblVal < 0.0D 
                    ? false 
                    : (dblVal > MAX_SIZE_LIMIT 
                        ? false 
                        : (int) dblVal == dblVal);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Empty text is always valid. FRACTIONAL uses the same power-of-ten rule as isValidPrice.
     * Other kinds need a value from 1 to MAX_SIZE_FRACTION_LIMIT whose log10 is whole: "100" gives
     * 2.0 and passes, "250" gives about 2.398 and fails, and "1000000" gives 6.0 and passes.
     * Unparsable text returns false.
     */
    public static boolean isValidQuantity(String fixValue, ColumnFilter type) {
        if (StringUtils.hasText(fixValue)) {
            try {
                double dblVal = Double.parseDouble(fixValue);
                if (ColumnFilter.FRACTIONAL == type) {
                    // only powers of ten from EPSILON up to 1
                    if (dblVal > 1.0D || dblVal < EPSILON) {
                        return false;
                    }
                    double exponent = Math.log10(dblVal);
                    return (int) exponent == exponent;
                } else {
                    // only powers of ten from 1 up to MAX_SIZE_FRACTION_LIMIT
                    return dblVal < 1.0D 
                        ? false 
                        : (dblVal > MAX_SIZE_FRACTION_LIMIT 
                            ? false 
                            : (int) ((dblVal < 1.0D) ? dblVal : Math.log10(dblVal)) == (dblVal < 1.0D ? dblVal : Math.log10(dblVal)));
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * loadOrder runs first because it sets orderKind and creates tagCheckBox, both of which the
     * rest of this method relies on.
     */
    public void populate(OrderDefault order) {
        loadOrder(order);
        
        this.priceFormatter = order.getPriceFormatter();
                
        if (isTagVisible()) {
            if (orderKind == ColumnFilter.FRACTIONAL) {
                if (Quantity.isUnset(order.getDefaultPrice())) {
                    priceCombo.setSelectedItem(StringUtils.EMPTY);
                } else {
                    priceCombo.setSelectedItem(Quantity.toPlainString(order.getDefaultPrice()));
                }

                // A quantity that is unset or equal to UNSET_DECIMAL shows as empty, matching what
                // saveOrder stores for empty text.
                if (Quantity.isUnset(order.getDefaultQuantity()) || Quantity.compare(order.getDefaultQuantity(), UNSET_DECIMAL) == 0) {
                    quantityCombo.setSelectedItem(StringUtils.EMPTY);
                } else if (orderKind == ColumnFilter.FRACTIONAL) {
                    quantityCombo.setSelectedItem(Quantity.toPlainString(order.getDefaultQuantity()));
                }
            } else {
                if (Quantity.isUnset(order.getDefaultPrice())) {
                    priceField.setText(StringUtils.EMPTY);
                } else {
                    priceField.setText(Quantity.toPlainString(order.getDefaultPrice()));
                }

                if (Quantity.isUnset(order.getDefaultQuantity()) || Quantity.compare(order.getDefaultQuantity(), UNSET_DECIMAL) == 0) {
                    quantityField.setText(StringUtils.EMPTY);
                } else {
                    quantityField.setText(Quantity.toPlainString(order.getDefaultQuantity()));
                }
            }

            if ((orderKind == ColumnFilter.TOGGLE_PRIMARY) || (orderKind == ColumnFilter.TOGGLE_SECONDARY)) {
                tagCheckBox.setSelected(order.isToggleSelected());
            }
        }

        // The calculator inputs and totals are cleared on each load, so no result from a previous
        // order remains.
        buySizeField.setText(StringUtils.EMPTY);
        sellTotalField.setText(StringUtils.EMPTY);
        sellSizeField.setText(StringUtils.EMPTY);
        buyTotalField.setText(StringUtils.EMPTY);            

        // A default formatter shows an empty size with NULL rounding, so buildFormatter returns
        // DEFAULT again unless the user changes it.
        if (priceFormatter.isDefault()) {
            sizeField.setText(StringUtils.EMPTY);
            roundingCombo.setSelectedItem(RoundingType.NULL);
        } else {
            PriceFormatRule rule = (PriceFormatRule) priceFormatter;
            sizeField.setInt(rule.getPrecision());
            roundingCombo.setSelectedItem(rule.getRoundingType());
        }
    }

    /**
     * Returns true when the formatter stored on the order differs from the one the panel would
     * build now.
     */
    @Override
    public boolean accepts(OrderDefault order) {
        return !twslaunch.jutils.CollectionUtils.areEqual(order.getPriceFormatter(), buildFormatter());
    }
    
    /**
     * Matches the formatter callback passed to PriceCalculator in resolvePrice.
     */
    private String formatSizeValue(Quantity value, JMarketRule$SizeFormattingMode format) {
        return formatSize(value, format);
    }

    /**
     * Array generator for toArray, sizing the RoundingType array built in buildLayout.
     */
    private static RoundingType[] createRoundingArray(int size) {
        return new RoundingType[size];
    }

    /**
     * The static accessors below hand the panel's private fields and methods to the helper objects
     * that hold a reference to the panel.
     */
    static NumericTextField getBuySizeField(OrderPriceSizePanel panel) {
        return panel.buySizeField;
    }

    /**
     * Builds a new formatter on every call, so it follows the current combo and size field rather
     * than the saved rule.
     */
    static IPriceFormatter getFormatter(OrderPriceSizePanel panel) {
        return panel.buildFormatter();
    }

    static JTextField getBuyTotalField(OrderPriceSizePanel panel) {
        return panel.buyTotalField;
    }

    static NumericTextField getSellSizeField(OrderPriceSizePanel panel) {
        return panel.sellSizeField;
    }

    /**
     * Exposes resolvePrice, including its empty-string result for invalid price or quantity text.
     */
    static String resolvePriceOf(OrderPriceSizePanel panel, String orderSize) {
        return panel.resolvePrice(orderSize);
    }

    static JTextField getSellTotalField(OrderPriceSizePanel panel) {
        return panel.sellTotalField;
    }

    /**
     * Returns the rounding combo itself.
     */
    static JComboBox getSellCombo(OrderPriceSizePanel panel) {
        return panel.roundingCombo;
    }

    /**
     * Returns the shared static set itself, so any change made through it also changes
     * buildFormatter's precision rule.
     */
    static Set getRoundingModes() {
        return ROUNDING_MODES;
    }

    static FormattedIntField getSizeField(OrderPriceSizePanel panel) {
         return panel.sizeField;
    }

    static ActionBase getBuyAction(OrderPriceSizePanel panel) {
        return panel.buyAction;
    }

    static ActionBase getSellAction(OrderPriceSizePanel panel) {
        return panel.sellAction;
    }

    static ColumnFilter getOrderKind(OrderPriceSizePanel panel) {
        return panel.orderKind;
    }

    static Color getBlendColor() {
        return BLEND_COLOR;
    }

    /**
     * Same result as the instance getter, so it may return null for an unselected fractional
     * combo.
     */
    static String getPriceText(OrderPriceSizePanel panel) {               
        return panel.getPriceText();
    }

    static EditableCombo getPriceCombo(OrderPriceSizePanel panel) {
        return panel.priceCombo;
    }

    static String getQuantityText(OrderPriceSizePanel panel) {
        return panel.getQuantityText();
    }

    static EditableCombo getQuantityCombo(OrderPriceSizePanel panel) {
        return panel.quantityCombo;
    }
}
