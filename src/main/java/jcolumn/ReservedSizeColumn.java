/*
 * Displays and edits an order's display size, the DisplaySize attribute, in a table column.
 * onEditorCreated builds one delayed combo and two text documents. For each cell, updateTextField
 * picks one of the documents and calls setupCombo, which fills the choice list from the contract's
 * size display and may attach a wand provider. Typed values are normalized by parseSize in
 * setValue, and applyValue stores trimmed text through setSize, which validates it and writes the
 * attribute or, for algo orders, hands the size to AlgoTradeHelper. Most helpers branch on
 * Column's release or debug mode.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.DisplaySize;
import norrivio.attribs.Hidden;

import java.awt.Component;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.text.Document;

import jclient.ClientContext;
import jclient.Contract;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.model.ColumnSizing;
import jcolumn.model.ComboChoice;
import jcolumn.wand.ReservedSizeWand;

import ji18n.Language;

import talnozo.Fraction;
import talnozo.MarketRules;
import talnozo.SizeEditorRule;

import jtable.basic.CellContext;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;
import veldaren.JTSDelayedCombo;
import veldaren.table.ComboListPopup;
import veldaren.table.EditorComponent;
import veldaren.text.lookup.SelectDocument;

import jutils.Quantity;
import jutils.StringUtils;

import feature.algotrader.AlgoTradeHelper;
import feature.market.FaceValueDisplay;
import feature.market.ISizeDisplay;

import qmor.orders.AdditionalParameterType;

import trader.common.tag.Tags;
import trader.common.ValidationException;
import trader.common.document.DocumentFactory;
import trader.order.OrderSizes;

public class ReservedSizeColumn
    extends AttributeColumn
{
    /* CONSTRUCTION */
    ReservedSizeColumn() {
        super(DisplaySize.INSTANCE, ColumnType.RESERVED_SIZE);
        setAlignment(4);
        setPreferredWidth(70);
    }

    @Override
    public void initialize(
        final ClientContext container,
        final Layout        layout,
        final int           defaultWidth
    ) {
        super.initialize(container, layout, defaultWidth);
    }

    /* VISIBILITY */
    @Override public boolean isVisibleFor(OrderRow row) {
        boolean releaseMode = Column.isReleaseMode();
        // In every mode the row needs an order with the attribute set. Release mode also requires
        // the superclass hasAttributes check to pass.
        boolean result = row.getOrder() != null && getAttribute().isSet(row.getOrder());

        if (releaseMode) {
            if (!result) return false;
            result = super.hasAttributes(row, false, new Attribute[]{getAttribute()});
        }
        return result;
    }

    /* EDITING */

    @Override protected void onEditorCreated() {

        // Order matters: the combo must exist before the editor model that wraps it, and
        // initHotList must run before the hot-list popup's model is read for the lookup document.
        delayedCombo = new JTSDelayedCombo();
        comboModel = new ReservedSizeComboEditor(this, delayedCombo);
        delayedCombo.initHotList((EditorComponent) comboModel);

        SelectDocument lookupDocument = new SelectDocument<>(delayedCombo, delayedCombo.hotListPopup().getModel());

        // textDocument layers a DigitPrefixFilter over the lookup document and a fresh factory
        // document. plainDocument is a separate factory document with no lookup layer.
        textDocument     =
        new DigitPrefixFilter(
                lookupDocument,
                DocumentFactory.create(4, false)
        );
        plainDocument =
            (DocumentFactory.create(4, false));

        // The cell editor wraps the same combo that updateTextField and getCombo later use.
        setCellEditor(new JTSCellEditor(delayedCombo));
    }

    @Override public TableCellEditor getCellEditorFor(final CellContext ctx, final Object value) {

        TableCellEditor editor = super.getCellEditorFor(ctx, value);

        /* Init rules */
        final OrderRow order = (OrderRow) value;
        // Rows without an order get the superclass editor with no size rule applied.
        final Order order2 = order.getOrder();
        if (order2 != null) applyEditorRule(editor, new SizeEditorRule(order2, 1, DisplaySize.getSizeRule(order2)));

        return editor;
    }

    /* DATA MODEL */

    @Override
    public void updateTextField(
        final CellContext  ctx,
        final Object       value,
        final Component    editor,
        final boolean      selected
    ) {
        // The row must have an order, because getOrder and getContract are used here without null
        // checks.
        final OrderRow orderRow = (OrderRow) value;
        boolean isDebugMode = Column.isDebugMode();

        final Order order = orderRow.getOrder();
        final Contract contract = order.getContract();

        final String value2          = (String) extractValue(orderRow);
        final ISizeDisplay display = contract.getRules().getSizeDisplay();
        final JTSDelayedCombo combo = delayedCombo;
        final boolean hasSizeRules = Contract.hasSizeRules(contract);

        // In debug mode, contracts with size rules get the plain document. Otherwise only
        // contracts without size rules whose display is in face-value mode get it, and all others
        // get the filtered text document.
        if (isDebugMode)
             combo.setDocument(hasSizeRules ? plainDocument : textDocument);
        else if (!hasSizeRules && display.getMode().isFaceValue())
             combo.setDocument(plainDocument);
        else combo.setDocument(textDocument);

        setupCombo(delayedCombo, order, DisplaySize.getSizeRule(order), value2, orderRow.isEditable());
    }

    public static void setupCombo(
        final JTSCombo combo,
        final Order order,
        final int rule,
              String valueText,
        final boolean editable
    ) {
        final Contract contract = order.getContract();
        ISizeDisplay display = contract.getRules().getSizeDisplay();
        final boolean releaseMode = Column.isReleaseMode();
        combo.setText(valueText);

        final int  defaultQty = order.getContract().getDefaultSize();
        final int  minSize = minOf(rule, defaultQty);
        // The start quantity is the parsed text if pickSize accepts it and minSize otherwise, then
        // rounded by roundToIncrement against the contract's default size.
        Quantity defaultPartialTradeRule =
            Quantity.of(
                (long) OrderSizes.roundToIncrement(
                    pickSize(
                          MarketRules.parseSize(valueText, order.getContract()),
                          rule,
                          minSize
                    ),
                    defaultQty
                )
            )
        ;

        final Quantity partialTradeRule =
            defaultPartialTradeRule
            ;

        // Adds one order increment to the start quantity. Every branch below builds its choice
        // list around this incremented value.
        final Quantity  partialTradeRule2 =
            partialTradeRule.plus(order.getIncrement())
            ;

        // The second setChoices argument is the shown text. It is formatted from the incremented
        // quantity, except in the release-mode fractional or face-value branch, which formats the
        // unincremented quantity as a face value.
        if (releaseMode) {
            if (Contract.hasSizeRules(order.getContract()))
                combo.setChoices(
                        getChoicesForSize(order, display, partialTradeRule2, rule),
                        display.format(partialTradeRule2)
                );
            else if (display.getMode().isFractional() || display.getMode().isFaceValue())
                combo.setChoices(
                        getChoicesForSize(order, display, partialTradeRule2, rule),
                        display.formatFaceValue(partialTradeRule)
                );
            else
                combo.setChoices(
                        getChoicesForSize(order, display, partialTradeRule2, rule),
                        display.format(partialTradeRule2)
                );
        } else if (Contract.hasSizeRules(order.getContract())) {
            combo.setChoices(
                    getChoicesForSize(order, display, partialTradeRule2, rule),
                    display.formatFaceValue(partialTradeRule)
            );
            combo.setChoices(
                    getChoicesForSize(order, display, partialTradeRule2, rule),
                    display.format(partialTradeRule2)
            );
        } else
        combo.setChoices(
                getChoicesForSize(order, display, partialTradeRule2, rule),
                display.format(partialTradeRule2)
        );

        // Read-only rows stop here with text and choices only: no sizing, hot-list selection or
        // wand provider.
        if (!editable) return;

        // In release mode the wand provider is attached only when ComboListPopup reports shares
        // enabled. Outside release mode it is always attached.
        if (releaseMode) {
        ColumnSizing.apply(combo, order, DisplaySize.INSTANCE);
        combo.  hotListPopup(). selectItemByText(valueText);
        if (!ComboListPopup.isSharesEnabled()) return;
        }
        /* Init wand values */
        combo.wandValuesProvider(new ReservedSizeWand(partialTradeRule, combo, display, order));
    }

    public static List getChoices(final Order order, final ISizeDisplay display, final Quantity partialTradeRule) {
        // Same as getChoicesForSize, with the rule taken from the order's DisplaySize size rule.
        return getChoicesForSize(order, display, partialTradeRule, DisplaySize.getSizeRule(order));
    }

    public static List getChoicesForSize(
        final Order               order,
        final ISizeDisplay        display,
        final Quantity            partialTradeRule,
        final int                 rule
    ) {
        // Passes the order's total size and size context to the size display along with the
        // quantity and rule.
        return display.getChoices(order.getTotalSize(), order.getSizeContext(), partialTradeRule, rule);
    }

    /* DATA ACCESS */

    @Override
    public Object extractValue(final OrderRow order) {
        // In release mode an algo order returns AlgoTradeHelper's display size, and other rows
        // show the HIDDEN tag when HiddenColumn marks them. Outside release mode the algo flag
        // alone decides, so algo orders show the HIDDEN tag.
        boolean releaseMode = Column.isReleaseMode();
        boolean hidden = order.getOrder().isAlgoOrder();
        if (releaseMode)
            {
        if (hidden)
            return AlgoTradeHelper.getDisplaySize(order.getOrder());
        hidden = HiddenColumn.isHiddenRow(order);
            }
        return hidden
            ? Tags.HIDDEN.getText()
            : super.extractValue(order);
    }

    /* VALUE SETTER */
    @Override
    public void setValue(
        final CellContext ctx,
        final Object value,
        final Object newValue
    ) {
        try {
            // The new value is normalized by parseSize against the row's order first. A
            // ValidationException is handled here through handle() and does not propagate.
            super.setValue(ctx, value, (Object) parseSize(String.valueOf(newValue), ((OrderRow) value).getOrder()));
        } catch (final ValidationException s) {
            s.handle();
        }
    }

    @Override
    protected void applyValue(final CellContext b, final Object value, final Object newValue) throws ValidationException {
        final OrderRow orderRow = (OrderRow) value;
        final Order order = orderRow.getOrder();

        final String str2 = toTrimmedString(newValue);
        // The header text is passed as the name that OrderSizes.validateSize reports against.
        setSize(str2, order, headerText);
    }

    /*
        FACE VALUE RESERVED SIZE CALCULATION FROM PASSED STRING
    */

    public static String parseSize(String str, final Order order)
        throws ValidationException
    {
        boolean releaseMode = Column.isReleaseMode();
        // Integer.MAX_VALUE means no size was parsed. It stays when the text is empty or matches
        // the HIDDEN tag, and then the method returns an empty string.
        int                 volumeAbsolute                         =
            Integer.MAX_VALUE
        ;
        boolean       isHiddenText =
            false
        ;

        try {
            final boolean hasText = StringUtils.isNotEmpty(str);
            // debug mode only reports whether any text was given
            if (!releaseMode) return String.valueOf(hasText ? 1 : 0);
            if (hasText)
            {
                str = str.trim();
                isHiddenText =
                str.equalsIgnoreCase(Tags.HIDDEN.getText())
                ;
                // Face-value contracts without size rules parse through FaceValueDisplay and keep
                // the fraction's scale. All other contracts go through MarketRules.parseMarket.
                if (!isHiddenText)
                    volumeAbsolute =
                    !Contract.hasSizeRules(order.getContract())
                    && order.getContract().getRules().getSizeDisplay().getMode().isFaceValue()
                         ? FaceValueDisplay.parseFaceValue(str).getScale()
                         : MarketRules.parseMarket(str, order.getContract())
                    ;
            }
            // Parsing has side effects. An algo order's display size is reset to 0. For other
            // orders the Hidden attribute is set to whether the HIDDEN tag was typed, but only
            // when Hidden is enabled and the stored value differs.
            if (order.isAlgoOrder())
                AlgoTradeHelper.setDisplaySize(order.getId(), 0);
            else if (Hidden.INSTANCE.isEnabled(order)
                     && Hidden.INSTANCE.getBoolean(order) != isHiddenText)
                order.setAttribute(Hidden.class, isHiddenText);

            if (volumeAbsolute == Integer.MAX_VALUE) return "";
            // Contracts with size rules get the plain integer. Others get the face-value
            // formatting of that quantity.
            final String str2 =
                Contract.hasSizeRules(order.getContract())
                   ? String.valueOf(volumeAbsolute)
                   : order.getContract().getRules().getSizeDisplay().formatFaceValue(Quantity.of((long) volumeAbsolute));
            return str2;
        } catch (final ValidationException ex) {
            // wrapError returns the exception unchanged, so the same ValidationException is
            // rethrown.
            throw wrapError(ex);
        }
    }

    public static void setSize(String str, final Order order, final String parseFrom)
        throws ValidationException
    {
        boolean releaseMode = Column.isReleaseMode();
        final boolean faceValueSize = order.getContract().getSettings().isFaceValueSize();
        // Outside release mode nothing is validated or written.
        if (!releaseMode) return;

        // Face-value path: the text is parsed as a fraction, normalized by the size display,
        // checked by DisplaySize.validate and OrderSizes.validateSize, and the normalized scale is
        // stored. Empty text falls through to the generic path.
        if (faceValueSize && StringUtils.isNotEmpty(str))
            {
                final ISizeDisplay display = order.getContract().getRules().getSizeDisplay();
                final Fraction texy =
                    FaceValueDisplay.parseFaceValue(str);
                final Fraction qty = display.normalize(texy);
                DisplaySize.INSTANCE.validate(String.valueOf(qty), order, order.getSource());
                final String verificationError = OrderSizes.validateSize(parseFrom, texy, str, order);
                if (StringUtils.isNotEmpty(verificationError)) throw new ValidationException(verificationError);
                order.setAttribute(DisplaySize.INSTANCE.getClass(), qty.getScale());
                return;
            }
        // Generic path: the raw text is validated. Algo orders send the parsed size to
        // AlgoTradeHelper only when isInRange accepts it, and other orders store the text with
        // their size context.
        DisplaySize.INSTANCE.validate(str, order, order.getSource());
        if (order.isAlgoOrder()) {
            final int size = DisplaySize.INSTANCE.parseValue(str, order);
            if (StringUtils.isInRange(size)) AlgoTradeHelper.setDisplaySize(order.getId(), size);
            return;
        }
        order.setAttributeText(DisplaySize.INSTANCE.getClass(), str, order.getSizeContext());
    }

    /* OPTION GROUP */

    @Override public AdditionalParameterType getAdditionalParameterType(OrderRow row){
        boolean isDebugMode = Column.isDebugMode();
        // Outside debug mode, order types that exclude additional parameters return EXCLUDE. Every
        // other case, including all of debug mode, defers to the superclass.
        if (!isDebugMode)
        if (row.getOrder().getOrderType().excludesAdditionalParameters()) {
            return AdditionalParameterType.EXCLUDE;
        }
        return super.getAdditionalParameterType(row);
    }

    /* COMPUTATIONS */

    public static int minOf(final int rule, final int defaultPartialTradeRule) {
        boolean releaseMode = Column.isReleaseMode();
        // Starts from half the rule by integer division, rounded down against the default size.
        // Only in release mode, and only when that gives 0 with a rule of at least 1, the smaller
        // of rule and default is used instead. For example, with rule 1 and default 100, 1/2 is 0,
        // and if rounding also gives 0 the result is min(1, 100) = 1.
        final int maxVolume                         =
            OrderSizes.roundDown(rule / 2,
            defaultPartialTradeRule
            );
            if (releaseMode)
            if (0 == maxVolume)
            if (1 <= rule)
            return Math.min(rule, defaultPartialTradeRule);
        return maxVolume;
    }

    private static int pickSize(final int suggested, final int rule, final int defaultRule) {
        boolean isDebugMode = Column.isDebugMode();
        final boolean valid = StringUtils.isValidSize(suggested);
        if (isDebugMode) return valid ? 1 : 0;
        // Example: suggested 500, rule 1000, default 100 gives 500. Suggested 1500 exceeds the
        // rule and gives 100, and suggested 0 also gives 100.
        int result            = valid ? suggested : defaultRule;
        if (result == 0 || result > rule)
            result = defaultRule;
        return result;
    }

    /* TOOLTIP */
    @Override public String getHeaderToolTipText(CellContext ctx) {
        // The header tip is reloaded from the language bundle on each call, before the superclass
        // builds its text.
        setHeaderToolTip(Language.getString("Column_Tip_37"));
        return super.getHeaderToolTipText(   ctx);
    }

    /**
     * Returns the combo field, which stays null until onEditorCreated has assigned it.
     */
    static JTSDelayedCombo getCombo(final ReservedSizeColumn column) {
        return column.delayedCombo;
    }

    /**
     * Editor objects are transient, so they are not serialized with the column and are assigned
     * only in onEditorCreated.
     */
    private transient JTSDelayedCombo delayedCombo;
    private
    transient EditorComponent<ComboChoice> comboModel;
    private transient Document             textDocument;
    private transient Document            plainDocument;
  private static ValidationException wrapError(ValidationException ex){return ex;}
}
