package zentalix;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.DontObfuscate;

import sollerex.PricescanTools;

import jalvatra.api.ScenarioScalar;

/**
 * The parameters of an option contract in DPS.
 */
@DontObfuscate
public final class DynPscanParams
{
    private final Volatility volatility;
    private final double optionPrice;
    private final double optExModelYield;
    private final double timeToExpiry;
    private final ScenarioScalar volScalar;

    /** An empty DPS contract parameter. */
    public static final DynPscanParams NULL_PARAM = new DynPscanParams();

    /**
     * @return volatility
     */
    public Volatility getVolatility()
    {
        return volatility;
    }

    /**
     * @return option price
     */
    public double getOptionPrice()
    {
        return optionPrice;
    }

    /**
     * @return optExModelYield
     */
    public double getOptExModelYield()
    {
        return optExModelYield;
    }

    /**
     * @return vol scalar
     */
    public ScenarioScalar getVolScalor()
    {
        return volScalar;
    }

    /**
     * @return Time to expiry
     */
    public double getTimeToExpiry()
    {
        return timeToExpiry;
    }

    /** Constructs an empty DPS contract parameter */
    private DynPscanParams()
    {
        this(Volatility.NAN);
    }

    /**
     * Constructs a DPS contract parameter with volatility specified.
     */
    public DynPscanParams(Volatility v)
    {
        this(v, Double.NaN);
    }

    /**
     * Constructs a DPS contract parameter with volatility and option price specified.
     */
    public DynPscanParams(Volatility vol, double optPx)
    {
        this(vol, optPx, Double.NaN);
    }

    /**
     * Constructs a DPS contract parameter with volatility, option price and optExModelYield specified.
     */
    public DynPscanParams(Volatility vol, double optPx, double optExModelYield)
    {
        this(vol, optPx, optExModelYield, Double.NaN);
    }

    /**
     * Constructs a DPS contract parameter with volatility, option price, optExModelYield and time to expiry is specified.
     */
    public DynPscanParams(Volatility vol, double optPx, double optExModelYield, double tte)
    {
        this(vol, optPx, optExModelYield, tte, null);
    }

    /**
     * Constructs a DPS contract parameter with volatility, option price, optExModelYield, time to expiry and vol
     * scalar specified.
     */
    public DynPscanParams(Volatility vol, double optPx, double optExModelYield, double tte, ScenarioScalar volScalar)
    {
        // An invalid volatility is stored as Volatility.NAN instead of the passed object.
        this.volatility = Volatility.isValid(vol) ? vol : Volatility.NAN;
        this.optionPrice = PricescanTools.validate(optPx);
        this.optExModelYield = PricescanTools.validate(optExModelYield);
        this.volScalar = ScenarioScalar.notNull(volScalar);
        // Unlike the other values, time to expiry is stored unvalidated.
        this.timeToExpiry = tte;
    }

    /**
     * Time to expiry plays no part here. Parameters holding only it still count as empty.
     */
    public boolean isEmpty()
    {
        return hasVolatility() == false //
                && hasOptionPrice() == false //
                && hasOptExModelYield() == false //
                && hasScalar() == false;
    }

    public boolean hasVolatility()
    {
        return Volatility.isValid(volatility);
    }

    public boolean hasOptionPrice()
    {
        // NaN is the marker for an unset value.
        return Double.isNaN(optionPrice) == false;
    }

    public boolean hasOptExModelYield()
    {
        return Double.isNaN(optExModelYield) == false;
    }

    public boolean hasScalar()
    {
        return volScalar != ScenarioScalar.NULL;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        if (hasVolatility())
            sb.append("v:").append(volatility).append(" ");
        if (hasOptionPrice())
            sb.append("o:").append(optionPrice).append(" ");
        if (hasOptExModelYield())
            sb.append("y:").append(optExModelYield).append(" ");
        if (hasScalar())
            sb.append("s:").append(volScalar).append(" ");
        // trim removes the trailing space, so empty parameters give "".
        return sb.toString().trim();
    }
}
