/*
 * Base for chart series descriptions keyed by display name, carrying a delay and a lazily resolved
 * label. getRenderedName prefers a name set by the caller, then a cached rendered name, else the
 * display name. For a non-indicative series that needs an indicative contract, it asks the
 * provider with a SettingsUpdater, which later stores the decorated name through setRenderedName.
 * equals and hashCode use only the display name.
 */
package solleza.data;

import java.io.PrintWriter;
import java.util.logging.Level;

import solleza.misc.DataSeries;

import jclient.ClientContext;

import jfix.ConidExchangePair;

import cybezo.IndicativeContractProvider;
import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;

import belvalio.chart.TwsGraphSettings;

import jutils.BooleanConstant;
import jutils.LogSink;
import jutils.StringUtils;

public abstract class SeriesInfo implements LogSink{
    private final String displayName;
    private String preferredDisplayName;
    private long delay;
    /**
     * Set only through setRenderedName, which SettingsUpdater calls; null until a contract reply
     * arrives.
     */
    private String renderedName;

    public final String getDisplayName()
    {
        return displayName;
    }

    public long getDelay()
    {
        return delay;
    }

    public abstract DataSeries getSeries();

    public boolean isAvailable()
    {
        // Needs getSeries and its settings to be non-null.
        return getSeries().getSettings().isAvailable();
    }

    @Override
    public boolean accepts(BooleanConstant criterion)
    {
        return true;
    }

    public boolean hasSelections()
    {
        return false;
    }

    public void setPreferredDisplayName(String preferredDisplayName)
    {
        this.preferredDisplayName = preferredDisplayName;
    }

    public SeriesInfo(String displayName)
    {
        this(displayName, 0);
    }

    public SeriesInfo(String displayName, long delay)
    {
        this.displayName = displayName;
        this.delay = delay;
    }

    public final String getRenderedName()
    {
        if(StringUtils.isNotEmpty(preferredDisplayName)){
            return preferredDisplayName;
        }
        if(renderedName != null){
            return renderedName;
        }
        String result = getDisplayName();
        final DataSeries data = getSeries();
        if(data != null) {
            final TwsGraphSettings settings = data.getSettings();
            // Indicative settings get no further decoration; with no series or no settings the
            // display name is returned.
            if(settings != null && !settings.isIndicative()) {
                final IndicativeContractProvider provider = ClientContext.instance().hmdsClient().indicativeContracts();
                final ConidExchangePair pair = settings.conidExchange();
                if(provider.needsIndicativeContract(pair, false,
                        IndicativeDataContractMgr$IndicativeDataPurpose.DECORATION)) {
                    // Every call made before a rendered name is cached repeats this request.
                    provider.requestIndicativeContract(pair,
                            new SettingsUpdater(this, settings));
                    // Uses a name stored during the request if there is one; otherwise the plain
                    // display name is shown until a later call.
                    result = renderedName != null ? renderedName : result;
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any two SeriesInfo objects with the same display name are equal, even of different
        // subclasses, such as a chart info and a data info.
        boolean result = obj instanceof SeriesInfo;
        if(result){
            result = displayName.equals(((SeriesInfo) obj).getDisplayName());
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals, which depends only on displayName.
        return displayName == null ? 0 : displayName.hashCode();
    }

    @Override
    public String toString()
    {
        return  super.toString()+" [displayName=" + displayName + ", preferredDisplayName=" + preferredDisplayName
                + ", delay=" + delay + ", renderedName=" + renderedName + "]";
    }

    /**
     * Prints without a line break; subclasses override this with their own format.
     */
    @Override
    public void dump(PrintWriter pw, Level level, BooleanConstant criterion)
    {
        pw.print("seriesInfo display name: ");
        pw.print(getDisplayName());
        pw.print(" rendered name: ");
        pw.print(renderedName);
    }

    static String displayNameOf(SeriesInfo series) {
        return series.displayName;
    }

    /**
     * Package-level setter that SettingsUpdater uses; it returns the name it stored.
     */
    static String setRenderedName(SeriesInfo series, String name) {
        series.renderedName = name;
        return name;
    }
}
