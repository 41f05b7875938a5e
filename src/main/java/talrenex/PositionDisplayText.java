/*
 * Builds the text shown in each column of an execution record, overriding the base class's
 * per-column text methods. formatLabel stores the record, the compact flag and the exported symbol
 * setting on the instance before it calls buildText; getComposedSymbol and getDescription later
 * read those fields. For that reason each label must be built through formatLabel, and one
 * instance should not build two labels at once. The separator is fixed at construction and is used
 * to join symbol parts and to decide when text must be quoted.
 */
package talrenex;

import feature.configure.data_holders.avgprice.AveragePriceDisplay;
import feature.tradeatsettlement.NavPriceFormatter;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jfix.ColumnFilter;
import jfix.FixCharUtil;

import syvivio.OrderType;

import talnozo.MarketRules;

import belvalio.IExportSettings;
import belvalio.IExportSettings.ExportedSymbol;

import jutils.CalendarDate;
import jutils.StringUtils;

import optionmodel.order.HedgeOrderService;

import trader.common.tag.Tags;

/**
 * Builds the display text for the columns of an execution record.
 */
public class PositionDisplayText extends FundamentalsStateMachine
{
    /**
     * Set by formatLabel; read by getComposedSymbol to choose the month and year layout.
     */
    private boolean compactMode;
    /**
     * Set by formatLabel; passed to buildSymbolText from getDescription.
     */
    private IExportSettings.ExportedSymbol exportedSymbol;
    private final String separator;

    public PositionDisplayText(String separator)
    {
        this.separator = separator;
    }

    /**
     * Returns the label for the given column of the record, never null.
     */
    public String formatLabel(int field, ExecutionRecord record, IExportSettings.ExportedSymbol exportedSymbol, boolean compactModeFlag)
    {
        setRecord(record);
        this.compactMode = compactModeFlag;
        this.exportedSymbol = exportedSymbol;

        // column 5 of a multi-leg record shows its legs
        final String label;
        // Field 5 shows the formatted legs only when the record is multi-leg, its legs are not
        // null and their string form is not empty; every other case falls back to buildText.
        if (field != 5 || !record.isMultiLeg() || record.getLegs() == null)
            label = buildText(field);
        else if (!StringUtils.isEmpty(record.getLegs().toString()))
            label = ModeFlags.formatLegs(record.getLegs(), record.getLegDescription(), false);
        else
            label = buildText(field);
        // A null label becomes an empty string, so callers never receive null.
        return label == null ? "" : label;
    }

    /**
     * Returns the description cell.
     */
    @Override
    protected String getDescription()
    {
        // A plain record, meaning neither a combo nor a member of a group with a group id, shows
        // its symbol text. Summary accounts show nothing. Other accounts show their description
        // only when the account allows it.
        if (!getRecord().isCombo() && (getRecord().getGroup() == null || !StringUtils.isNotEmpty(getRecord().getGroupId())))
            return buildSymbolText(getRecord(), separator, exportedSymbol);
        if (AccountSpec.isSummary(getRecord().getAccount()))
            return "";
        return getRecord().getAccount().showsDescription() ? StringUtils.toDisplayString(getRecord().getAccountDescription()) : "";
    }

    /**
     * Builds the symbol text of the record according to the exported symbol setting.
     */
    public static String buildSymbolText(ExecutionRecord record, String separator, IExportSettings.ExportedSymbol exportedSymbol)
    {
        String text = "";
        // The symbol is added unless the setting is LOCAL_SYMBOL and a local symbol exists. With
        // symbol S, local symbol L and separator ",": UNDERLYING gives "S", BOTH gives "S,L" and
        // LOCAL_SYMBOL gives "L". LOCAL_SYMBOL with an empty local symbol gives "S". Any other
        // setting gives "SL", with no separator.
        if (StringUtils.isEmpty(record.getLocalSymbol()) || exportedSymbol != IExportSettings.ExportedSymbol.LOCAL_SYMBOL)
            text = text + record.getSymbol();
        if (exportedSymbol == IExportSettings.ExportedSymbol.UNDERLYING)
            return text;
        if (exportedSymbol == IExportSettings.ExportedSymbol.BOTH)
            text = text + separator;
        if (StringUtils.isNotEmpty(record.getLocalSymbol()))
            text = text + record.getLocalSymbol();
        return text;
    }

    /**
     * Quotes the text when it contains the separator.
     */
    @Override
    protected String getQuotedText()
    {
        String symbol = super.getQuotedText();
        if (symbol == null)
            return "";
        // Text holding the separator is wrapped in double quotes so the separator is not read as a
        // split point; null base text becomes an empty string.
        if (symbol.contains(separator))
            return "\"" + symbol + "\"";
        return symbol;
    }

    /**
     * Returns the account display name, or an empty string.
     */
    @Override
    protected String getAccountName()
    {
        String account = getRecord().getAccountDisplayName();
        return (account != null) ? getRecord().getAccountDisplayName() : "";
    }

    /**
     * Returns the text for the average price cell.
     */
    @Override
    protected String getAveragePriceText(AveragePriceDisplay preference)
    {
        String text = "";

        // Trade-at-settlement records use the NAV formatter when the NAV price feature is on, with
        // the market rule looked up for the conid and "BEST". This check runs before every other
        // rule.
        if (getRecord().isTradeAtSettlement() && ClientContext.instance().getFeatures().isNavPriceEnabled())
        {
            return NavPriceFormatter.INSTANCE.format(getRecord().getAveragePrice(),
                ClientContext.instance().getMarketRuleCache().get(getRecord().getConid(), "BEST"));
        }
        if (getRecord().getFilter() == ColumnFilter.BALANCE)
        {
            // should display irrespective of the average price display
            if (StringUtils.isValid(getRecord().getAveragePrice()))
            {
                // For the BALANCE filter any valid average price is shown, including zero or
                // negative values.
                String balanceStr = ExecutionRecord.formatPrice(getRecord().getAveragePrice(), getRecord().getConid(), getRecord().getFilter(),
                    getRecord().getMultiplier(), getRecord().getSymbol(), getRecord().getExchange(), getRecord().getCurrency(), getRecord().getLegs());
                text += balanceStr;
            }
        }
        else if (getRecord().getAveragePrice() > 0 || getRecord().getFilter() == ColumnFilter.UNPRICED)
        {
            // For other filters the average price is shown only when it is above zero, or always
            // for the UNPRICED filter.
            text += ExecutionRecord.formatPrice(getRecord().getAveragePrice(), getRecord().getConid(), getRecord().getFilter(),
                getRecord().getMultiplier(), getRecord().getSymbol(), getRecord().getExchange(), getRecord().getCurrency(), getRecord().getLegs());
        }
        else if (StringUtils.isValid(getRecord().getCostPrice()))
        {
            // The cost price is used when the average price was not shown. If it is not valid
            // either, the text stays empty.
            text += ExecutionRecord.formatPrice(getRecord().getCostPrice(), getRecord().getConid(), getRecord().getFilter(),
                getRecord().getMultiplier(), getRecord().getSymbol(), getRecord().getExchange(), getRecord().getCurrency(), getRecord().getLegs());
        }

        return text;
    }

    /**
     * Returns the evrule value text.
     */
    @Override
    protected String getEvruleValue()
    {
        String evrule = "";
        // Double.MAX_VALUE is the value left when the record has no active rule; the isDefined
        // check then decides whether an empty string is returned.
        double value = Double.MAX_VALUE;
        boolean markRule = (getRecord().getEvRule() != null && getRecord().getEvRule().isActive());
        if (markRule)
            value = getRecord().getEvRule().getValue();
        if (!StringUtils.isDefined(value))
            return evrule;

        if (!getRecord().hasMarketRule())
        {
            evrule = StringUtils.formatNumber(value);
        }
        else if (getRecord().getMarketRule().isFractional())
        {
            // Only a market rule flagged fractional changes the format; no rule and a
            // non-fractional rule both use plain number formatting.
            evrule = MarketRules.FRACTIONAL.format(value);
        }
        else
        {
            evrule = StringUtils.formatNumber(value);
        }
        return evrule;
    }

    /**
     * Wraps the task of discovering the tag values.
     */
    @Override
    protected String getTagText()
    {
        char tagFIXValue;

        // The checks run in a fixed order of precedence: combo, then grouped record, algo,
        // strategy, account row, and finally the FIX side description. The first match wins.
        if (getRecord().isCombo())
            return Tags.COMBO.getText();

        if (getRecord().getGroup() != null && StringUtils.isNotEmpty(getRecord().getGroupId()))
            return getRecord().getGroup().getLabel();

        if (getRecord().hasAlgo())
            return getRecord().getAlgo().getName();
        if (getRecord().hasStrategy())
            return getRecord().getStrategy().getName();
        if (getRecord().isAccountRow())
            return getRecord().getAccountTag();
        // The side code is narrowed to a char before it is described with the filter's FIX code,
        // the side's FIX value and the side detail.
        tagFIXValue = (char) getRecord().getSideCode();

        return FixCharUtil.describe(tagFIXValue, getRecord().getFilter().getFixCode(),
            getRecord().getSide().fixValue(),
            getRecord().getSideDetail());
    }
    @Override
    protected String getLabelSuffix()
    {
        String labelSuffix = "";
        // Account rows use the account's display name; all other rows keep the base suffix.
        if (getRecord().isAccountRow())
            labelSuffix = getRecord().getAccount().getDisplayName();
        else
            labelSuffix = super.getLabelSuffix();
        return labelSuffix;
    }

    /**
     * Builds the symbol from the expiry text, the two parts joined by the separator.
     */
    @Override
    protected String getComposedSymbol()
    {
        String result = "";
        if (compactMode)
        {
            // Compact mode parses the expiry as a date and joins its month and year texts with the
            // separator.
            CalendarDate date = CalendarDate.parse(getRecord().getExpiry());
            result += date.getMonthText();
            result += separator;
            result += date.getYearText();
        }
        else
        {
            String underlyingFormatted = null;
            String monthFormatted = null;
            // Otherwise the expiry is split at its first "-" and the two parts are swapped around
            // the separator: expiry "A-B" with separator " " gives "B A". With no "-", only the
            // separator is returned.
            int monthStart = getRecord().getExpiry().indexOf("-");
            if (monthStart >= 0)
            {
                underlyingFormatted = getRecord().getExpiry().substring(0, monthStart);
                monthFormatted = getRecord().getExpiry().substring(monthStart + 1);
            }
            if (StringUtils.isNotEmpty(monthFormatted))
                result += monthFormatted;
            result += separator;
            if (StringUtils.isNotEmpty(underlyingFormatted))
                result += underlyingFormatted;
        }
        return result;
    }

    @Override
    protected String getNote()
    {
        String comments = null;
        if (getRecord().hasNote())
            comments = ExecutionRecord.getText(ExecutionRecord.NOTE, getRecord());

        // The record's comment is used only for a record of external origin that has no note text;
        // if note text exists it is kept.
        if ((getRecord().getOrigin().isExternal() || StringUtils.isNotEmpty(comments)) && StringUtils.isEmpty(comments))
            comments = getRecord().getComment();

        return comments;
    }

    protected String getOrderReference()
    {
        String reference = null;
        // A hedge lookup on the order reference comes first. For a derivative LINKED order with no
        // lookup result, the linked order's id is used, and null is returned when neither applies.
        if (StringUtils.isNotEmpty(getRecord().getOrderRef()))
            reference = HedgeOrderService.lookup(getRecord().getOrderRef());

        if (reference == null && getRecord().getFilter().isDerivative() && getRecord().getOrderType() == OrderType.LINKED)
            reference = "" + getRecord().getLinkedOrder().getId();

        return reference;
    }

    /**
     * Returns "true" when the base text is "true", otherwise an empty string.
     */
    @Override
    protected String getBooleanText()
    {
        String boolStr = Boolean.toString(true);
        // Passes through only the exact string "true"; any other base text becomes empty.
        return boolStr.equals(super.getBooleanText()) ? Boolean.toString(true) : "";
    }

    /**
     * Returns the calc text for the order.
     */
    @Override
    protected String getCalcText()
    {
        // Multi-leg records show no calc text; others format the value that CalcFormatter computes
        // for the record.
        String result = (!getRecord().isMultiLeg()) ? talrenex.calc.CalcFormatter.format(talrenex.calc.CalcFormatter.compute(getRecord())) : "";
        return result;
    }

    /**
     * Returns an empty string when an exercise id is set, the account text for account rows,
     * otherwise the base text.
     */
    @Override
    protected String getTradeText()
    {
        // A record with an exercise id shows nothing, even when it is an account row; this check
        // comes before the ACCOUNT filter test.
        if (StringUtils.isNotEmpty(getRecord().getExerciseId()))
            return "";
        if (getRecord().getFilter() == ColumnFilter.ACCOUNT)
            return jalrotor.AccountNames.format(getRecord().getAccountId(), getRecord().getAccountAlias());
        return super.getTradeText();
    }

    @Override
    protected String getDefaultText()
    {
        // Columns without their own text show an empty string.
        return "";
    }
}
