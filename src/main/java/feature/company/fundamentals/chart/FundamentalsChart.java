/*
 * Builds a read-only chart configuration without a toolbar for one contract and one
 * HistoricalChartEntryType, then asks the client session's time-sales loader to fetch its data.
 * The constructor creates the chart settings and takes their primary graph settings. setDateRange
 * stores the dates and sets either a year-based time period or an explicit date range. load reads
 * those dates, so setDateRange, and setTimeSales for the handler, must run before load. Flags from
 * TypeSelectAction decide in several places whether booleans such as the price overlay flag are
 * negated. destroy releases the time-sales handler.
 */
package feature.company.fundamentals.chart;

import feature.timesales.TimeSalesHandler;

import solleza.data.TimeScale;
import solleza.settings.Bars;
import solleza.settings.BidAskSettings;
import solleza.settings.PriceFormat;
import solleza.settings.TimePeriod;
import solleza.xml.QueryError;

import java.util.ArrayList;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.AnchorComponent;

import cybezo.historical.chart.HistoricalChartEntryType;

import rallero.HistoricalDataListener;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.CalendarDate;
import jutils.CompanyList;
import jutils.StringUtils;
import jutils.SymbolUtils;
import jutils.health.ResourceTracker;

import twslaunch.trader.common.Destroyable;

public class FundamentalsChart implements Destroyable
{
    /**
     * Largest span in years that setDateRange keeps for entry types needing the all-ticks table; a
     * year there counts as 365 days.
     */
    private static final int YEAR_RANGE_LIMIT = 5;
    private final HistoricalChartEntryType entryType;
    /**
     * May be null; the constructor reads it only when TypeSelectAction.modeFlag() is zero.
     */
    private final HistoricalChartEntryType compareEntryType;
    private Contract2 chartSource;
    private TimeSalesHandler timeSales;
    private TwsChartSettings chartSettings;
    private TwsGraphSettings graphSettings;
    private feature.company.fundamentals.data.finsum.FinsumData financials;
    private QueryError queryError;
    /**
     * Both dates stay null until setDateRange runs, and load dereferences them.
     */
    private CalendarDate startDate;
    private CalendarDate endDate;
    
    public HistoricalChartEntryType getEntryType() {
        return this.entryType;
    }
    
    public HistoricalChartEntryType getCompareEntryType() {
        return this.compareEntryType;
    }
    
    public Contract2 getChartSource() {
        return this.chartSource;
    }
    
    public feature.company.fundamentals.data.finsum.FinsumData getFinancials() {
        return this.financials;
    }
    
    public QueryError getQueryError() {
        return this.queryError;
    }
    
    public void setFinancials(final feature.company.fundamentals.data.finsum.FinsumData financials) {
        this.financials = financials;
    }
    
    public void setQueryError(final QueryError queryError) {
        this.queryError = queryError;
    }
    
    public void setTimeSales(final TimeSalesHandler timeSales) {
        this.timeSales = timeSales;
    }
    
    private static ClientContext getClientSession() {
        return ClientContext.getInstance();
    }
    
    /**
     * Chooses the boolean passed to setContract on the primary graph settings. With a zero mode
     * flag it is false when the main type draws a price overlay line and true when there is no
     * compare type. Otherwise it is the negation of the compare type's priceOverlayLine, so a
     * compare type with an overlay gives false. With a nonzero mode flag it is
     * entryType.priceOverlayLine() as is. Every path ends with applyFormat.
     */
    public FundamentalsChart(final HistoricalChartEntryType entryType, final HistoricalChartEntryType compareEntryType, final Contract2 chartSource) {
        this.entryType = entryType;
        this.compareEntryType = compareEntryType;
        this.chartSource = chartSource;
        final int j = TypeSelectAction.modeFlag();
        this.chartSettings = this.buildChartSettings(chartSource);
        this.graphSettings = this.chartSettings.getPrimarySettings();
        int n = j;
        final TwsGraphSettings graphSettings = this.graphSettings;
        HistoricalChartEntryType entryType2 = this.entryType;
        boolean b;
        if (n == 0) {
            if (entryType2.priceOverlayLine()) {
                b = false;
                graphSettings.setContract(chartSource, b);
                this.applyFormat(chartSource, this.graphSettings);
                return;
            }
            entryType2 = compareEntryType;
        }
        if (n == 0) {
            if (entryType2 == null) {
                b = true;
                graphSettings.setContract(chartSource, b);
                this.applyFormat(chartSource, this.graphSettings);
                return;
            }
            entryType2 = compareEntryType;
        }
        b = entryType2.priceOverlayLine();
        if (n == 0) {
            if (b) {
                b = false;
            }
            else {
                b = true;
            }
        }
        graphSettings.setContract(chartSource, b);
        this.applyFormat(chartSource, this.graphSettings);
    }
    
    /**
     * With a nonzero state flag a non-default format is kept, and a default one is replaced by
     * BidAskSettings.forContract for the contract and its type; a null result leaves the settings
     * unchanged. With a zero flag the current format is written back if it is not null.
     */
    private void applyFormat(final Contract2 contract2, final TwsGraphSettings twsGraphSettings) {
        final int n = TypeSelectAction.stateFlag();
        PriceFormat format = twsGraphSettings.getFormat();
        if (n != 0) {
            if (!format.isDefault()) {
                return;
            }
            format = BidAskSettings.forContract(contract2, contract2.getType());
        }
        if (format != null) {
            twsGraphSettings.setFormat(format);
        }
    }
    
    /**
     * With a nonzero state flag the overlay flag is negated and the bar type becomes ALL_TICKS for
     * all-ticks entry types and STANDARD for the others. A non-null hmdsSourcePrice then overrides
     * that bar type.
     */
    private TwsChartSettings buildChartSettings(final Contract2 contract2) {
        final int n = TypeSelectAction.stateFlag();
        final ArrayList list = new ArrayList<>();
        final int flag = n;
        final TwsGraphSettings twsGraphSettings = new TwsGraphSettings(true);
        boolean b = this.entryType.priceOverlayLine();
        if (flag != 0) {
            b = !b;
        }
        twsGraphSettings.setContract(contract2, b);
        final boolean requiresAllTicksTable = this.entryType.requiresAllTicksTable();
        if (flag != 0) {
            if (requiresAllTicksTable) {
                twsGraphSettings.setBarType(Bars.ALL_TICKS);
                if (flag == 0) {
                    twsGraphSettings.setBarType(Bars.STANDARD);
                }
            }
            else {
                twsGraphSettings.setBarType(Bars.STANDARD);
            }
        }
        FundamentalsChart chart = this;
        if (flag != 0) {
            if (chart.entryType.hmdsSourcePrice() != null) {
                twsGraphSettings.setBarType(this.entryType.hmdsSourcePrice());
            }
            chart = this;
        }
        chart.applyFormat(contract2, twsGraphSettings);
        final TwsChartSettings settings = belvalio.chart.ChartSettingsFactory.create(ClientContext.getInstance().getUserSettings().getChartSettings().getDefaultTemplate());
        // Keyed by the graph's id, so an entry with the same id in the template's map is replaced.
        settings.getGraphSettingsMap().put(twsGraphSettings.getId(), twsGraphSettings);
        settings.setOverlays(list);
        settings.setReadOnly(true);
        settings.setShowToolbar(false);
        return settings;
    }
    
    /**
     * The year branch runs only when the state flag is nonzero and the entry type needs the
     * all-ticks table. It needs a positive n; otherwise it logs an error and sets nothing on the
     * chart. In all other cases the chart gets an explicit start-to-end range with
     * Bars.EXCLUDED_BARS.
     */
    public void setDateRange(final CalendarDate startDate, final CalendarDate endDate, final int n) {
        this.startDate = startDate;
        final int j = TypeSelectAction.stateFlag();
        this.endDate = endDate;
        int n2 = j;
        final FundamentalsChart fundamentalsChart = this;
        if (n2 != 0 && fundamentalsChart.entryType.requiresAllTicksTable()) {
            int max = n;
            Label_0104: {
                if (n2 != 0) {
                    if (max <= 0) {
                        break Label_0104;
                    }
                    max = SymbolUtils.yearsBetween(startDate, endDate, 0L);
                }
                final int n3 = max;
                // Example: n = 3 and a yearsBetween result of 6 give a TimePeriod of min(3, 6) = 3
                // years.
                this.chartSettings.setTimePeriod(new TimePeriod(Math.min(n, n3), TimeScale.YEAR));
                CalendarDate calendarDate = this.endDate;
                // ranges longer than the limit are cut to the last five years
                if (n2 != 0) {
                    // 3.1536E10 ms is 365 days and 157680000000 ms is 1825 days, so a 6.2-year
                    // span sets the start to endDate plus one day minus 1825 days. The write goes
                    // into the startDate object the caller passed in.
                    if ((calendarDate.getTimeInMillis() - this.startDate.getTimeInMillis()) / 3.1536E10 > FundamentalsChart.YEAR_RANGE_LIMIT) {
                        calendarDate = this.startDate;
                        calendarDate.setTimeInMillis(this.endDate.getTimeInMillis() + 86400000L - 157680000000L);
                    }
                }
                else {
                    calendarDate.setTimeInMillis(this.endDate.getTimeInMillis() + 86400000L - 157680000000L);
                }
                if (n2 != 0) {
                    return;
                }
            }
            StringUtils.logError("Year range should be provided:" + n + " for:" + this.entryType);
            if (n2 != 0) {
                return;
            }
        }
        this.chartSettings.setDateRange(new CompanyList(startDate.getTimeInMillis(), endDate.getTimeInMillis()), Bars.EXCLUDED_BARS);
    }
    
    public void load(final AnchorComponent anchorComponent) {
        final int j = TypeSelectAction.stateFlag();
        boolean b = this.entryType.requiresAllTicksTable();
        if (j != 0) {
            b = !b;
        }
        final boolean b2 = b;
        // The loader flag is requiresAllTicksTable, negated under a nonzero state flag, and the
        // same value goes into the cache key. With a nonzero flag, a handler that is not a
        // HistoricalDataListener becomes a null listener. With a zero flag the cast is unchecked
        // and throws ClassCastException for such a handler.
        getClientSession().getTimeSalesLoader().load(this.chartSettings, this.graphSettings, this.startDate.getTime(), this.endDate.getTime(), b2, buildCacheKey(this.entryType, this.chartSettings, this.graphSettings, this.endDate.getTimeInMillis(), b2), this.timeSales, anchorComponent, (j != 0) ? ((this.timeSales instanceof HistoricalDataListener) ? ((HistoricalDataListener)this.timeSales) : null) : ((HistoricalDataListener)this.timeSales));
    }
    
    /**
     * Returns null unless the end time is a whole minute: 120000 ms gives a key, while 120500 ms
     * gives null.
     */
    private static Object buildCacheKey(final HistoricalChartEntryType historicalChartEntryType, final TwsChartSettings twsChartSettings, final TwsGraphSettings twsGraphSettings, final long n, final boolean b) {
        Object string = null;
        if (n % 60000L == 0L) {
            string = historicalChartEntryType.name() + String.valueOf(n) + twsGraphSettings.getCacheId() + twsChartSettings.getCacheKey() + b;
        }
        return string;
    }
    
    @Override
    public void destroy() {
        // The field is nulled after release, so a later load passes a null handler.
        ResourceTracker.release(this.timeSales);
        this.timeSales = null;
    }
}
