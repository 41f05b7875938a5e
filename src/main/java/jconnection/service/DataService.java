/*
 * Defines a fixed set of named data services as shared constants, each tagged with a ServiceType,
 * which callers compare by reference. fromName maps text to one of these constants with a
 * case-insensitive scan of SERVICES, so a name resolves only if its constant is listed there.
 * Unknown text, null included, yields EMPTY rather than null, so callers need no null check.
 */
package jconnection.service;

public class DataService {

    /**
     * Sentinel that fromName returns when nothing matches; it is not listed in SERVICES.
     */
    public static final DataService EMPTY = new DataService("", ServiceType.NONE);
    public static final DataService ANY = new DataService("*", ServiceType.NONE);
    public static final DataService TOP = new DataService("Top", ServiceType.MARKET_DATA);
    public static final DataService FROZEN = new DataService("Frz", ServiceType.MARKET_DATA);
    public static final DataService DEEP = new DataService("Deep", ServiceType.MARKET_DATA);
    public static final DataService DEEP_X = new DataService("DeepX", ServiceType.MARKET_DATA);
    /** The book depth service; another name for DEEP. */
    public static final DataService DEEP_BOOK = DEEP;
    public static final DataService DEEP2 = new DataService("Deep2", ServiceType.MARKET_DATA);
    public static final DataService AGG_DEEP = new DataService("AggDeep", ServiceType.MARKET_DATA);
    public static final DataService BAR_5_SEC = new Bar5SecService("Bar5Sec", ServiceType.HISTORICAL_DATA);
    public static final DataService NEWS_BODY = new NewsBodyService("NewsBody", ServiceType.HISTORICAL_DATA);
    public static final DataService SCAN_TOP = new DataService("ScanTop", ServiceType.HISTORICAL_DATA);
    public static final DataService CON_ADJ = new ConAdjService("ConAdj", ServiceType.HISTORICAL_DATA);
    public static final DataService DAY_CHART = new DataService("DayChart", ServiceType.HISTORICAL_DATA);
    public static final DataService EOD_CHART = new DataService("EODChart", ServiceType.HISTORICAL_DATA);
    public static final DataService STRATEGY_SCAN = new DataService("StrtgScn", ServiceType.MARKET_DATA);
    public static final DataService OPEN_INTEREST = new DataService("OI", ServiceType.HISTORICAL_DATA);
    public static final DataService DL_DIRECT = new DataService("DLDirect", ServiceType.MARKET_DATA);
    public static final DataService TICK_BY_TICK = new DataService("TickByTick", ServiceType.HISTORICAL_DATA);
    

    /**
     * Lookup table for fromName. It must stay below the constants, because static fields
     * initialise in text order and an earlier array would hold nulls. The first case-insensitive
     * match wins, so names must stay distinct ignoring case. DEEP_BOOK needs no entry because it
     * is the same object as DEEP.
     */
    private static final DataService[] SERVICES = new DataService[]{
            ANY,
            TOP,
            FROZEN,
            DEEP,
            DEEP2,
            DEEP_X,
            AGG_DEEP,
            BAR_5_SEC,
            CON_ADJ,
            SCAN_TOP,
            DAY_CHART,
            NEWS_BODY,
            EOD_CHART,
            STRATEGY_SCAN,
            OPEN_INTEREST,
            DL_DIRECT,
            TICK_BY_TICK
    };
    
    private final String name;
    private final ServiceType type;

    public String getName() {
        return name;
    }
    public ServiceType getType() {
        return type;
    }

    /**
     * The base implementation reports every service as supported.
     */
    public boolean isSupported() {
        return true;
    }

    private DataService(String name, ServiceType type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        return name;
    }
    
    public static DataService fromName(String name) {
        for (int i=0; i<SERVICES.length; ++i) {
            // equalsIgnoreCase returns false for null, so fromName(null) falls through to EMPTY;
            // "deep2" finds DEEP2.
            if (SERVICES[i].getName().equalsIgnoreCase(name)) return SERVICES[i];
        }
        return EMPTY;
    }

    // Lets the subclasses in this package reach the private constructor.
    DataService(String name, ServiceType type, Bar5SecService marker) {
        this(name, type);
    }
}
