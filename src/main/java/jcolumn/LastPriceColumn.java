/*
 * Produces the last-price column of a trading table: each row's cell text, tooltip text, colours,
 * IPO badge, and its numeric and sort values. formatValue reads the row display contract's
 * PriceDepth and InstrumentState under a keep-alive preference and formats the last trade, a
 * computed index price or an IPO price. In mid-price mode it replaces that text with an
 * "M"-prefixed midpoint and stores both prices in the shared helper, which getTooltip later shows
 * in a popup. Nearly every method branches first on isReleaseMode or isDebugMode and on
 * isSpecialRecord. The static helpers (buildPriceText into buildPriceDetail, and renderPriceCell
 * into isPriceHighlighted) take everything they need as arguments.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import feature.combo.calctop.ComboCalculator;
import feature.customspread.SpreadPriceColumn;
import feature.combo.LastPriceScheduleHelper;
import feature.combo.TradingHours;
import feature.market.PriceDepth;

import torlerel.TorleRelType;
import torlerel.Sentinel;
import torlerel.TickerInfo;

import ia.QuoteTextBuilder;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.LabelTextSync;
import jclient.MarketCellRenderer;
import jclient.OrderRow;
import jclient.TopView;
import jclient.closeprice.ClosePriceText;
import jclient.record.ColorRule;
import jclient.record.IpoInfo;
import jclient.record.KeepAlivePreference;
import jclient.record.KeepAlivePreferenceProvider;
import jclient.record.MarketBook;
import jclient.record.MarketDataUnit;
import jclient.record.StatePriceSource;
import jclient.record.UnitRecord;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jfix.FixLogon;
import jfix.Instrument;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.TableView;
import jtable.basic.TickDot;
import jtable.inline.InlineTable;

import veldaren.plaf.PanelDecorator;

import jutils.ColorPalette;
import jutils.StringUtils;

import optionmodel.VolatilityPriceMethod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

import trader.common.FontUtils;
import trader.common.Icons;
import trader.common.PriceCalculator;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.DiagnosticsService;
import twslaunch.jutils.SLogging$DiagnosticsReport;
import twslaunch.jutils.TimeZoneUtils;

public class LastPriceColumn extends VolatilitySensitiveTickerColumn
    implements ChartWarningLabels,
    ColumnSelectable,
    SpreadPriceColumn,
    LastPriceProvider,
    MarketCellRenderer {

    /**
     * Used for the invalid-price debug dump and to log a failed schedule-helper lookup.
     */
    private static final Logger LOG = LogManager.getLogger(LastPriceColumn.class);

    /**
     * Units this column asks the market-data layer for, returned as-is by getMarketDataUnits.
     */
    private static final List<MarketDataUnit> priceUnits =
        unitList(MarketDataUnit.LAST_PRICE, MarketDataUnit.MIDPOINT_PRICE, MarketDataUnit.CLOSE_PRICE);
    /**
     * Returned by getTickTypes; the same array instance goes to every caller.
     */
    private static final Sentinel[] tickTypes = new Sentinel[]
    {
        TorleRelType.PRIMARY_TICK, TorleRelType.SECONDARY_TICK
    };

    /**
     * In development or test builds, a displayed last price that parses to this value or lower is
     * reported as invalid; for example "-1000000.5" is reported and "-999999" is not.
     */
    private static final double INVALID_PRICE = -1000000;
    /**
     * Static, so shared by every column instance; the shown code only adds to it, so each contract
     * is reported at most once while the class is loaded.
     */
    private static final Set<Contract2> invalidPriceRecords = new HashSet<>();

    /**
     * Created lazily by getCellStyle in release mode; transient, so it is rebuilt after
     * deserialization.
     */
    protected transient TickDotData tickDot;
    /**
     * Collects the mid and last price strings that formatValue produces in mid-price mode;
     * getTooltip attaches it to the mid-price popup, so the popup lists whatever formatValue
     * stored last.
     */
    private transient BotAction helper = new BotAction();

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object row)
    {
        // Lets delayed or frozen market data keep its distinct cell background in this column.
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    protected double getScaleFactor(Contract2 c)
    {
        // Default scale for buildPriceText; getVolatilityText passes this value through, so
        // overriding it changes how leg and premium prices are formatted.
        return 1;
    }

    private static TickerInfo getTickerInfo()
    {
        return getContext().getServices().getTickerInfo();
    }

    public LastPriceColumn()
    {
        // Uses the same column id 7 that initialize substitutes when it is given -1.
        super(7, 1171);
        setAlignment(4);
        setPreferredWidth(74);
    }

    protected LastPriceColumn(int id, int displayName)
    {
        // For subclasses that reuse this logic under another column id and display name.
        super(id, displayName);
    }

    @Override
    public TickDot getCellStyle()
    {
        // Outside release mode nothing is created, so the method returns whatever tickDot already
        // holds, possibly null.
        if (isReleaseMode())
        {
            if (tickDot == null)
            {
                tickDot = new TickDotData(TickDotLocation.LEFT);
            }
        }
        return tickDot;
    }

    @Override
    public Color getHighlightColor()
    {
        // In non-debug mode a layout that uses primary text gets the UI default primary foreground
        // instead of the superclass colour.
        if (isDebugMode() == false)
        {
            if (layout != null && layout.usesPrimaryText())
            {
                return UIManager.getColor("BASE.textPrimary.foreground");
            }
        }
        return super.getHighlightColor();
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int columnID)
    {
        if (isReleaseMode())
        {
            // A columnID of -1 means no id was supplied; release mode then falls back to 7, the id
            // used by the no-argument constructor.
            columnID = columnID == -1 ? 7 : columnID;
        }
        super.initialize(context, layout, columnID);
        // Set once the superclass is initialized, so the header shows the LAST tag text.
        setHeaderText(Tags.LAST_HEADER.text());
    }

    @Override
    protected String formatValue(OrderRow row, boolean pushFeed, boolean enabled)
    {
        // Outside release mode the cell shows "n/a" for special rows and nothing for the rest.
        boolean rel = isReleaseMode();
        Contract2 m = row.getDisplayContract();
        TopView view = row.getTopView();
        boolean special = isSpecialRecord(row);
        if (rel == false)
        {
            return special ? "n/a" : null;
        }
        // Release mode needs a special row with a real contract, both a market book and market
        // data, and a row matching the view; otherwise only not-applicable instruments show "n/a"
        // and the cell stays blank.
        if (special == false
            || Contract2.isPlaceholder(m)
            || m.getMarketBook() == null
            || m.getMarketData() == null
            || matchesView(row, view) == false)
        {
            return Contract2.isNotApplicable((Instrument)m) ? "n/a" : null;
        }
        // Computed contracts always read the AS_IS state; other contracts use the row's own
        // keep-alive preference, and the same preference is reused below for the midpoint.
        KeepAlivePreference pref = m.isComputed() ? KeepAlivePreference.AS_IS : getPreference((Object)row);
        PriceDepth d = m.getMarketData().getMarket(view, pref);
        InstrumentState s = m.getMarketBook().getState(pref);
        String value = formatLastPrice(d, s, view);
        // With no last price, a contract carrying IPO data shows the IPO price instead: the final
        // price as formatted, or the estimate with a "~" prefix such as "~12.50".
        if (StringUtils.isEmpty(value))
        {
            if (m.getDefaultState().hasIpoData())
            {
                UnitRecord ipoRecord = getRecord(row, MarketDataUnit.IPO_DATA);
                if (ipoRecord != null && ipoRecord.getIpoInfo() != null && ipoRecord.getIpoInfo().isAvailable())
                {
                    IpoInfo iposInfo = ipoRecord.getIpoInfo();
                    value = iposInfo.hasFinalPrice()
                        ? iposInfo.formatFinalPrice(s.getContract())
                        : "~" + iposInfo.formatEstimatedPrice(s
                        .getContract());
                }
            }
        }

        // Diagnostics run only in development or test builds. A null value or non-numeric text
        // stays at Double.MAX_VALUE, which can never fall at or below INVALID_PRICE.
        if (StringUtils.isDevelopment() || FixLogon.isTestBuild())
        {
            double price = Double.MAX_VALUE;
            try
            {
                price = value == null ? Double.MAX_VALUE : Double.parseDouble(value);
            }
            catch (NumberFormatException ex)
            {
                // non-numeric text is not checked
            }
            // The contract is added before the message is built, so a repeat of the same invalid
            // price is not reported again.
            if (price <= INVALID_PRICE && invalidPriceRecords.contains(m) == false)
            {
                invalidPriceRecords.add(m);
                StringBuilder message = new StringBuilder("LastPriceColumn: INVALID LAST PRICE:");
                message.append("\nrecord: ").append(m.getMarketBook().getState(KeepAlivePreference.AS_IS));
                ComboDefinition legs = m.getComboLegs();
                message.append("\nlegs: ").append(legs);
                message.append("\nlegs records: ");
                // The legs dump is logged only for combos, but the diagnostics report is submitted
                // either way.
                if (legs != null)
                {
                    legs.forEach(l -> appendRecord(message, l));
                    LOG.debug(message.toString());
                }
                DiagnosticsService.getInstance().submit(new SLogging$DiagnosticsReport(message.toString()), false);
            }
        }

        // The superclass merges the text with the quote's change; its result becomes the cell text
        // unless mid-price mode replaces it below.
        String markerTag = super.formatPriceWithChange(row, view, pushFeed, enabled,
            s.getQuote(view).getChange(),
            Double.MAX_VALUE, value);

        // In mid-price mode the cell shows the midpoint instead of the last price, and the helper
        // receives both so the tooltip popup can list them.
        if (PriceCalculator.isMidPriceMode(m, row.getLayout()))
        {
            // resolvePrice falls back from the depth midpoint to combo or market prices and
            // returns Double.MAX_VALUE when none is available.
            double midPrice = resolvePrice(d, m, pref);
            Map<String, String> priceMap = new HashMap<String, String>();
            // Unmarked, unrounded text for the popup; an unset price gives null and adds no entry.
            String priceText = formatMarketPrice(m, midPrice, false);
            if (StringUtils.isEmpty(priceText) == false)
            {
                priceMap.put(Tags.MID_PRICE_KEY.text(), priceText);
            }
            if (StringUtils.isEmpty(markerTag) == false)
            {
                priceMap.put(Tags.LAST_PRICE_KEY.text(), markerTag);
            }
            // Entries go in only when non-empty, so the popup may list just one price or none.
            helper.setValues(priceMap, row);
            helper.update(row);
            // This second call rounds with the midpoint rule and adds the marker; its result, not
            // priceText, becomes the cell text.
            String markerText = formatMarketPrice(m, midPrice, true);
            if (StringUtils.isEmpty(markerText))
            {
                markerText = null;
            }
            else
            {
                markerText = "M" + markerText;
            }
            // The last-price text is dropped entirely here: if the midpoint cannot be formatted,
            // the cell is blank even when a last price exists.
            markerTag = markerText;

        }

        return markerTag;
    }

    /**
     * For computed contracts it uses the quote price in REGULAR_OR_SNAPSHOT view and otherwise
     * recalculates from the index calculator and parameters, formatted by the contract's price
     * rules. Other contracts return the depth's last text unchanged. The state must be non-null
     * because its contract is read first.
     */
    public static String formatLastPrice(PriceDepth d, InstrumentState s, TopView view)
    {
        if (s.getContract().isComputed())
        {
            double price;
            if (view == TopView.REGULAR_OR_SNAPSHOT)
            {
                price = s.getQuote(view).getPrice();
            }
            else
            {
                price = s.getIndexData().getCalculator().calculate(s.getParameters());
            }
            return s.getContract().getPriceRules().format(price);
        }
        else
        {
            return d.getLastText();
        }
    }

    /**
     * Release mode with a non-computed contract uses the depth's own price text; otherwise the
     * price is recalculated from the index data and formatted with the contract's rules.
     */
    protected String formatPriceText(PriceDepth d, InstrumentState s)
    {
        if (isReleaseMode() == false || s.getContract().isComputed())
        {
            return s.getContract().getPriceRules().format(s.getIndexData().getCalculator().calculate(s.getParameters()));
        }
        else
        {
            return d.getPriceText();
        }
    }

    /**
     * Fallback order: the depth midpoint when valid (always, outside release mode);
     * Double.MAX_VALUE with no market book; the combo calculator price for combos
     * (Double.MAX_VALUE without a calculator); otherwise the book's monetary market price for the
     * given keep-alive preference.
     */
    private static double resolvePrice(PriceDepth d,
                                       Contract2 m, KeepAlivePreference keepAlive)
    {
        double midPrice = d.getMidPrice();
        if (isReleaseMode() == false || InstrumentState.isValidValue(midPrice))
        {
            return midPrice;
        }
        if (m.getMarketBook() == null)
        {
            return Double.MAX_VALUE;
        }
        if (m.isCombo())
        {
            ComboCalculator calculator = m.getMarketBook().getComboCalculator();
            return calculator == null ? Double.MAX_VALUE : calculator.getPrice();
        }
        return m.getMarketBook().getPrices().getPrice(
            MarketDataUnit.MONETARY_MARKET_PRICE,
            keepAlive);
    }

    /**
     * In release mode, rounding and the marker apply only when formatted is true, and an unset
     * price returns null. Outside release mode, any valid price gets the marker and formatted is
     * ignored. Example: release mode, formatted false, price 12.347 gives unrounded formatPrice
     * output.
     */
    private static String formatMarketPrice(Contract2 c, double price, boolean formatted)
    {
        MarketRules rule = MarketDataUnit.MIDPOINT_PRICE.marketRule(c);
        boolean withMarker;
        if (isReleaseMode())
        {
            if (StringUtils.isValidPrice(price) && formatted)
            {
                price = rule.round(price);
            }
            if (StringUtils.isSetValue(price) == false)
            {
                return null;
            }
            withMarker = formatted;
        }
        else
        {
            withMarker = StringUtils.isValidPrice(price);
        }
        if (withMarker)
        {
            return rule.formatWithMarker(price, c, true);
        }
        return rule.formatPrice(price, c);
    }

    @Override
    public void prepareRenderer(CellContext context, Object item, Component component, boolean isSelected, boolean hasFocus)
    {
        // The superclass prepares the component first; everything below only adjusts the result.
        super.prepareRenderer(context, item, component, isSelected, hasFocus);
        boolean rel = isReleaseMode();
        OrderRow row = (OrderRow)item;
        Contract2 m = row.getDisplayContract();
        boolean special = isSpecialRecord(row);
        // Release mode needs a special row, a present contract and market data; outside release
        // mode only special rows are skipped.
        if (rel)
        {
            if (special == false || Contract2.isMissing(m))
            {
                return;
            }
            if (m.getMarketData() == null)
            {
                return;
            }
        }
        else if (special)
        {
            return;
        }
        PriceDepth d = m.getMarketData().getMarket(row.getTopView(), getPreference((Object)row));

        // The depth's own styling is applied before the row colours, so updateRowColors gets the
        // final say on colours it sets.
        d.applyTo(component);
        updateRowColors(row, component);
        // In release mode only PriceTextRenderer components continue, and "M" is chosen by
        // mid-price mode; outside release mode the renderer type alone picks "M" or "C".
        boolean isMidPrice = component instanceof PriceTextRenderer;
        if (rel)
        {
            if (isMidPrice == false)
            {
                return;
            }
            isMidPrice = PriceCalculator.isMidPriceMode(m, row.getLayout());
        }
        String prefix = isMidPrice ? "M" : "C";
        PriceTextRenderer priceRenderer = (PriceTextRenderer)component;
        // The digit count is read before updatePrefix and written back after it, so changing the
        // prefix keeps the renderer's digit setting.
        int digitCnt = priceRenderer.digitCount();
        priceRenderer.updatePrefix(prefix);
        priceRenderer.digitCount(digitCnt);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T resolveValue(OrderRow record, T component)
    {
        boolean rel = isReleaseMode();
        if (isCustomRendered())
        {
            // isCustomRendered is final and true, so the label sync always runs before any other
            // check.
            LabelTextSync.sync(record, component);
        }
        Contract2 m = record.getDisplayContract();
        if (rel == false)
        {
            // Outside release mode the row itself is returned in place of the component.
            return (T)record;
        }
        if (isSpecialRecord(record) == false || Contract2.isMissing(m))
        {
            return component;
        }
        if (m.getMarketData() == null)
        {
            return component;
        }
        // Release mode adds the IPO badge only when the contract has IPO data, the state has no
        // description, IPO info is available and the component is a PriceTextRenderer; every other
        // path returns the component unchanged.
        InstrumentState s = m.getMarketBook().getState(getPreference((Object)record));
        if (m.getDefaultState().hasIpoData() == false)
        {
            return component;
        }
        if (StringUtils.isEmpty(s.getDetails().getDescription()) == false)
        {
            return component;
        }
        UnitRecord ipoRecord = getRecord(record, MarketDataUnit.IPO_DATA);
        if (ipoRecord == null || ipoRecord.getIpoInfo() == null || ipoRecord.getIpoInfo().isAvailable() == false)
        {
            return component;
        }
        if (component instanceof PriceTextRenderer == false)
        {
            return component;
        }
        PriceTextRenderer priceRenderer = (PriceTextRenderer)component;
        // The badge is sized to one line of the adjusted font; inline tables use their table
        // font's height minus the row margin, for example 16 - 1 = 15 pixels.
        int minHeight = priceRenderer.getFontMetrics(FontUtils
            .adjust(priceRenderer.getFont())).getHeight();
        if (record.getTable() instanceof InlineTable)
        {
            TableView tableView = ((InlineTable)record.getTable()).getTableView();
            minHeight = priceRenderer.getFontMetrics(tableView.getFont())
                .getHeight() - tableView.getRowMargin();
        }
        priceRenderer.setIcon(PanelDecorator.create(Icons.IPO_BADGE.getIcon(), minHeight));
        // The text sits to the left of the badge.
        priceRenderer.setHorizontalTextPosition(SwingConstants.LEFT);
        priceRenderer.renderIcon(true);
        return component;
    }

    @Override
    public final boolean isCustomRendered()
    {
        return true;
    }

    @Override
    protected String getVolatilityText(OrderRow row)
    {
        // Debug mode skips special rows; otherwise only special rows with a real contract get
        // text.
        boolean dbg = isDebugMode();
        Contract2 c = row.getDisplayContract();
        boolean special = isSpecialRecord(row);
        if (dbg)
        {
            if (special)
            {
                return null;
            }
        }
        else if (special == false || Contract2.isPlaceholder(c))
        {
            return null;
        }
        flushRecord(c);
        if (c.getMarketBook() == null)
        {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        InstrumentState s = c.getMarketBook().getState(getPreference((Object)row));
        if (dbg == false)
        {
            // Indicative states with an empty description get QuoteTextBuilder text at once.
            // States that show indicative text get the formatted indicative text, plus the
            // disclaimer when one applies.
            if (s.isIndicative())
            {
                if (StringUtils.isNotEmpty(s.getDetails().getDescription()) == false)
                {
                    return QuoteTextBuilder.build(c, s, getRecord(row, MarketDataUnit.IPO_DATA));
                }
                if (s.showsIndicativeText())
                {
                    String symbol = c.getMarketBook()
                        .getState(getPreference((Object)row)).getIndicativeText();
                    String text = Tags.INDICATIVE_FORMAT.format(new String[] {symbol});
                    if (s.hasDisclaimer() == false)
                    {
                        return text;
                    }
                    text = text + "<br>";
                    // The text is HTML, so the disclaimer is wrapped at 70 characters with <br>
                    // breaks.
                    text = text + StringUtils.wrap(Tags.INDICATIVE_DISCLAIMER.text(), "<br>", 70);
                    return text;
                }
            }
            // When trading is active and the setting allows, the last-price text goes first in the
            // buffer. In mid-price mode this formatValue call also refills the shared helper.
            if (c.getTradingInfo().isActive() && getContext().getConfig().getDisplaySettings().isLastInTooltip())
            {
                String delay = formatValue(row, true, getContext().getConfig().getDisplaySettings()
                    .isChangeShown());
                if ("n/a".equals(delay) == false)
                {
                    buffer.append(StringUtils.sanitize(delay));
                }
            }
        }
        String ipoText = QuoteTextBuilder.build(c, s,
            getRecord(row, MarketDataUnit.IPO_DATA));
        // QuoteTextBuilder text takes priority; in debug mode it is returned even when null.
        if (dbg || ipoText != null)
        {
            return ipoText;
        }
        // Schedule or close details are appended after the buffered last price.
        return buildPriceText(buffer, row, getScaleFactor(c));
    }

    @Override
    public String getTooltip(CellContext context, Object item, MouseEvent event)
    {
        OrderRow row = (OrderRow)item;
        boolean dbg = isDebugMode();
        String renderText = getCellComponentText(context, row);
        // Text from the cell component wins; in debug mode it is returned even when null.
        if (dbg || renderText != null)
        {
            return renderText;
        }
        // In mid-price mode the gradient popup replaces the tooltip; it is shown only when the
        // helper holds entries, and null is returned so no plain tooltip appears as well.
        if (PriceCalculator.isMidPriceMode(row.getContract(), row.getLayout()))
        {
            TagPopupGradient popup = new TagPopupGradient(Tags.MID_PRICE_TOOLTIP, helper);
            helper.attach(popup, context, row);
            popup.setRow(row);
            if (CollectionUtils2.isEmpty(helper.getEntries()) == false)
            {
                popup.show(event);
            }
            return null;
        }
        return super.getTooltip(context, row, event);
    }

    public static String buildPriceText(StringBuffer buffer, OrderRow item, double scaleFactor)
    {
        Contract2 m = item.getDisplayContract();
        boolean rel = isReleaseMode();
        TopView view = item.getTopView();
        // Non-special rows and rows with TopView.NONE get no text, and in release mode placeholder
        // contracts get none either.
        if (isSpecialRecord(item) == false || view == TopView.NONE)
        {
            return null;
        }
        if (rel && Contract2.isPlaceholder(m))
        {
            return null;
        }
        // Close-price text takes precedence; outside release mode it is returned even when null.
        String text = ClosePriceText.get(m);
        if (rel == false || text != null)
        {
            return text;
        }
        return buildPriceDetail(buffer, view, m, scaleFactor, getPreference((Object)item));
    }

    public static String buildPriceDetail(StringBuffer buffer, TopView view, Contract2 c,
                                          double scaleFactor, KeepAlivePreference preference)
    {
        String closeText = null;
        boolean dbg = isDebugMode();
        flushRecord(c);
        // In non-debug mode a missing market book gives null before any state is read.
        if (dbg == false && c.getMarketBook() == null)
        {
            return null;
        }
        InstrumentState s = c.getMarketBook().getState(preference);
        String tradingHours = null;
        boolean scheduleNeeded;
        if (dbg)
        {
            scheduleNeeded = c.isComputed() == false;
        }
        else if (c.isComputed())
        {
            // Computed contracts return just their price, formatted with MarketRules.DEFAULT
            // rather than the contract's rules, or "" when the price is unset.
            final double price = view == TopView.REGULAR_OR_SNAPSHOT
                ? s.getQuote(view).getPrice()
                : s.getIndexData().getCalculator().calculate(s.getParameters());
            return StringUtils.isSetValue(price) ? MarketRules.DEFAULT.format(price) : "";
        }
        else
        {
            // Trading hours are shown only when the display setting asks for them and the session
            // is closed.
            scheduleNeeded = getContext().getConfig().getDisplaySettings().showsTradingHours()
                && c.getSessionInfo().isOpen() == false;
        }
        boolean hasText;
        if (scheduleNeeded)
        {
            LastPriceScheduleHelper scheduleHelper;
            try
            {
                // The helper is looked up by service name; a failed lookup is logged and yields no
                // text.
                scheduleHelper = (LastPriceScheduleHelper)getContext()
                    .getServices().lookup("LastPriceScheduleHelper");
            }
            catch (Exception ex)
            {
                LOG.catching(ex);
                return null;
            }
            TradingHours tradingHoursSpec = getContext().getServices().getTradingHoursRegistry()
                .find((Instrument)c);
            // Without a registered schedule, one is requested and "" is returned until it loads,
            // so the tooltip stays empty for the first request.
            if (dbg == false && tradingHoursSpec == null && scheduleHelper.isLoaded(c) == false)
            {
                scheduleHelper.request(c);
                return "";
            }
            String timeZoneId = dbg == false && tradingHoursSpec == null ? null : tradingHoursSpec.getTimeZoneId();
            TimeZone tradingTimeZone = dbg == false && timeZoneId == null ? null
                : TimeZoneUtils.getTimeZone(timeZoneId);
            // A direct-routed contract that is not itself SMART borrows the SMART route's schedule
            // and time zone.
            boolean useSmart = dbg ? c.isDirectRouted() == false : c.isDirectRouted() && c.isSmart() == false;
            if (useSmart)
            {
                Contract2 smartContract = c.getRoutes().getRoute("SMART");
                TradingHours smartHoursSpec = Contract2.isPlaceholder(smartContract) == false
                    ? getContext().getServices().getTradingHoursRegistry().find((Instrument)smartContract)
                    : null;
                if (dbg)
                {
                    smartContract.getRoutes().requestRoute("SMART",
                        new RouteScheduleListener(scheduleHelper));
                    return "";
                }
                // A SMART route that is missing or not yet loaded is requested, and "" is returned
                // until it arrives.
                if (Contract2.isPlaceholder(smartContract)
                    || smartHoursSpec == null && scheduleHelper.isLoaded(smartContract) == false)
                {
                    c.getRoutes().requestRoute("SMART",
                        new RouteScheduleListener(scheduleHelper));
                    return "";
                }
                String smartTimeZoneId = smartHoursSpec == null ? null
                    : smartHoursSpec.getTimeZoneId();
                TimeZone smartTimeZone = smartTimeZoneId == null ? null
                    : TimeZoneUtils.getTimeZone(smartTimeZoneId);
                // The SMART zone is preferred; the contract's own zone is the fallback.
                tradingHours = s.getQuote(view).formatTradingHours(
                    smartTimeZone != null ? smartTimeZone : tradingTimeZone);
                if (StringUtils.isBlank(tradingHours) == false)
                {
                    // the smart zone id is shown when it differs from the contract's zone
                    String suffix = smartTimeZone == null || smartTimeZoneId == null
                        || smartTimeZone.hasSameRules(tradingTimeZone)
                        ? ""
                        : " " + smartTimeZoneId;
                    // For example, hours text H with a SMART zone whose rules differ from the
                    // contract's becomes "H " followed by that zone id; with the same rules no
                    // suffix is added.
                    tradingHours = new StringBuilder().append(tradingHours).append(suffix).toString();
                }
            }
            else
            {
                tradingHours = s.getQuote(view).formatTradingHours(tradingTimeZone);
            }
            if (dbg)
            {
                hasText = StringUtils.isEmpty(tradingHours);
            }
            else
            {
                // With no hours text in the REGULAR view, the last-trade text is used when the
                // LAST_PRICE unit is active.
                if (StringUtils.isEmpty(tradingHours) && view == TopView.REGULAR
                    && c.getMarketBook().getActiveUnits().contains(MarketDataUnit.LAST_PRICE))
                {
                    tradingHours = s.getLastTradeText();
                }
                hasText = StringUtils.isNotEmpty(tradingHours);
            }
        }
        else
        {
            // No schedule was needed, so tradingHours is still null and hasText is false.
            hasText = StringUtils.isNotEmpty(tradingHours);
        }
        if (dbg)
        {
            if (hasText == false)
            {
                closeText = Tags.NO_CLOSE_FORMAT.format(new String[] {c.getTradingInfo().getLabel()});
            }
            return closeText;
        }
        // Hours are appended to any buffered last price with " - ", so a buffer "101.5" and hours
        // H give "101.5 - H".
        if (hasText)
        {
            if (buffer.length() > 0)
            {
                buffer.append(" - ");
            }
            buffer.append(tradingHours);
            return buffer.toString();
        }
        // With no hours text, combos show their formatted leg prices and states with a premium
        // show leg prices from the state; an empty result is turned into null.
        if (c.hasLegs())
        {
            String comboValue = PriceCalculator.formatLegsPrice(c, s.getLegPrices(), true,
                scaleFactor);
            return StringUtils.isNotEmpty(comboValue) ? comboValue : null;
        }
        if (s.hasPremium())
        {
            LegPriceSource legPriceSource = new LegPriceSource(s, new StatePriceSource(s));
            String premiumValue = PriceCalculator.formatLegsPrice(c, legPriceSource, true,
                scaleFactor);
            return StringUtils.isNotEmpty(premiumValue) ? premiumValue : null;
        }
        // The no-close message appears only when the midpoint plot unit is active and the state
        // has no close price; otherwise the result is null.
        if (c.getMarketBook().getActiveUnits()
            .contains(MarketDataUnit.DEFAULT_PLOT_MIDPOINT) == false)
        {
            return closeText;
        }
        if (s.hasClosePrice() == false)
        {
            closeText = Tags.NO_CLOSE_FORMAT.format(new String[] {c.getTradingInfo().getLabel()});
        }
        return closeText;
    }

    @Override
    public void renderCell(KeepAlivePreferenceProvider record, Component component, Contract2 contract, TopView view)
    {
        renderPriceCell(record, component, contract, view, layout);
    }

    public static void renderPriceCell(KeepAlivePreferenceProvider keepAlive,
                                       Component renderer, Contract2 c, TopView view, Layout layout)
    {
        // Non-debug mode needs a present contract, a market book and market data before any colour
        // is touched.
        boolean dbg = isDebugMode();
        if (dbg == false)
        {
            if (Contract2.isMissing(c))
            {
                return;
            }
            if (c.getMarketBook() == null)
            {
                return;
            }
            if (c.getMarketData() == null)
            {
                return;
            }
        }
        PriceDepth d = c.getMarketData().getMarket(view, keepAlive.getKeepAlivePreference());
        InstrumentState s = c.getMarketBook()
            .getState(keepAlive.getKeepAlivePreference());

        // Live states get up colours when isPriceHighlighted is TRUE and down colours when it is
        // FALSE; null leaves the colours as they are. Non-live states get the stale foreground.
        if (dbg || s.isLive())
        {
            Boolean highlightMode = isPriceHighlighted(d, c,
                PriceCalculator.isMidPriceMode(c, layout));
            if (dbg || highlightMode != null)
            {
                if (highlightMode)
                {
                    setForegroundColor(renderer, layout.getUpForeground());
                    setBackgroundColor(renderer, layout.getUpBackground());
                }
                if (dbg || highlightMode == false)
                {
                    setForegroundColor(renderer, layout.getDownForeground());
                    setBackgroundColor(renderer, layout.getDownBackground());
                }
            }
        }
        else
        {
            renderer.setForeground(ColorPalette.STALE);
        }
        // The variable first holds the tick-colour setting and is later reused for the frozen
        // flag.
        boolean frozen = getContext().getConfig().getDisplaySettings().useTickColors();
        if (dbg == false)
        {
            // Tick colours are applied after the up and down colours, so they override them.
            if (frozen)
            {
                if (d.isUptick())
                {
                    ColorPalette.applyUp(renderer);
                }
                else if (d.isDowntick())
                {
                    ColorPalette.applyDown(renderer);
                }
            }
            if (c.getMarketBook().hasColorRule())
            {
                ColorRule rule = c.getMarketBook().getColorRule();
                if (rule.isActive())
                {
                    // An active colour rule sets the background to red for alerts and to the
                    // layout's alert colour otherwise.
                    renderer.setBackground(rule.isAlert() ? Color.red : layout.getAlertBackground());
                }
            }
            // From here on, frozen means the ticker itself is frozen for this keep-alive
            // preference.
            frozen = getTickerInfo().isFrozen(c, keepAlive.getKeepAlivePreference());
        }
        if (frozen)
        {
            // Runs last, so a frozen ticker always ends with the neutral foreground, whatever was
            // set above.
            resetForeground(renderer);
        }
    }

    public static Boolean isPriceHighlighted(PriceDepth d,
                                             Contract2 c, boolean allCrossings)
    {
        // Returns TRUE when the price is above the reference, FALSE when below or when the last
        // price is invalid, and null when there is no book, no valid close, or the two are equal.
        boolean dbg = isDebugMode();
        double closePrice = d.getClosePrice();
        double lastPrice = d.getLastPrice();
        if (dbg == false && c.getMarketBook() == null)
        {
            return null;
        }
        MarketBook b = c.getMarketBook();
        boolean plotMidpoint = b.getActiveUnits().contains(MarketDataUnit.DEFAULT_PLOT_MIDPOINT);
        if (dbg)
        {
            return plotMidpoint;
        }
        // Since && binds tighter than ||, allCrossings alone is enough; otherwise the midpoint
        // plot unit must be active with both close and last unset.
        if (plotMidpoint && closePrice == Double.MAX_VALUE && lastPrice == Double.MAX_VALUE || allCrossings)
        {
            double bid = d.getBid();
            double ask = d.getAsk();
            double midClose = d.getMidClosePrice();

            if (StringUtils.isValidPrice(bid)
                && StringUtils.isValidPrice(ask) && StringUtils.isValidPrice(midClose))
            {
                // Example: bid 10, ask 10.5 and mid close 10.1 give lastPrice 10.25 and closePrice
                // 10.1, so the result is TRUE.
                lastPrice = (bid + ask) / 2;
                closePrice = midClose;
            }
        }

        if (StringUtils.isValidPrice(closePrice) == false)
        {
            return null;
        }
        // Exact double equality; unchanged prices get no highlight.
        if (closePrice == lastPrice)
        {
            return null;
        }
        if (StringUtils.isValidPrice(lastPrice) == false)
        {
            return Boolean.FALSE;
        }
        return lastPrice > closePrice;
    }

    @Override
    public boolean supportsPriceFlash()
    {
        return true;
    }

    @Override
    public Sentinel[] getTickTypes()
    {
        // Same shared static array on every call.
        return tickTypes;
    }

    private static void resetForeground(Component renderer)
    {
        setForegroundColor(renderer, ColorPalette.NEUTRAL);
    }

    @Override
    protected VolatilityPriceMethod getVolatilityPriceMethod()
    {
        return VolatilityPriceMethod.LAST;
    }

    @Override
    public String getTitle()
    {
        return Tags.LAST_TITLE.text();
    }

    @Override
    public String getIdentifier(CellContext context)
    {
        // The description tag is set before the superclass builds the identifier.
        setDescriptionTag(Tags.LAST_DESCRIPTION);
        return super.getIdentifier(context);
    }

    @Override
    public double getNormalizedValue(OrderRow row)
    {
        boolean rel = isReleaseMode();
        double value = getNumericValue(row);
        boolean skip;
        if (rel)
        {
            // In release mode an unset value or a missing contract gives Double.MAX_VALUE;
            // otherwise the multiplier applied by getNumericValue is divided back out, so 1250
            // with multiplier 100 gives 12.5.
            if (StringUtils.isSetValue(value) == false)
            {
                return Double.MAX_VALUE;
            }
            skip = Contract2.isMissing(row.getContract());
        }
        else
        {
            skip = StringUtils.isSetValue(value);
        }
        if (skip == false)
        {
            value /= row.getContract().getPriceRules().getMultiplier();
            return value;
        }
        return Double.MAX_VALUE;
    }

    @Override
    public double getNumericValue(OrderRow row)
    {
        boolean rel = isReleaseMode();
        Contract2 m = row.getDisplayContract();
        boolean special = isSpecialRecord(row);
        // Release mode needs a special row, a present contract, a book and market data. Computed
        // contracts return their calculated value without the multiplier.
        if (rel)
        {
            if (special == false || Contract2.isMissing(m))
            {
                return Double.MAX_VALUE;
            }
            if (m.getMarketBook() == null)
            {
                return Double.MAX_VALUE;
            }
            if (m.getMarketData() == null)
            {
                return Double.MAX_VALUE;
            }
            if (m.isComputed())
            {
                return m.getDefaultState().getIndexData().getCalculator()
                    .calculate(m.getDefaultState().getParameters());
            }
        }
        else if (special)
        {
            return Double.MAX_VALUE;
        }
        // Uses the top view for this specific contract rather than the row's general view.
        PriceDepth d = m.getMarketData().getMarket(row.getTopViewFor(m), getPreference((Object)row));

        double price = d.getLastPrice();
        // Outside release mode, a valid last price is replaced by resolvePrice and an invalid one
        // by the depth's fallback price, with no multiplier.
        if (rel == false)
        {
            if (InstrumentState.isValidValue(price))
            {
                return resolvePrice(d, m, getPreference((Object)row));
            }
            return d.getFallbackPrice();
        }
        // Release order: the last price, then the midpoint when the plot unit is active, then
        // resolvePrice in mid-price mode, then the fallback price; each result is multiplied, for
        // example 12.5 times 100 gives 1250, and an invalid one gives Double.MAX_VALUE.
        if (InstrumentState.isValidValue(price))
        {
            return price * m.getPriceRules().getMultiplier();
        }
        if (m.getMarketBook().getActiveUnits()
            .contains(MarketDataUnit.DEFAULT_PLOT_MIDPOINT))
        {
            price = d.getMidPrice();
            if (InstrumentState.isValidValue(price) == false)
            {
                return Double.MAX_VALUE;
            }
            return price * m.getPriceRules().getMultiplier();
        }
        if (PriceCalculator.isMidPriceMode(m, row.getLayout()))
        {
            price = resolvePrice(d, m, getPreference((Object)row));
            if (InstrumentState.isValidValue(price) == false)
            {
                return Double.MAX_VALUE;
            }
            return price * m.getPriceRules().getMultiplier();
        }
        price = d.getFallbackPrice();
        if (InstrumentState.isValidValue(price) == false)
        {
            return Double.MAX_VALUE;
        }
        return price * m.getPriceRules().getMultiplier();
    }

    @Override
    public Object getCellValue(OrderRow row)
    {
        return getDisplayValue(row);
    }

    @Override
    public int getStepSize(OrderRow r)
    {
        // Step size comes from the row's order price helper.
        return OrderPriceHelper.getStepQuantity(r);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits()
    {
        return priceUnits;
    }

    private static void appendRecord(StringBuilder message, ComboLeg l)
    {
        boolean rel = isReleaseMode();
        // Every leg gets its own line; the AS_IS state is appended only in release mode and only
        // for a present contract.
        message.append("\n");
        if (rel == false || Contract2.isMissing(l.getContract()))
        {
            return;
        }
        message.append(l.getContract().getMarketBook().getState(KeepAlivePreference.AS_IS));
    }

}
