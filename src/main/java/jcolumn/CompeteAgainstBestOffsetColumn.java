/*
 * Edits an order's compete-against-best-offset attribute through a combo box. onEditorCreated
 * builds the combo, and updateTextField then fills it with "UpToMid" plus the options that the
 * market rules derive from the current value. An edit goes through applyValue, which trims the
 * input and hands it to resolveValue. resolveValue accepts "UpToMid" or a positive price within
 * limits, and applyValue stores any non-blank result on the order. extractValue and shouldInclude
 * limit display and inclusion to orders the attribute applies to.
 */
package jcolumn;

import static jutils.StringUtils.EMPTY;
import static jutils.StringUtils.isBlank;
import static jutils.StringUtils.isNotBlank;
import static jutils.StringUtils.report;

import norrivio.Attribute;
import norrivio.attribs.CompeteAgainstBestOffset;

import java.awt.Component;
import java.util.ArrayList;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import talnozo.MarketRules;

import jtable.basic.CellContext;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;

import jutils.ArString;

import qmor.orders.AdditionalParameterType;

import trader.common.PriceCalculator;
import trader.common.ValidationException;
import trader.common.document.DocumentFactory;
import trader.common.tag.Tags;
import trader.order.proc.OrderProblem;

public class CompeteAgainstBestOffsetColumn
        extends AttributeColumn<CompeteAgainstBestOffset>
{
    /**
     * Null until onEditorCreated runs, so updateTextField needs the editor to have been created
     * first.
     */
    private transient JTSCombo combo;

    public CompeteAgainstBestOffsetColumn() {
        super(CompeteAgainstBestOffset.ATTRIBUTE, ColumnSpec.DEFAULT);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        super.initialize(context, layout, 6380);
        setAlignment(4);
        setWidth(110);
        setHeaderText(CompeteAgainstBestOffset.describe((Order) null));
    }

    @Override
    protected void onEditorCreated() {
        combo = new JTSCombo<>();
        combo.setDocument(DocumentFactory.create(4, false));
        setCellEditor(new JTSCellEditor(combo));
    }

    @Override
    public void updateTextField(
            CellContext cell,
            Object record,
            Component component,
            boolean isTuned)
    {
        var row = (TableRow) record;
        Order order = null;
        if (!isReleaseMode() || row != null) {
            order = row.getOrder();
        }
        MarketRules market = null;
        if (!isReleaseMode() || order != null) {
            market = order.getMarketRules();
        }
        String value;
        // In release mode a missing row, order or market rules ends the update with no choices
        // set.
        if (isReleaseMode()) {
            if (market == null) {
                return;
            }
            value = (String) extractValue(row);
        } else {
            value = (String) (Object) market;
        }
        // The current value is normalized for the order and expanded into choices. "UpToMid" is
        // always listed first, and the current value is passed as the selection.
        ArString options = market.expand(market.normalize(value, order, false), order, false);
        var and = new ArrayList<String>();
        and.add("UpToMid");
        and.addAll(options);
        combo.setChoices(and, value);
    }

    @Override
    public String getIdentifier(CellContext cell) {
        if (isReleaseMode()) {
            /*
             * An empty tip is filled from the default text.
             */
            if (isBlank(identifier)) {
                // Once built, the tip is stored with setIdentifier so later calls reuse it. With
                // no default text it is the joiner applied to two empty strings.
                var text = getContext().getSettings().getDefaultText();
                if (isBlank(text)) {
                    text = Tags.JOINER.format(new String[] { EMPTY, EMPTY });
                } else {
                    text = Tags.JOINER.format(new String[] { text, Tags.DEFAULT.getText() });
                }
                setIdentifier(text);
            }
        }
        return identifier;
    }

    @Override
    protected void applyValue(
            CellContext cell,
            Object record,
            Object value)
                throws ValidationException
    {
        var row = (TableRow) record;
        Object source = this;
        // Outside debug mode a value refused by acceptsValue ends the edit before anything is
        // parsed.
        if (!isDebugMode()) {
            if (!acceptsValue(value, row)) {
                return;
            }
            source = value;
        }
        var text = toTrimmedString(source);
        var order = row.getOrder();
        var resolved = resolveValue(cell, row, text, order);
        // A null or blank result, including every rejected price, leaves the order's attribute
        // unchanged.
        if (isDebugMode() || !isNotBlank(resolved)) {
            return;
        }
        order.setAttribute(getAttribute().getClass(), resolved, order.getMarketRules());
    }

    private String resolveValue(CellContext cell, TableRow row, String value,
            Order order)
    {
        // In release mode a blank value resolves to null, and "UpToMid" is returned as is without
        // parsing.
        boolean blank = isBlank(value);
        if (isReleaseMode()) {
            if (blank) {
                return null;
            }
            if ("UpToMid".equals(value)) {
                return value;
            }
        } else if (blank) {
            return value;
        }
        var rules = order.getMarketRules();
        double price;
        // Any other text must parse as a price under the order's price type. A failure is reported
        // and recorded as an OrderProblem on the client state, and null is returned.
        try {
            price = rules.parsePrice(value, order.getPriceType(), true);
        } catch (ValidationException exception) {
            exception.report();
            var what = new OrderProblem(order, row, getAttribute(),
                    exception.getReason());
            getContext().getOrderManager().getClientState().add(what);
            return null;
        } catch (NumberFormatException exception) {
            var message = Tags.ERROR_FORMAT
                    .format(new String[] { value });
            var what = new OrderProblem(order, row, getAttribute(), message);
            report(getLabel(cell, row), what.getText());
            getContext().getOrderManager().getClientState().add(what);
            return null;
        }
        // Release mode rejects prices of zero or less and then applies the order's price limit
        // check. Outside release mode only zero is rejected.
        var good = price != 0.0;
        if (isReleaseMode()) {
            if (price <= 0.0) {
                return null;
            }
            good = PriceCalculator.isWithinLimit(Math
                    .abs(price), order, getLabel(cell, row));
        }
        if (!good) {
            return null;
        }
        // The price goes back as a double's text, so a parsed price of 2 is stored as "2.0".
        return "" + price;
    }

    @Override
    public Object extractValue(TableRow row) {
        var result = getAttribute();
        if (!isReleaseMode()) {
            return result;
        }
        // In release mode an order the attribute does not apply to shows no value.
        if (!result.appliesTo(row.getOrder())) {
            return null;
        }
        return super.extractValue(row);
    }

    @Override
    public AdditionalParameterType getAdditionalParameterType(TableRow row) {
        // Every row gets INCLUDE_IF_NOT_NULL, whatever its order.
        return AdditionalParameterType.INCLUDE_IF_NOT_NULL;
    }

    @Override
    public boolean shouldInclude(TableRow row) {
        var result = isApplicable(row);
        if (!isReleaseMode()) {
            return result;
        }
        // In release mode the row must also carry this attribute. Outside release mode
        // applicability alone decides.
        if (!result) {
            return false;
        }
        result = hasAttributes(row, false, new Attribute[] { getAttribute() });
        return result;
    }
}
