/*
 * Builds and runs a Swing form for editing the quantity part of an OrderDefault. The form has a
 * size field paired with a quantity-type box, optional face-value, size-limit, multiplier,
 * aggregate and tip-size rows, option check boxes and, when a feature setting is on, a percent
 * field. loadOrder rebuilds the layout from the given defaults, fills the grid with the fields
 * that apply, and pushes the stored values into them through each OrderField handler. saveToOrder
 * validates the view and writes it back, and accepts tells whether the view differs from the
 * defaults. Selection and text changes lead to updateControls, which reports or clears keys on the
 * shared StatusReporter, partly through an answer from the algo plugin. It reads orderType and,
 * for size keys, dataSource and sideComboBox, so loadOrder and both setters must run first.
 */
package feature.configure.order;

import norrivio.attribs.holder.CashQuantityValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.text.Document;

import jclient.ClientContext;

import ixnorel.ExtendedMessages;

import jfix.ColumnFilter;

import pelbetec.order.OrderSide;

import syvivio.OrderType;

import talnozo.Fraction;

import belvalio.OdVisibility;
import belvalio.OrderDefault;

import veldaren.FormattedIntField;
import veldaren.BaseComboBox;
import veldaren.InfoIcon;

import jutils.StringUtils;
import jutils.JtsDocument;
import jutils.PlainDecimalFormat;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.common.tag.Tag;
import trader.common.tag.TagCheckBox;
import trader.common.tag.TagSelector;
import trader.configuration.gui.StatusReporter;
import trader.order.entry.FormGridBuilder;

import feature.configure.order.algo.AlgoValidation;
import feature.messages.Messages;
import feature.xmlalgo.AlgoConfig;
import feature.market.CashQuantityRules;
import twslaunch.jutils.CollectionUtils;
import twslaunch.trader.common.ListenerBinder;
import twslaunch.trader.common.tag.FormatArgument;

public class OrderDefaultsPanel3 extends JPanel implements OrderCheck {
    /**
     * Shared insets for the option check boxes: 2 above, 0 left, 5 below, 2 right.
     */
    public static final Border emptyBorder = BorderFactory.createEmptyBorder(2, 0, 5, 2);
    /**
     * Smallest fractional step saveQuantity accepts for a FRACTIONAL size; a fractional size whose
     * remainder by this value is not zero is refused with a message.
     */
    private static final Fraction tolerance = new Fraction(1.0E-16D);
    /**
     * Allows up to 21 fraction digits; it is static and shared, and other code reaches it only
     * through getDecimalFormat.
     */
    private static final DecimalFormat decimalFormat = new PlainDecimalFormat("#.#####################");
    private static final Logger logger = LogManager.getLogger(OrderDefaultsPanel3.class);
    /**
     * Holds the labelled rows; rebuildLayout adds it to the panel, and buildFieldList clears and
     * refills it on every load.
     */
    private final FormGridBuilder fieldGrid = new FormGridBuilder(3);
    /**
     * The OrderFields whose rows are shown, in row order; applyTypeSelection, saveQuantity and
     * anyFieldChanged walk this list, so a field left out of it is neither loaded, saved nor
     * compared.
     */
    private final List<OrderField> fieldHandlers = new ArrayList();
    private final JCheckBox firstCheckBox;
    private final JCheckBox secondCheckBox;
    private final JCheckBox thirdCheckBox;
    private final TagSelector tagCheckBox;
    private final JComboBox<QuantityTypeOption> typeComboBox;
    private final StatusReporter settings;
    private BaseComboBox dataSource;
    private JComboBox<OrderSide> sideComboBox;
    private JPanel multiplierPanel;
    private JPanel quantityPanel;
    private final FormattedIntField percentField;
    /**
     * Rebuilt by every updateTypeComboBox with the defaults' own shares label, so quantity types
     * are compared through quantityTypeOf rather than by item identity.
     */
    private QuantityTypeOption sharesItem;
    private final QuantityTypeOption amountItem;
    private final QuantityTypeOption allSizeItem;
    /**
     * False while loadOrder runs. Selection events fired during loading reach updateControls, and
     * that method clears the Amount key instead of reporting it until loading ends.
     */
    private boolean initialized;
    /**
     * Rows, panels and check boxes added since the last rebuildLayout; rank returns it.
     */
    private int componentCount;
    private ColumnFilter orderType;
    private final ActionListener changeListener;
    private final XmlAlgoPlugin fractionBinder;
    private final JComboBox<QuantityTypeOption> sizeTypeComboBox;
    private MkSizeDataField tipSizeField;
    /**
     * Not final: buildFieldList replaces it with a new instance on every load.
     */
    private MkSizeDataField mainSizeField;
    private final FaceValueField faceValueField;
    private final MkSizeDataField secondSizeField;
    private final CommaListField multiplierField;
    private final FaceValueField secondFaceValueField;
    private final SizeDataField sizeLimitField;
    private final NumericField aggregateField;

    /**
     * Returns the instance built by the latest loadOrder; holding it across loads leaves a caller
     * with a field that is no longer on screen.
     */
    SizeDataField getMainSizeField() {
        return this.mainSizeField;
    }

    @Override
    public int rank() {
        return this.componentCount;
    }

    FaceValueField getFaceValueField() {
        return this.faceValueField;
    }

    /** The field the size in shares is entered in. */
    MkSizeDataField getSharesField() {
        return this.mainSizeField;
    }

    /** The quantity type chosen in the type box; Shares while none is chosen. */
    OrderDefault.DefaultQuantityType getQuantityType() {
        // The model is empty before the first load, so the selection is null, fails the instanceof
        // test and gives Shares.
        Object selected = this.typeComboBox.getSelectedItem();
        return selected instanceof QuantityTypeOption ? QuantityTypeOption.quantityTypeOf((QuantityTypeOption) selected) : OrderDefault.DefaultQuantityType.Shares;
    }

    ActionListener getChangeListener() {
        return this.changeListener;
    }

    XmlAlgoPlugin getFractionBinder() {
        return this.fractionBinder;
    }

    /**
     * updateControls reads this without a null check whenever the order type has size keys, so it
     * must be set before such an order is loaded.
     */
    public void setDataSource(BaseComboBox m) {
        this.dataSource = m;
    }

    /**
     * Read by updateControls alongside dataSource under the same condition.
     */
    public void setSideComboBox(JComboBox<OrderSide> n1) {
        this.sideComboBox = n1;
    }

    private static ClientContext getApplication() {
        return ClientContext.instance();
    }

    /**
     * Every field is created here once; only mainSizeField is rebuilt per load. orderType is still
     * null at this point, so isSizeOrderType is false and both create*SizeField calls skip the
     * 8-column, 18-character setup.
     */
    public OrderDefaultsPanel3() {
        this.firstCheckBox = new TagCheckBox(Tags.FIRST_OPTION);
        this.secondCheckBox = new TagCheckBox(Tags.SECOND_OPTION);
        this.thirdCheckBox = new TagCheckBox(Tags.THIRD_OPTION);
        this.tagCheckBox = new TagSelector(Tags.ICE_OPTION, Tags.ICE_OPTION_TIP, true);
        this.typeComboBox = new JComboBox();
        this.settings = ClientContext.instance().configuration().gui().statusReporter();
        this.amountItem = new QuantityTypeOption(Tags.AMOUNT.text(), OrderDefault.DefaultQuantityType.Amount, null);
        this.allSizeItem = new QuantityTypeOption(Tags.ALL_AVAILABLE_SIZE.text(), OrderDefault.DefaultQuantityType.AllAvailableSize, null);
        // Kept in a field so getChangeListener always hands out the same listener instance.
        this.changeListener = this::onChange;
        this.fractionBinder = new XmlAlgoPlugin(this, null);
        this.sizeTypeComboBox = new JComboBox();
        this.tipSizeField = this.createTipSizeField();
        this.mainSizeField = this.createMainSizeField();
        this.faceValueField = new FaceValueField(Tags.FACE_VALUE, Tags.FACE_VALUE_TIP, new FaceValueBinding(this));
        this.secondSizeField = new MkSizeDataField(Tags.SECOND_SIZE, Tags.SECOND_SIZE_TIP, new SecondSizeBinding(this));
        this.multiplierField = new CommaListField(Tags.MULTIPLIER, Tags.MULTIPLIER_TIP, new MultiplierBinding(this));
        this.secondFaceValueField = new FaceValueField(Tags.SECOND_FACE_VALUE, Tags.SECOND_FACE_VALUE_TIP, new SecondFaceValueBinding(this));
        this.sizeLimitField = new MkSizeDataField(Tags.SIZE_LIMIT, Tags.SIZE_LIMIT_TIP, new SizeLimitBinding(this));
        this.aggregateField = new NumericField(Tags.AGGREGATE, Tags.AGGREGATE_TIP, new AggregateBinding(this));
        // Axis 3 is BoxLayout.PAGE_AXIS, stacking the grid, the percent row and the check-box
        // panel top to bottom.
        this.setLayout(new BoxLayout(this, 3));
        this.applyBorders();
        // percentField and multiplierPanel exist only with this feature setting on, which is why
        // every later use tests percentField for null.
        if (getApplication().featureSettings().isEnabled()) {
            this.percentField = new FormattedIntField(3);
            this.buildMultiplierPanel();
        } else {
            this.percentField = null;
        }
        // Changing the quantity type re-enables or clears the size field, refreshes the status
        // keys and switches decimal input on or off.
        this.typeComboBox.addActionListener(this::onSizeTypeChanged);
        this.sizeLimitField.getDocument().addDocumentListener(new SizeLimitDocumentListener(this));
        this.tagCheckBox.checkBox().addActionListener(this::onTypeChanged);
    }

    /**
     * Brings the StatusReporter in line with the current view: the Amount key, two size keys when
     * the order type has them, and an ICE key. Keys are cleared as soon as their condition stops
     * holding.
     */
    private void updateControls() {
        StatusReporter selectedFields = this.settings;
        if (selectedFields == null) {
            return;
        }

        // Before loading ends, the key is always cleared, even when Amount is selected.
        if (this.initialized && this.getSelectedQuantityType() == OrderDefault.DefaultQuantityType.Amount) {
            this.settings.report(Tags.AMOUNT_KEY.text());
        } else {
            this.settings.clear(Tags.AMOUNT_KEY.text());
        }

        if (this.orderType.hasSizeKeys()) {
            // Example: with the data source on a type other than PRIMARY or SECONDARY, Amount
            // selected and an EXPLICIT filter, the key built from FIRST_KEY and EXPLICIT_SUFFIX is
            // reported.
            boolean flag2 = this.dataSource.getSelectedType() != OrderType.PRIMARY
                    && this.dataSource.getSelectedType() != OrderType.SECONDARY;
            // The second key depends only on a side other than NONE being chosen, with Amount
            // selected.
            boolean flag3 = this.sideComboBox.getSelectedItem() != OrderSide.NONE;
            boolean showExplicitOrderFields = this.orderType == ColumnFilter.EXPLICIT;

            String key = Tags.KEY_FORMAT.format(new FormatArgument[] {Tags.FIRST_KEY,
                    showExplicitOrderFields ? Tags.EXPLICIT_SUFFIX : Tags.DEFAULT_SUFFIX});
            if (flag2 && this.getSelectedQuantityType() == OrderDefault.DefaultQuantityType.Amount) {
                this.settings.report(key);
            } else {
                this.settings.clear(key);
            }

            key = Tags.KEY_FORMAT.format(new FormatArgument[] {Tags.SECOND_KEY,
                    showExplicitOrderFields ? Tags.EXPLICIT_SUFFIX : Tags.DEFAULT_SUFFIX});
            if (flag3 && this.getSelectedQuantityType() == OrderDefault.DefaultQuantityType.Amount) {
                this.settings.report(key);
            } else {
                this.settings.clear(key);
            }
        }

        // Order types without ICE support leave the ICE key untouched.
        boolean flag1 = this.isIceOrder();
        if (!flag1) {
            return;
        }

        // The plugin is asked only when a size limit is entered or the ICE option is checked;
        // otherwise the key is cleared at once.
        boolean flag = StringUtils.hasValue(this.sizeLimitField.getInteger()) || this.tagCheckBox.isSelected();
        String key = Tags.ICE_KEY_FORMAT.format(new String[] {"IB"});
        if (flag) {
            // the key is reported or cleared once the plugin answers
            this.fractionBinder.requestIceValue(s -> this.setFieldValue(key, s));
            return;
        }

        this.settings.clear(key);
    }

    /**
     * Called only when the feature setting created percentField. Axis 0 is BoxLayout.X_AXIS, so
     * label, spacer, field, percent sign and info icon sit in one line.
     */
    private void buildMultiplierPanel() {
        this.multiplierPanel = new JPanel();
        this.multiplierPanel.setLayout(new BoxLayout(this.multiplierPanel, 0));
        this.multiplierPanel.add(new JLabel(Tags.PERCENT_LABEL.label()));
        this.multiplierPanel.add(ComponentUtils.spacer());
        this.multiplierPanel.add(this.percentField);
        this.percentField.displayMin(true);
        this.multiplierPanel.add(new JLabel("%"));
        this.multiplierPanel.add(InfoIcon.create(Tags.PERCENT_TIP.text()));
    }

    private void applyBorders() {
        this.firstCheckBox.setBorder(emptyBorder);
        this.secondCheckBox.setBorder(emptyBorder);
        this.thirdCheckBox.setBorder(emptyBorder);
        this.tagCheckBox.setBorder(emptyBorder);
    }

    /**
     * Clears the panel and componentCount, then adds grid, optional percent row and check-box
     * panel in that order. The grid is added while still empty; loadOrder fills the same instance
     * through buildFieldList right after.
     */
    private void rebuildLayout(OrderDefault od) {
        this.removeAll();
        this.componentCount = 0;
        this.quantityPanel = this.buildCheckBoxPanel(od);
        this.add(ComponentUtils.wrap(this.fieldGrid, "West"));
        // The percent row is added and counted whenever size types are enabled. The field itself
        // is hidden unless the PERCENT attribute set applies to these defaults.
        if (isSizeTypeEnabled(od) && this.percentField != null) {
            this.add(ComponentUtils.spacer());
            this.add(ComponentUtils.wrap(this.multiplierPanel, "West"));
            this.percentField.setVisible(OrderAttributeSets.PERCENT.appliesTo(od));
            ++this.componentCount;
        }

        this.add(ComponentUtils.spacer());
        this.add(ComponentUtils.wrap(this.quantityPanel, "West"));
    }

    /**
     * True only with market rules on and either cash quantity allowed, or fractional quantity
     * allowed and also permitted by CashQuantityRules. Example: rules on and cash not allowed, but
     * fractional allowed and permitted, gives true. With rules off the result is false whatever
     * the defaults allow.
     */
    private static boolean isSizeTypeEnabled(OrderDefault od) {
        boolean flag = getApplication().marketRules().isEnabled();
        if (!flag) {
            return false;
        } else if (od.isCashQuantityAllowed()) {
            return true;
        } else if (od.isFractionalQuantityAllowed()) {
            flag = CashQuantityRules.isFractionalSizeAllowed(getApplication());
            if (flag) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * With All Available Size chosen, the size field is disabled and emptied, so no stale number
     * remains.
     */
    private void updateMainSizeState() {
        this.mainSizeField.setEnabled(this.getSelectedQuantityType() != OrderDefault.DefaultQuantityType.AllAvailableSize);
        if (this.getSelectedQuantityType() == OrderDefault.DefaultQuantityType.AllAvailableSize) {
            this.mainSizeField.setText(StringUtils.EMPTY);
        }

    }

    /**
     * A checked ICE option disables and empties the size limit.
     */
    private void updateSecondSizeState() {
        boolean flag = this.tagCheckBox.isSelected();
        this.sizeLimitField.setEnabled(!flag);
        if (flag) {
            this.sizeLimitField.setText(StringUtils.EMPTY);
        }

    }

    /**
     * Maps the int ceiling to the double ceiling so an unlimited size compares equal to an
     * unlimited field value. Example: Integer.MAX_VALUE gives Double.MAX_VALUE, while 100 gives
     * 100.0.
     */
    private double toLimitValue(int i) {
        return (double) i == 2.147483647E9D ? 1.7976931348623157E308D : (double) i;
    }

    private MkSizeDataField createMainSizeField() {
        // The wider field and 18-character limit apply only when orderType is EXPLICIT, FRACTIONAL
        // or UNRESTRICTED at the time of the call.
        MkSizeDataField field = new MainSizeDataField(this, Tags.SIZE, Tags.SIZE_TIP, new MainSizeBinding(this));
        if (this.isSizeOrderType()) {
            field.setColumns(8);
            field.getFormattedDocument().setMaxLength(18);
        }

        return field;
    }

    /**
     * Called only from the constructor, before any orderType is set, so the size-order branch
     * below does not run for this field.
     */
    private MkSizeDataField createTipSizeField() {
        MkSizeDataField field = new TipSizeDataField(this, Tags.TIP_SIZE, Tags.SIZE_TIP, new TipSizeBinding(this));
        if (this.isSizeOrderType()) {
            field.setColumns(8);
            field.getFormattedDocument().setMaxLength(18);
        }

        return field;
    }

    /**
     * Aggregate orders get an empty panel. Otherwise each option box is added when visible. The
     * third box also needs OrderEntryPanel.shouldShowExtras, and the ICE box needs ICE support for
     * the order type.
     */
    private JPanel buildCheckBoxPanel(OrderDefault od) {
        JPanel panel = ListenerBinder.createPanel(3);
        boolean flag = od.isAggregateOrder();
        OdVisibility visibility = od.visibility();
        if (!flag && visibility.firstOption().isVisible()) {
            this.addComponent(panel, this.firstCheckBox);
        }

        if (!flag && visibility.secondOption().isVisible()) {
            this.addComponent(panel, this.secondCheckBox);
        }

        if (!flag && OrderEntryPanel.shouldShowExtras(od) && visibility.thirdOption().isVisible()) {
            this.addComponent(panel, this.thirdCheckBox);
        }

        if (!flag && visibility.iceOption().isVisible() && this.isIceOrder()) {
            this.addComponent(panel, this.tagCheckBox);
        }

        return panel;
    }

    private void addComponent(JPanel panel, JComponent component) {
        // Left alignment keeps the boxes lined up; every added box also raises componentCount.
        component.setAlignmentX(0.0F);
        panel.add(component);
        ++this.componentCount;
    }

    /**
     * The order of steps matters. orderType comes first because rebuildLayout, isIceOrder and
     * isSizeOrderType read it. The type-box model must exist before applyTypeSelection selects
     * from it. buildFieldList replaces mainSizeField before updateQuantityDocument inspects its
     * document.
     */
    public void loadOrder(OrderDefault od, boolean connected, boolean b) {
        this.orderType = od.getColumnFilter();
        this.rebuildLayout(od);
        this.initialized = false;
        boolean flag = od.isAggregateOrder();
        // The face-value notice shows only when not connected and the filter uses face value. It
        // also needs the notice either never shown before or set to repeat, and showing it marks
        // it as shown.
        if (!connected && od.getColumnFilter().usesFaceValue()
                && (!getApplication().preferences().notices().isShown() || Messages.FACE_VALUE_INFO.isRepeating())) {
            Messages.FACE_VALUE_INFO.show(new String[] {Tags.FACE_VALUE_NOTICE.text()});
            getApplication().preferences().notices().setShown(true);
        }

        // For aggregate orders the boxes keep their previous states, since they are not on screen.
        if (!flag) {
            this.firstCheckBox.setSelected(od.isFirstOptionSelected());
            this.secondCheckBox.setSelected(od.isSecondOptionSelected());
            this.thirdCheckBox.setSelected(od.isThirdOptionSelected());
            this.tagCheckBox.setSelected(od.isIceOptionSelected());
        }

        this.updateTypeComboBox(od, flag);
        this.buildFieldList(od);
        this.updateQuantityDocument();
        this.applyTypeSelection(od);
        this.updateSecondSizeState();
        boolean flag1 = isSizeTypeEnabled(od);
        if (flag1 && this.percentField != null) {
            this.percentField.setValue(od.getPercent());
        }

        // The plugin gets the strategy's config and the order type last, once the fields are in
        // place.
        AlgoConfig algoConfig = AlgoConfig.of(od.algoSettings().strategy());
        this.fractionBinder.setAlgoConfig(algoConfig);
        this.fractionBinder.setType(this.orderType);
        this.initialized = true;

    }

    private boolean isSizeOrderType() {
        // A null orderType, as in the constructor, matches none of the three filters and gives
        // false.
        return this.orderType == ColumnFilter.EXPLICIT ? true :
                this.orderType == ColumnFilter.FRACTIONAL ? true :
                        this.orderType == ColumnFilter.UNRESTRICTED;
    }

    private boolean isIceOrder() {
        return getApplication().marketRules().supportsExchange(this.orderType, "ICE");
    }

    /**
     * Only Shares allows decimals in the size document. Switching to another type first rewrites
     * the current text through setMainSizeText and then blocks decimal input.
     */
    private void updateQuantityDocument() {
        if (this.isSizeOrderType()) {
            Document document = this.mainSizeField.getDocument();
            if (document instanceof JtsDocument) {
                boolean decimalSizeAllowed = this.getSelectedQuantityType() == OrderDefault.DefaultQuantityType.Shares;

                if (!decimalSizeAllowed) {
                    try {
                        setMainSizeText(mainSizeField.getNativeText());

                    } catch (NumberFormatException e) {
                        // Example: "1,250" fails Double.parseDouble, so it is retried as "1250".
                        setMainSizeText(mainSizeField.getNativeText().replaceAll(",", StringUtils.EMPTY));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                ((JtsDocument) document).setDecimalAllowed(decimalSizeAllowed);

            }

        }
    }

    /**
     * Empty text is left as is. Otherwise the text is parsed as a double and replaced by the
     * Fraction's decimal form, unless that Fraction is invalid.
     */
    private void setMainSizeText(String field) {
        if (!CollectionUtils.isEmpty(field)) {
            Fraction limitValue = Fraction.of(Double.valueOf(Double.parseDouble(field)).doubleValue());
            if (!limitValue.isInvalid()) {
                this.mainSizeField.setText(limitValue.toDecimal().toString());
            }

        }
    }

    /**
     * Empty and unlisted types fall back to the shares item. A non-editable JComboBox ignores an
     * item outside its model, so for an aggregate order showing only the empty and shares items,
     * the empty item stays selected. Each handler then loads its value from the defaults.
     */
    private void applyTypeSelection(OrderDefault od) {
        QuantityTypeOption r;
        switch (od.getDefaultQuantityType()) {
            case Shares:
                r = this.sharesItem;
                break;
            case Amount:
                r = this.amountItem;
                break;
            case AllAvailableSize:
                r = this.allSizeItem;
                break;
            default:
                r = this.sharesItem;
        }

        this.typeComboBox.setSelectedItem(r);
        Iterator iterator = this.fieldHandlers.iterator();

        while (iterator.hasNext()) {
            OrderField x = (OrderField) iterator.next();
            x.applyDataToView(od);
        }

    }

    /**
     * Rebuilds the rows and handler list from scratch, with a new size field joined to the type
     * box, which is tagged as its "types" companion.
     */
    private void buildFieldList(OrderDefault od) {
        this.fieldGrid.removeAll();
        this.fieldHandlers.clear();
        this.mainSizeField = this.createMainSizeField();
        Box box = new Box(2);
        box.add(this.mainSizeField);
        box.add(Box.createHorizontalStrut(5));
        box.add(this.typeComboBox);
        this.mainSizeField.tag().attach(this.typeComboBox, "types");
        // Face-value orders get only the two face-value rows: no size, size limit, multiplier or
        // aggregate.
        if (od.getColumnFilter().usesFaceValue()) {
            this.addField(this.faceValueField, od);
            this.addField(this.secondFaceValueField, od);
        } else {
            // For aggregate orders the aggregate field leads, under the AGGREGATE_ROW label. For
            // other orders it is added last under its own tag, so it appears at most once.
            if (od.isAggregateOrder()) {
                this.addFieldRow(this.aggregateField, od, Tags.AGGREGATE_ROW);
            }

            if (od.visibility().sizeField().isVisible() && !od.isSizeHidden()) {
                // Tip size and main size rows skip the isAllowed test used by addFieldRow. They
                // depend only on size visibility, with FRACTIONAL adding the tip row first.
                if (od.getColumnFilter() == ColumnFilter.FRACTIONAL) {
                    Box box1 = new Box(2);
                    box1.add(this.tipSizeField);
                    box1.add(Box.createHorizontalStrut(5));
                    box1.add(this.sizeTypeComboBox);
                    ++this.componentCount;
                    this.fieldGrid.addRow(Tags.TIP_SIZE, box1, this.tipSizeField.tipTag().tooltip());
                    this.fieldHandlers.add(this.tipSizeField);
                }

                ++this.componentCount;

                Tag sizeTag;
                if (od.isAggregateOrder()) {
                    sizeTag = Tags.AGGREGATE_SIZE;
                } else if (od.getColumnFilter() == ColumnFilter.FRACTIONAL) {
                    sizeTag = Tags.FRACTIONAL_SIZE;
                } else {
                    sizeTag = Tags.SIZE;
                }

                this.fieldGrid.addRow(sizeTag, box, this.mainSizeField.tipTag().tooltip());
                this.fieldHandlers.add(this.mainSizeField);
            }

            // The size limit row exists only for ICE-capable types; saveToOrder checks the field's
            // parent before validating it.
            if (this.isIceOrder()) {
                this.addField(this.sizeLimitField, od);
            }

            this.addField(this.secondSizeField, od);
            this.addField(this.multiplierField, od);
            this.multiplierField.putClientProperty("PROPERTY_QUANTITY_MULTIPLIER_SETTINGS", Boolean.TRUE);
            boolean flag2 = od.isAggregateOrder();
            if (!flag2) {
                this.addField(this.aggregateField, od);
            }
        }

    }

    /**
     * A field refused by isAllowed gets no row, no count and no handler entry, so it is neither
     * loaded nor saved.
     */
    private void addFieldRow(OrderField x, OrderDefault od, Tag g) {
        if (x.isAllowed(od)) {
            ++this.componentCount;
            this.fieldGrid.addRow(g, x.fieldComponent(), x.tipTag().tooltip());
            this.fieldHandlers.add(x);
        }
    }

    private void addField(OrderField x1, OrderDefault od) {
        this.addFieldRow(x1, od, x1.tag());
    }

    /**
     * The size limit is checked only when its field sits in the grid, is enabled and has text. It
     * must be from 0 up to the main size: with a size of 100, a limit of 50 passes, while 150 or
     * -1 throws. An unparsable value throws the invalid-limit message.
     */
    public void saveToOrder(OrderDefault od) throws ValidationException {
        if (this.sizeLimitField.getParent() == this.fieldGrid && this.sizeLimitField.isEnabled() && StringUtils.isNotEmpty(this.sizeLimitField.getNativeText())) {
            int limitOrder;
            int icebergOrder;
            try {
                limitOrder = this.sizeLimitField.getValue();
                icebergOrder = this.mainSizeField.getValue();
                if (limitOrder < 0 || limitOrder > icebergOrder) {
                    throw new ValidationException(ExtendedMessages.SIZE_LIMIT_EXCEEDS_SIZE.text(), this);
                }
            } catch (ParseException p) {
                throw new ValidationException(Tags.INVALID_SIZE_LIMIT.text(), this);
            }
        }

        // Only boxes currently in the check-box panel are written; hidden options keep the values
        // the defaults already held.
        if (this.firstCheckBox.getParent() == this.quantityPanel) {
            od.setFirstOptionSelected(this.firstCheckBox.isSelected());
        }

        if (this.secondCheckBox.getParent() == this.quantityPanel) {
            od.setSecondOptionSelected(this.secondCheckBox.isSelected());
        }

        if (this.thirdCheckBox.getParent() == this.quantityPanel) {
            od.setThirdOptionSelected(this.thirdCheckBox.isSelected());
        }

        if (this.tagCheckBox.getParent() == this.quantityPanel) {
            od.setIceOptionSelected(this.tagCheckBox.isSelected());
        }

        // saveQuantity can return early after showing a message; saveSuperValue still runs
        // afterwards.
        this.saveQuantity(od);
        this.saveSuperValue(od);
    }

    private void saveSuperValue(OrderDefault od) throws ValidationException {
        // Runs only where the percent row could have been shown; the value is checked by
        // CashQuantityValue only while AlgoValidation is enabled.
        if (isSizeTypeEnabled(od) && this.percentField != null) {
            int superValueOrNull = this.percentField.getValue();
            if (AlgoValidation.isEnabled()) {
                CashQuantityValue.validate(superValueOrNull, this.percentField);
            }
            od.setPercent(superValueOrNull);
        }

    }

    private void saveQuantity(OrderDefault od) {
        // The empty choice, offered only to aggregate orders, stops the save with a message before
        // anything, including the type, is written.
        QuantityTypeOption selectedItem = (QuantityTypeOption) this.typeComboBox.getSelectedItem();
        if (selectedItem != null) {
            if (QuantityTypeOption.quantityTypeOf(selectedItem) == OrderDefault.DefaultQuantityType.Empty) {
                StringUtils.showMessage(ClientContext.instance().mainFrame(), Tags.EMPTY_QUANTITY_TYPE.text());
                return;
            }
            od.setDefaultQuantityType(QuantityTypeOption.quantityTypeOf(selectedItem));
        }

        boolean fractionalValue;
        // Fraction checks apply only to Shares. Amount and All Available Size go straight to the
        // field handlers.
        if (QuantityTypeOption.quantityTypeOf(selectedItem) == QuantityTypeOption.quantityTypeOf(this.sharesItem)) {
            Fraction fractional = Fraction.of(this.mainSizeField.getDouble());
            Fraction maxFraction = ClientContext.instance().sizeRules().maxFraction();

            if (od.getColumnFilter() == ColumnFilter.FRACTIONAL) {
                fractionalValue = fractional.isFractional();
                if (fractionalValue && fractional.value().remainder(tolerance.value()).signum() != 0) {
                    String message = ExtendedMessages.FRACTION_TOO_SMALL.with(new String[] {fractional.format(), tolerance.format()}).text();
                    StringUtils.showMessage(ClientContext.instance().mainFrame(), message);
                    return;
                }
            } else if (od.getColumnFilter() != ColumnFilter.UNRESTRICTED && maxFraction.decimalDigits() < fractional.decimalDigits()) {
                String message = Tags.MAX_DECIMAL_DIGITS.format(new String[] {Integer.toString(maxFraction.decimalDigits())});
                StringUtils.showMessage(ClientContext.instance().mainFrame(), message);
                return;
            }
        }

        // Each shown field writes its own value into the defaults, in row order.
        Iterator iterator = this.fieldHandlers.iterator();

        while (iterator.hasNext()) {
            OrderField x = (OrderField) iterator.next();
            x.scrapeDataFromView(od);
        }

    }

    @Override
    public boolean accepts(OrderDefault od) {
        boolean flag2 = od.isAggregateOrder();
        if (flag2) {
            return this.anyFieldChanged(od);
        }

        return od.isFirstOptionSelected() != this.firstCheckBox.isSelected() ||
                od.isThirdOptionSelected() != this.thirdCheckBox.isSelected() ||
                od.isSecondOptionSelected() != this.secondCheckBox.isSelected() ||
                od.isIceOptionSelected() != this.tagCheckBox.isSelected() ||
                (isSizeTypeEnabled(od) && this.percentField != null && od.getPercent() != this.percentField.getValue()) ||
                this.anyFieldChanged(od);
    }

    /**
     * Stops at the first changed handler; an empty list gives false.
     */
    private boolean anyFieldChanged(OrderDefault od) {
        Iterator iterator = this.fieldHandlers.iterator();

        OrderField x;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            x = (OrderField) iterator.next();
        } while (!x.hasChanged(od));

        return true;
    }

    /**
     * Sets up the type choices for these defaults. The aggregate branch needs an existing
     * selection, so on the very first load, with an empty model, an aggregate order takes the
     * general branch instead. There it gets shares and All Available Size, since aggregate orders
     * never get Amount. On later loads, aggregate Shares defaults get a lone, disabled shares
     * item; other aggregate defaults get an empty item, selected, before shares.
     */
    private void updateTypeComboBox(OrderDefault od, boolean aggregateOrder) {
        this.sharesItem = new QuantityTypeOption(od.sharesLabel(), OrderDefault.DefaultQuantityType.Shares, null);
        this.typeComboBox.setEnabled(true);
        List strings;
        if (aggregateOrder && this.typeComboBox.getSelectedItem() != null) {
            if (od.getDefaultQuantityType() == OrderDefault.DefaultQuantityType.Shares) {
                this.typeComboBox.setModel(new DefaultComboBoxModel(Stream.of(this.sharesItem).toArray()));
                this.typeComboBox.setEnabled(false);
            } else {
                QuantityTypeOption emptyItem = new QuantityTypeOption(StringUtils.EMPTY, OrderDefault.DefaultQuantityType.Empty, null);
                this.typeComboBox.setModel(new DefaultComboBoxModel(Stream.of(emptyItem, this.sharesItem).toArray()));
                this.typeComboBox.setSelectedItem(emptyItem);
            }
        } else {
            strings = new ArrayList();
            strings.add(this.sharesItem);
            if (!od.isAggregateOrder() && !od.isSharesOnly() && !od.isSizeOnly()) {
                strings.add(this.amountItem);
            }

            strings.add(this.allSizeItem);
            this.typeComboBox.setModel(new DefaultComboBoxModel(strings.toArray()));
        }

        // The tip size's type box only ever shows Amount and cannot be changed.
        this.sizeTypeComboBox.setModel(new DefaultComboBoxModel(Stream.of(this.amountItem).toArray()));
        this.sizeTypeComboBox.setEnabled(false);
    }

    /**
     * For Shares, whole sizes are compared as numbers via toLimitValue, and fractional sizes by
     * their text. Amount compares the stored amount with the field. All Available Size counts as
     * changed only if the defaults hold another type. The empty choice never counts as changed.
     */
    private boolean isQuantityChanged(OrderDefault od) {
        QuantityTypeOption selectedItem = (QuantityTypeOption) this.typeComboBox.getSelectedItem();
        OrderDefault.DefaultQuantityType type;
        OrderDefault.DefaultQuantityType shares;
        if (QuantityTypeOption.quantityTypeOf(selectedItem) == QuantityTypeOption.quantityTypeOf(this.sharesItem)) {
            if (od.getSizeFraction() == Fraction.NONE) {
                return this.toLimitValue(od.getSize()) != this.mainSizeField.getDouble();
            } else {
                return !StringUtils.areEqual(od.getSizeText(), this.mainSizeField.getText());
            }
        } else {
            type = QuantityTypeOption.quantityTypeOf(selectedItem);
            shares = QuantityTypeOption.quantityTypeOf(this.amountItem);
            if (type == shares) {
                return od.getAmount() != this.mainSizeField.getDouble();
            } else {
                type = QuantityTypeOption.quantityTypeOf(selectedItem);
                shares = QuantityTypeOption.quantityTypeOf(this.allSizeItem);
                if (type != shares) {
                    return false;
                } else {
                    type = od.getDefaultQuantityType();
                    shares = OrderDefault.DefaultQuantityType.AllAvailableSize;
                    return type != shares;
                }
            }
        }
    }

    /**
     * Text a size field shows for these defaults. Fractional shares use the stored size text.
     * Amount is truncated toward zero, so 2500.75 shows as "2500". All Available Size and Empty
     * show nothing, and unknown types are logged and show nothing.
     */
    private String getQuantityText(OrderDefault od) {
        OrderDefault.DefaultQuantityType type = od.getDefaultQuantityType();
        switch (type) {
            case Shares:
                if (od.hasFractionalSize() && od.getSizeFraction() != Fraction.NONE) {
                    return od.getSizeText();
                }
                // Integer.MAX_VALUE is shown as 0
                int i = od.getSize() == Integer.MAX_VALUE ? 0 : od.getSize();
                return Integer.valueOf(i).toString();
            case Amount:
                return Integer.toString((int) od.getAmount());
            case AllAvailableSize:
            case Empty:
                return StringUtils.EMPTY;
            default:
                logger.error("Unhandled DefaultQuantityType object {}", type);
                return StringUtils.EMPTY;
        }
    }

    /**
     * Writes a field's value into the defaults according to the selected type. The text is stored
     * with commas removed, or as "0" when empty, and the number is parsed from its string form.
     * Example: text "1,500" with number 1500.7 gives size 1500 and size text "1500". All Available
     * Size and Empty write nothing.
     */
    private void saveQuantityValue(OrderDefault od, String string, Object number) {
        QuantityTypeOption selectedItem = (QuantityTypeOption) this.typeComboBox.getSelectedItem();
        if (StringUtils.isEmpty(string)) {
            string = "0";
        } else {
            string = string.replaceAll(",", StringUtils.EMPTY);
        }

        String sizeText = string;
        double value = Double.parseDouble(number.toString());
        OrderDefault.DefaultQuantityType type;
        OrderDefault.DefaultQuantityType shares;
        if (QuantityTypeOption.quantityTypeOf(selectedItem) == QuantityTypeOption.quantityTypeOf(this.sharesItem)) {
            // The double ceiling maps back to 0, mirroring getQuantityText; other values are
            // truncated toward zero by the int cast.
            int integer = value != 1.7976931348623157E308D ? (int) value : 0;
            od.setSize(integer);
            od.setSizeText(sizeText);
        } else {
            type = QuantityTypeOption.quantityTypeOf(selectedItem);
            shares = QuantityTypeOption.quantityTypeOf(this.amountItem);
            if (type == shares) {
                od.setAmount(value);
            }
        }

    }

    /**
     * Unlike getQuantityType, this casts directly and passes a null selection on to
     * quantityTypeOf.
     */
    OrderDefault.DefaultQuantityType getSelectedQuantityType() {
        QuantityTypeOption selectedItem = (QuantityTypeOption) this.typeComboBox.getSelectedItem();
        return QuantityTypeOption.quantityTypeOf(selectedItem);
    }

    /**
     * Callback for the plugin's answer: true clears the key, false reports it.
     */
    private void setFieldValue(String key, Boolean enabled) {
        if (enabled) {
            this.settings.clear(key);
        } else {
            this.settings.report(key);
        }
    }

    /**
     * Toggling the ICE option enables or clears the size limit before the keys are refreshed, so
     * the refresh sees the new state.
     */
    private void onTypeChanged(ActionEvent actionEvent) {
        this.updateSecondSizeState();
        this.updateControls();
    }

    /**
     * The document is switched last, after updateMainSizeState may have emptied the field.
     */
    private void onSizeTypeChanged(ActionEvent actionEvent) {
        this.updateMainSizeState();
        this.updateControls();
        this.updateQuantityDocument();
    }

    private void onChange(ActionEvent actionEvent) {
        this.updateControls();
    }

    /**
     * Package-level static entry points that expose private fields and methods of a given panel to
     * other code in this package.
     */
    static double limitValueOf(OrderDefaultsPanel3 q, int i) {
        return q.toLimitValue(i);
    }

    static FaceValueField faceValueOf(OrderDefaultsPanel3 q) {
        return q.faceValueField;
    }

    static MkSizeDataField secondSizeOf(OrderDefaultsPanel3 q) {
        return q.secondSizeField;
    }

    static CommaListField multiplierOf(OrderDefaultsPanel3 q) {
        return q.multiplierField;
    }

    static Logger getLogger() {
        return logger;
    }

    static FaceValueField secondFaceValueOf(OrderDefaultsPanel3 q) {
        return q.secondFaceValueField;
    }

    static SizeDataField sizeLimitOf(OrderDefaultsPanel3 q) {
        return q.sizeLimitField;
    }

    static NumericField aggregateOf(OrderDefaultsPanel3 q) {
        return q.aggregateField;
    }

    /**
     * Runs updateControls on the given panel.
     */
    static void saveOrderFor(OrderDefaultsPanel3 q) {
        q.updateControls();
    }

    static String quantityTextOf(OrderDefaultsPanel3 q, OrderDefault od) {
        return q.getQuantityText(od);
    }

    static boolean quantityChangedOf(OrderDefaultsPanel3 q, OrderDefault od) {
        return q.isQuantityChanged(od);
    }

    static void saveQuantityValueOf(OrderDefaultsPanel3 q, OrderDefault od, String string, Object number) {
        q.saveQuantityValue(od, string, number);
    }

    static boolean isSizeOrderTypeOf(OrderDefaultsPanel3 q) {
        return q.isSizeOrderType();
    }

    static ColumnFilter orderTypeOf(OrderDefaultsPanel3 q) {
        return q.orderType;
    }

    static DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    /**
     * Returns the tip size field, not the main size field.
     */
    static MkSizeDataField sizeFieldOf(OrderDefaultsPanel3 q) {
        return q.tipSizeField;
    }

    static ClientContext applicationAccess() {
        return getApplication();
    }
}
