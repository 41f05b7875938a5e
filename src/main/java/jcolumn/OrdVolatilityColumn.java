/*
 * Displays and edits an order's volatility as a table column. extractValue turns the order's
 * stored or model volatility into display text. updateTextField reads that same text back to
 * center a combo of choices on it. setCellValue parses edited text, stores it as a fraction on the
 * order and reprices the order through the context's option model. Double.MAX_VALUE marks "no
 * volatility" throughout, and updateTextField needs onEditorCreated to have run first so the combo
 * exists.
 */
package jcolumn;

import norrivio.attribs.Volatility;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Expiry2;
import jclient.Order;
import jclient.Record;
import jclient.TableRow;

import jfix.VolType;

import ji18n.Language;

import syvivio.OrderType;
import jtable.basic.CellContext;
import jutils.StringUtils;
import optionmodel.ModelEvaluation;
import optionmodel.order.EquityOptionModelCache;
import trader.common.document.DocumentFactory;
import trader.common.tag.Tags;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;

/**
 * Column showing and editing the volatility of an order.
 */
public class OrdVolatilityColumn extends OrderColumn implements VolatilityControl {

    /**
     * Created once in onEditorCreated, then refilled by updateTextField for each row; transient,
     * so it is not serialized with the column.
     */
    private transient JTSCombo volatilityCombo = null;

    OrdVolatilityColumn() {
        super(3350, ColumnSpec.VOLATILITY);
        setAlignment(SwingConstants.RIGHT);

        setForeground2(Color.black);
        setBackground(Color.white);
    }

    @Override
    public void initialize(final ClientContext clientContext, final Layout l, final int columnId) {
        // The id 3350 from the constructor is passed on whatever columnId is given.
        super.initialize(clientContext, l, 3350);

        setHeaderText(Language.get("Volatility"));
    }

    @Override
    public boolean isRequired() {
        return getLayout().isVolatilityRequired();
    }

    @Override
    public void renderCell(final TableRow row, final boolean isSelected, final Component comp) {
        final Order order = row.getOrder();
        // Edit colors are applied only to an existing, modifiable order whose volatility the
        // option model cache allows editing; other rows keep default rendering.
        if (order == null) {
            return;
        }
        if (order.isModifiable() == false) {
            return;
        }
        if (EquityOptionModelCache.isVolatilityEditable(row.getOrder())) {
            applyColors2(comp);
        }
    }

    @Override
    protected void onEditorCreated() {
        // updateTextField feeds in text from extractValue, which for mixed combo orders is the
        // mixed marker; this override drops it, so the editor keeps its previous text.
        volatilityCombo = new JTSCombo() {
            @Override
            public void setText(final String text) {
                if (Tags.MIXED_VOLATILITY.getText().equals(text)) {
                    return; // the mixed-volatility marker is never put into the editor
                }
                super.setText(text);
            }
        };
        volatilityCombo.setDocument(DocumentFactory.create(4, false));
        setCellEditor(new JTSCellEditor(volatilityCombo));
    }

    @Override
    public boolean isEditable(final CellContext cellContext, final Object anObject) {
        return EquityOptionModelCache.isVolatilityEditable(((TableRow) anObject).getOrder());
    }

    /**
     * Removes the percent signs from the given string when one follows other text.
     * eg: "25%" will be converted to "25".
     *
     * @param str the string
     * @return the new string
     */
    private static String stripPercent(final String str) {
        // Only a '%' after the first character triggers stripping, and then every '%' is removed:
        // '2%5%' gives '25', but '%25' is returned unchanged.
        if ((str != null) && (str.indexOf("%") > 0)) {
            return str.replaceAll("%", "");
        }
        return str;
    }

    @Override
    public void updateTextField(final CellContext cellContext, final Object value,
                                final Component c, final boolean isSelected) {
        try {
            final TableRow mr = (TableRow) value;
            final Order order = mr.getOrder();
            // Starting from the displayed text makes the editor see the same N/A handling,
            // blanking and mixed marker as the cell.
            final String orderVol = stripPercent(toTrimmedString(extractValue(mr)));

            // A volatility-type order under the option model with no available volatility gets an
            // empty, disabled editor instead of choices.
            if ((EquityOptionModelCache.isOptionModelEnabled(order)) &&
                    (StringUtils.isEqual(orderVol, "N/A")) &&
                    (order.getOrderType() == OrderType.VOLATILITY)) {
                volatilityCombo.setText("");
                volatilityCombo.setComboEnabled(false);
                return;
            }

            // add options
            final List<String> volList = new ArrayList<String>();
            // MAX_VALUE means no center has been found yet; the implied or parsed volatility
            // replaces it below.
            double conservativePriceVolatility = java.lang.Double.MAX_VALUE;

            // Blank text, or the not-available tag compared case-insensitively, counts as missing.
            boolean isNAExisting = StringUtils.isEmpty(StringUtils.nullToEmpty(orderVol).trim());
            if (isNAExisting == false) {
                if (Tags.NOT_AVAILABLE.getText().equalsIgnoreCase(orderVol)) {
                    isNAExisting = true;
                }
            }

            // without a volatility, fall back to the one implied by the order price
            boolean noVolatility = isNAExisting;
            // Implied volatility is tried only when the order price is valid; otherwise
            // noVolatility stays true and the editor is disabled unless the volatility is mixed.
            if (isNAExisting) {
                final double orderPrice = order.getRecord().getPrices().getPrice(Record.PriceUsage.PRICE_ORDER);
                if (StringUtils.isValid(orderPrice)) {
                    conservativePriceVolatility = getContext().getOptionModel().impliedVolatility(order, orderPrice);
                    noVolatility = StringUtils.isValid(conservativePriceVolatility) == false;
                }
            }

            // Mixed combo volatility centers the choices on the user volatility attribute and
            // skips the missing-value check.
            if (EquityOptionModelCache.isOptionModelEnabled(order) && order.getComboVolatility().isMixed()) {
                conservativePriceVolatility = order.getAttributes().getVolatility(); // User volatility
            } else {
                if (noVolatility) {
                    volatilityCombo.setText("");
                    volatilityCombo.setComboEnabled(false);
                    return;
                }

                if (conservativePriceVolatility == java.lang.Double.MAX_VALUE) {
                    // The displayed text is a percentage, so '25' becomes a center of 0.25.
                    conservativePriceVolatility = StringUtils.parseDouble(orderVol) / 100.0;
                }
            }

            final String fifty = Expiry2.formatVolatility(conservativePriceVolatility,
                    order.getAttributes().getVolatilityFormat(), Expiry2.choiceFormat(true));

            // Scaled by 100 like the center: a format step of 1 gives 0.01.
            double certainWindowVolatilityOrder =
                    Expiry2.getVolatilityStep(order.getAttributes().getVolatilityFormat()) / 100.0;

            // 17 choices around the current volatility, negative ones left out
            for (int i = 17; i > 0; i--) {
                // i runs from 17 down to 1, so offsets go from +8 to -8 steps; center 0.25 with
                // step 0.01 lists 0.33 down to 0.17, and a low center loses the choices below
                // zero.
                final double strToCheck = conservativePriceVolatility + certainWindowVolatilityOrder * (i - 9);
                if (strToCheck >= 0) {
                    volList.add(Expiry2.formatVolatility(strToCheck, order.getAttributes().getVolatilityFormat(),
                            Expiry2.choiceFormat(true)));
                }
            }

            // Choices are applied only when the cell showed a volatility; on the
            // implied-volatility path the list is built but not used.
            if (isNAExisting == false) {
                volatilityCombo.setChoices(volList, fifty);
            }
        } catch (Exception e) {
            // Any exception while building the choices leaves the combo disabled.
            volatilityCombo.setComboEnabled(false);
        }
    }

    /**
     * Returns the volatility of the row's order formatted for display.
     *
     * @param value the table row
     * @return the formatted volatility, or an empty string
     */
    @Override
    public final Object extractValue(final TableRow value) {
        final TableRow mr = value;

        String volatilityAsPct;

        final Order order = mr.getOrder();
        // Non-synthetic orders with hidden or disabled volatility display blank; synthetic orders
        // skip this check.
        if (Order.isSynthetic(order) == false
                && (order.getAttributes().isVolatilityHidden() || order.getAttributes().isVolatilityDisabled())) {
            volatilityAsPct = null;
        } else if (EquityOptionModelCache.isOptionModelEnabled(order) && order.getComboVolatility().isMixed()) {
            volatilityAsPct = Tags.MIXED_VOLATILITY.getText();
        } else {
            // Model volatility, computed per order type and action, is used when the cache says
            // so; otherwise the stored attribute is formatted.
            if ((EquityOptionModelCache.usesModelVolatility(order))) {
                double volatility = getContext().getOptionModel().modelVolatility(order, order.getOrderType(), order.getAction());
                volatilityAsPct = Expiry2.formatVolatility(volatility, order.getAttributes().getVolatilityFormat(),
                        Expiry2.displayFormat(false));

            } else {
                volatilityAsPct = Expiry2.formatVolatility(order.getAttributes().getVolatility(),
                        order.getAttributes().getVolatilityFormat(), Expiry2.displayFormat(false));
            }
        }
        // Null becomes an empty string, and 'N/A' is blanked too when the cache hides
        // not-available values for the order.
        if (volatilityAsPct == null) {
            volatilityAsPct = "";
        } else if (StringUtils.isEqual("N/A", volatilityAsPct)) {
            if (EquityOptionModelCache.hidesNotAvailable(order)) {
                volatilityAsPct = "";
            }
        }
        return volatilityAsPct;
    }

    @Override
    public String getToolTipText(final CellContext cellContext, final Object value, final MouseEvent me) {
        final Order order = ((TableRow) value).getOrder();
        // Tooltips appear only for option-model orders, built from the legs, symbol, user
        // volatility, format and currency.
        if (EquityOptionModelCache.isOptionModelEnabled(order) == false) {
            return null;
        }

        return order.getComboVolatility().getToolTip(order.getLegs(), order.getContract().getSymbol(),
                order.getAttributes().getVolatility(), order.getAttributes().getVolatilityFormat(), order.getCurrency());
    }

    @Override
    public final void setCellValue(final CellContext cellContext, final Object value,
                                   final Object newValue) {
        final TableRow mr = (TableRow) value;

        if (isVisibleFor(newValue, mr) == false) {
            return;
        }

        final Order order = mr.getOrder();
        final String volFromEdit = stripPercent(toTrimmedString(newValue));

        // Decides whether clearing the volatility needs the require message.
        final boolean user = order.getOrderType().requiresVolatility();

        boolean invalidVol = true;
        double volatility = java.lang.Double.MAX_VALUE;

        // A parse failure leaves volatility at MAX_VALUE and invalidVol true; a negative number is
        // also invalid.
        try {
            volatility = StringUtils.parseDouble(volFromEdit);
            invalidVol = volatility < 0;
        } catch (Exception ignore) {
        }

        // Invalid input clears the volatility in both the attribute map and the attributes object.
        // Non-empty text then gets the Page_Inf_VOL message; empty text gets the require message
        // only when the type requires volatility and the old value differs.
        if (invalidVol) {
            final double existingVol = order.getAttributes().getVolatility();
            order.setAttribute(Volatility.class, java.lang.Double.MAX_VALUE);
            order.getAttributes().setVolatility(java.lang.Double.MAX_VALUE);

            if (StringUtils.isNotEmpty(volFromEdit)) {
                applyAttribute(mr, Volatility.ID, Language.get("Page_Inf_VOL"), volFromEdit);
            } else if (user && existingVol != Volatility.fromPercent(volatility)) {
                applyAttribute(mr, Volatility.ID,
                        Language.get("Require_limit_volatility"), volFromEdit);
            }
            return;
        }

        if (EquityOptionModelCache.isVolatilityEditable(order)) {
            // Stored as a fraction in both places before evaluating, because the evaluation is
            // handed the value read back from the attributes.
            order.setAttribute(Volatility.class, Volatility.fromPercent(volatility));
            order.getAttributes().setVolatility(Volatility.fromPercent(volatility));

            if (EquityOptionModelCache.isOptionModelEnabled(order)) {
                // A single edited value replaces mixed combo volatility, so the mixed state is
                // reset.
                if (order.getComboVolatility().isMixed()) {
                    order.getComboVolatility().reset();
                }
            }
            final ModelEvaluation mm = getContext().getOptionModel().evaluate(order,
                    order.getAttributes().getVolatility());

            // Writing back the model's price and underlying price makes a volatility edit reprice
            // the order.
            order.setPrice(mm.getPrice());
            order.getAttributes().setUnderlyingPrice(mm.getUnderlyingPrice());
            return;
        }

        // When volatility is not editable, a valid input is discarded and the volatility cleared.
        order.setAttribute(Volatility.class, java.lang.Double.MAX_VALUE);
        order.getAttributes().setVolatility(java.lang.Double.MAX_VALUE);
    }

    @Override
    public String getIdentifier(final CellContext cellContext) {
        // The identifier is reset from the language table on every call before the superclass
        // returns it.
        setIdentifier(Language.get("Ord_Volatility_Tip"));
        return super.getIdentifier(cellContext);
    }

    @Override
    public boolean isVolatilityEnabled() {
        return getContext().getSettings().isVolatilityEnabled();
    }

    @Override
    public void setVolatilityUp() {
        // Up and down are kept in the context's volatility settings, not in this column.
        getContext().getSettings().getVolatilitySettings().setVolType(VolType.UP);
    }

    @Override
    public void setVolatilityDown() {
        getContext().getSettings().getVolatilitySettings().setVolType(VolType.DOWN);
    }
}
