package zentalix;

import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.Strings;
import com.ib.jolt.util.log.LogWriter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import calvarel.Directory;
import zentalix.DynPsConstants.VolatilityScenario;
import zentalix.PscanTransporterITF.DomainRangeSpec;
import zentalix.PscanTransporterITF.PscanServerType;

/**
 * A dynamic pricescan subscription.
 */
@DontObfuscate
public class DynPsSubscription implements DynPsSubscriptionITF
{
    private static final String PRICE_FORMAT = "0.########";
    private static final Pattern TRAILING_MARKER_PATTERN = Pattern.compile("(?:@#)+$"); // matches sequences of "@#"
                                                                                        // occurring at the end

    private final String sid;
    private final Expiry baseDate;
    private final Double undPrice;
    private final Map<ContractID, DynPscanParams> parameters;
    /**
     * Kept apart from the parameters map because the four-argument constructor supplies conids
     * with no parameters at all.
     */
    private final Set<ContractID> conids;
    private final PscanServerType type;
    private final DomainRangeSpec domainRangeSpec;

    /** Number format for prices, created when the commands are built */
    private NumberFormat numberFormat;

    /** Cache for contents of DPS so that we don't build request on each make request */
    private List<String> cachedCommands;

    /** The isPriceVol flag the cached commands were built with */
    private boolean cachedIsPriceVol;

    /** Creates an empty DPS */
    protected DynPsSubscription()
    {
        this(null, null, null, null);
    }

    public DynPsSubscription(PscanServerType type, String sid, Set<ContractID> conids, DomainRangeSpec domainRangeSpec)
    {
        // With an empty parameter map, every conid is written bare and lands in the non-price-vol
        // command.
        this(type, sid, null, null, conids, Collections.<ContractID, DynPscanParams> emptyMap(), domainRangeSpec);
    }

    public DynPsSubscription(PscanServerType type, String sid, Expiry baseDate, Double undPrice,
            Map<ContractID, DynPscanParams> parameters, DomainRangeSpec domainRangeSpec)
    {
        // The conids are exactly the keys of the parameter map.
        this(type, sid, baseDate, undPrice, parameters.keySet(), parameters, domainRangeSpec);

    }

    private DynPsSubscription(PscanServerType type, String sid, Expiry baseDate, Double undPrice,
            Set<ContractID> conids, Map<ContractID, DynPscanParams> parameters, DomainRangeSpec domainRangeSpec)
    {
        this.type = type;
        this.sid = Strings.notNull(sid);
        this.baseDate = baseDate;
        this.undPrice = undPrice;
        // Stored as a read-only view, so getParameter callers cannot change it.
        this.parameters = Collections.unmodifiableMap(Maps.newHashMap(parameters));
        this.conids = Sets.newHashSet(conids);

        // A null spec is replaced by DEFAULT, so the command builder never has to null-check
        // domainRangeSpec.
        if (domainRangeSpec == null)
            domainRangeSpec = DomainRangeSpec.DEFAULT;

        this.domainRangeSpec = domainRangeSpec;
    }

    @Override
    public List<String> getCommands(String seq, String usr, boolean isPriceVol)
    {
        // Each template holds two %s placeholders, filled by usr first and seq second. An empty
        // list means the Directory is stopped or there were no conids.
        List<String> cmdTemplateList = getCommandTemplate(isPriceVol);

        if (cmdTemplateList.isEmpty())
            return cmdTemplateList;

        List<String> commands = new LinkedList<>();
        for (String cmd1 : cmdTemplateList)
            commands.add(String.format(cmd1, usr, seq));
        return commands;
    }

    @Override
    public String getSid()
    {
        return sid;
    }

    public Expiry getBaseDate()
    {
        return baseDate;
    }

    public Double getUndPrice()
    {
        return undPrice;
    }

    public DomainRangeSpec getDomainRangeSpec()
    {
        return domainRangeSpec;
    }

    public DynPscanParams getParameter(ContractID conid)
    {
        return parameters.get(conid);
    }

    @Override
    public List<ContractID> getConids()
    {
        // A fresh list each call. Its order follows hash-set iteration and is not sorted.
        return new ArrayList<>(conids);
    }

    /**
     * @return the number of option conids in this subscription.
     */
    public int getNumOptConids()
    {
        return conids.size();
    }

    /**
     * return if this is subscription for closing scenario prices
     */
    public boolean isClosingScenarioSubscription()
    {
        return "_C".equals(sid) || "_CV".equals(sid);
    }

    /**
     * return if this is subscription for closing bond prices
     */
    public boolean isClosingBondSubscription()
    {
        return "_B".equals(sid);
    }

    @Override
    public PscanServerType getType()
    {
        return type;
    }

    /**
     * get the request template of output command for POST or GET. The commands contain sid, conid, and parameters.
     *
     * @param isPriceVol if render price vol parameter
     */
    protected List<String> getCommandTemplate(boolean isPriceVol)
    {
        // This check comes before the cache, and an empty result is never cached, so a later call
        // after the Directory is running builds the commands normally.
        if (Directory.getInstance().isRunning() == false)
        {
            LogWriter.Warn(this, "Directory already stopped, cannot create PS command", type, this.sid, conids);
            return Collections.emptyList();
        }

        // reuse the commands built earlier
        if (cachedCommands != null && cachedIsPriceVol == isPriceVol)
            return cachedCommands;

        // This must be set before any formatPrice call below, which uses it.
        this.numberFormat = Directory.getInstance().getIaAdapter().getFormatTools().getNumberFormat(PRICE_FORMAT);

        StringBuilder sb = new StringBuilder();

        String sid = this.sid;
        String cmd;
        // Closing scenario requests send GENS when a volatility scenario is set and TPS otherwise.
        // They carry no SID field.
        if (isClosingScenarioSubscription())
        {
            // Sid is not used for scenario subscription.
            cmd = domainRangeSpec.getVolatilityScenario() == null ? "TPS" : "GENS";
            sid = null;
        }
        else if (isClosingBondSubscription())
        {
            // The following commands are used for closing bond price subscription
            cmd = "FI_0";
            sid = null;
        }
        else
        {
            // The following commands are used for standard subscription
            cmd = "SUBSCRIBE";
        }

        // generate request's header
        sb.append("cmd").append("=");
        sb.append(cmd);
        sb.append("^");
        // Left as literal %s so getCommands can fill in usr and seq per request without rebuilding
        // the cached header.
        sb.append("usr").append("=").append("%s").append("^");
        sb.append("seq").append("=").append("%s").append("^");
        if (sid != null)
        {
            sb.append("SID").append("=");
            sb.append(sid);
            sb.append("^");
        }

        if (baseDate != null)
        {
            sb.append("basedate=");
            sb.append(baseDate.toYYYYMMDD());
            sb.append("^");
        }

        // A NaN underlying price is left out rather than sent as text.
        if (undPrice != null && undPrice.isNaN() == false)
        {
            sb.append("undprc=");
            sb.append(formatPrice(undPrice));
            sb.append("^");
        }

        // a price grid replaces the range change and half grid count
        if (domainRangeSpec.getPriceGrid() != null && domainRangeSpec.getPriceGrid().length > 0)
        {
            sb.append("priceGrid=");
            for (double p : domainRangeSpec.getPriceGrid())
                sb.append(p).append(",");
            // Drops the trailing comma. For example, a grid of 90.0 and 100.0 gives
            // "priceGrid=90.0,100.0^".
            sb.setLength(sb.length() - 1);
            sb.append("^");
        }
        else
        {
            if (domainRangeSpec.getExpectedRangeChange() != null)
            {
                sb.append("rangeChange=");
                sb.append(domainRangeSpec.getExpectedRangeChange());
                sb.append("^");
            }

            if (domainRangeSpec.getHalfGridCount() != null)
            {
                sb.append("halfGridCount=");
                sb.append(domainRangeSpec.getHalfGridCount());
                sb.append("^");
            }
        }

        VolatilityScenario volScenario = domainRangeSpec.getVolatilityScenario();
        // Uncoordinated is sent as no volScenario field at all.
        if (volScenario != null && volScenario != VolatilityScenario.Uncoordinated)
        {
            sb.append("volScenario=");
            sb.append(volScenario.getRequestAttribute());
            sb.append("^");
        }

        Double betaForVolVariation = domainRangeSpec.getBetaForVolVariation();
        if (betaForVolVariation != null)
        {
            sb.append("beta=");
            sb.append(betaForVolVariation);
            sb.append("^");
        }

        String headerStr = sb.toString();

        List<String> cmdList = new LinkedList<>();

        // build options' conids and parameters
        Set<ContractID> cidsHasNoPriceVol = null;
        // The sets are created lazily, so a group with no conids produces no command. TreeSet
        // sorts the conids within each command.
        Set<ContractID> cidsHasPriceVol = null;
        for (ContractID cid : conids)
        {
            DynPscanParams p = parameters.get(cid);
            // Any conid without parameters, without a volatility, or with a non-price-based
            // volatility goes to the plain group.
            if (p == null || p.getVolatility() == null || p.getVolatility().isPriceBased() == false)
            {

                if (cidsHasNoPriceVol == null)
                    cidsHasNoPriceVol = new TreeSet<>();
                cidsHasNoPriceVol.add(cid);
            }
            else
            {
                if (cidsHasPriceVol == null)
                    cidsHasPriceVol = new TreeSet<>();
                cidsHasPriceVol.add(cid);
            }
        }
        if (cidsHasNoPriceVol != null)
        {
            String conidStr = getConidParams(cidsHasNoPriceVol);
            cmdList.add(headerStr + conidStr);
        }

        if (cidsHasPriceVol != null)
        {
            // Without isPriceVol the price-vol conids are dropped, so the result holds zero, one
            // or two commands.
            if (isPriceVol)
            {
                String priceVolStr = getConidParams(cidsHasPriceVol);
                String priceVolHeader = headerStr + "isPriceVol" + "=1" + "^";
                cmdList.add(priceVolHeader + priceVolStr);
            }
            else
                LogWriter.Warn(this, "Skip DPS query with price based vol", cidsHasPriceVol);
        }

        // cache the result
        cachedCommands = cmdList;
        cachedIsPriceVol = isPriceVol;
        return cachedCommands;
    }

    /**
     * build the DPS body, filling with the optional paramters and the conids.
     *
     * @param cids Conids of one and only one group (price based vol or not)
     */
    private String getConidParams(Set<ContractID> cids)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("conids").append("="); // conids=

        // append the options conids with parameters

        String cStr = cids.stream().map(c -> formatConidAndParameters(c)).collect(Collectors.joining(","));
        sb.append(cStr).append("^");

        // add trailer
        sb.append(";").append("\r\n");
        return sb.toString();
    }

    /**
     * format the conid and parameters in the format of conid@vol@price@yield@tte. NaN values are written as "#" and
     * trailing "#" values are dropped. A conid without parameters is written alone.
     */
    private String formatConidAndParameters(ContractID conid)
    {
        // isEmpty ignores time to expiry, so parameters holding only a time to expiry are written
        // as the bare conid.
        String idFmt = conid.toString();
        DynPscanParams p = parameters.get(conid);
        if (p == null || p.isEmpty())
            return idFmt;

        double[] paraValues = new double[4];
        paraValues[0] = p.getVolatility().getVol(VolUnit.PerYear);
        paraValues[1] = p.getOptionPrice();
        paraValues[2] = p.getOptExModelYield();
        paraValues[3] = p.getTimeToExpiry();

        // All four slots are always filled, so the position after the conid identifies the field.
        // NaN becomes "#".
        List<String> valuesOfIdFmt = Arrays.stream(paraValues).mapToObj(v -> formatValue(v))
                .collect(Collectors.toList());

        // insert conid into the front of values list
        valuesOfIdFmt.add(0, idFmt);

        String conidAndParams = Strings.join("@", valuesOfIdFmt);

        // drop the trailing NaN markers
        conidAndParams = TRAILING_MARKER_PATTERN.matcher(conidAndParams).replaceAll("");

        return conidAndParams;
    }

    /**
     * format the input double-point number to string, converting NaN into "#"
     */
    private String formatValue(double val)
    {
        return Double.isNaN(val) ? "#" : formatPrice(val);
    }

    private String formatPrice(double val)
    {
        // Values below 0.01, negatives included, use Double.toString, for example 1.0E-5. Others
        // use the pattern with up to eight decimals, so 4.5 gives "4.5".
        return val >= 1 / 100.0 ? numberFormat.format(val) : Double.toString(val);
    }
}
