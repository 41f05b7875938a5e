package com.ib.jolt.ref;

import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Enums;
import com.ib.jolt.util.log.LogWriter;

import java.util.Iterator;
import java.util.Objects;

/**
 * {@code IVFitCurve} associates an {@link Expiry Expiry} time
 * with an {@link IvCurveFit}.
 */
@DontObfuscate
public final class IVFitCurve implements IvCurveFit {
  private static final String SEPARATOR = "~";

  private final FitType       fitType;
  private final Volatility.VolUnit unit;
  private final MarketStatus  status;

  private final IvCurveFit fit;

  private final Expiry expiry;

  // Public constructors -------------------------------------------------------------------------

  /**
   * {@code IVFitCurve(...)} creates a new {@code IVFitCurve}
   * that associates an implied volatility curve fit with "no time."
   * @param fitType the fit type discriminator
   * @param unit the volatility unit; if {@code null} then {@link VolUnit#PerTradingDay} is stored
   * @param status the market status; if {@code null} then {@link MarketStatus#UNKNOWN} is stored
   * @param fit the implied volatility curve fit; may be {@code null}
   */
  public IVFitCurve(FitType fitType, VolUnit unit, MarketStatus status, IvCurveFit fit) {
    this(fitType, unit, status, fit, null);
  }

  /**
   * {@code IVFitCurve(...)} creates a new {@code IVFitCurve}
   * that associates an implied volatility curve fit with a time-stamp.
   * @param fitType the fit type discriminator
   * @param unit the volatility unit; if {@code null} then {@link VolUnit#PerTradingDay} is stored
   * @param status the market status; if {@code null} then {@link MarketStatus#UNKNOWN} is stored
   * @param fit the implied volatility curve fit; may be {@code null}
   * @param timeStamp the time-stamp; if {@code null} then "no time" will be stored.
   */
  public IVFitCurve(FitType fitType, VolUnit unit, MarketStatus status, IvCurveFit fit, Expiry timeStamp) {
    this.fitType = fitType;
    this.unit    = notNull(unit);
    this.status  = notNull(status);
    this.fit     = fit;

    // toString treats Expiry.PERPETUAL as "no time"; every constructor path sends the time-stamp
    // through perpetualIfNull.
    this.expiry = Expiry.perpetualIfNull(timeStamp);
  }

  public Expiry getTimeStamp() {
    return this.expiry;
  }

  // Public getters ------------------------------------------------------------------------------

  /**
   * {@code FitType getFitType()} returns the discriminator identifying
   * the kind of this curve fit.
   * @return a {@code FitType} enum
   */
  public FitType getFitType() {
    return this.fitType;
  }

  /**
   * {@code VolUnit getUnit()} reveals
   * the unit in which the IV data is expressed.
   * @return a {@code VolUnit} enum
   */
  public VolUnit getUnit() {
    return this.unit;
  }

  /**
   * {@code MarketStatus getStatus()} reveals the market status
   * stored with this curve.
   * @return a {@code MarketStatus} enum
   */
  public MarketStatus getStatus() {
    return this.status;
  }

  /**
   * {@code IvCurveFit getFit()} gets the
   * implied vol curve fit model instance held
   * by this {@code IVFitCurve}.
   * @return an implied vol curve fit model instance (may be null)
   */
  public IvCurveFit getFit() {
    return this.fit;
  }

  // Public IvCurveFit methods -------------------------------------------------------------------

  @Override
  public double getForwardPrice() {
    // The three IvCurveFit methods delegate to fit, so they need a non-null fit; with a null fit
    // they throw NullPointerException.
    return this.fit.getForwardPrice();
  }

  @Override
  public double getSpotPrice() {
    return this.fit.getSpotPrice();
  }

  @Override
  public Volatility getFittedIV(double forwardRel) {
    return this.fit.getFittedIV(forwardRel);
  }

  // Derived instances and Object methods --------------------------------------------------------

  /**
   * {@code with(MarketStatus)} creates a new {@code IVFitCurve} instance
   * whose time-stamp is this {@code IVFitCurve}'s time-stamp,
   * but whose {@link MarketStatus status} is the specified status.
   * @param status specifies the new status
   * @return the instance upon which it was called (this),
   * if its status is already the specified status;
   * otherwise a new {@code IVFitCurve} instance
   * whose time-stamp and {@link FitType fitType} are this {@code IVFitCurve}'s,
   * but whose {@link MarketStatus status} differs
   * @see #getStatus()
   * @see Expiry
   */
  public final IVFitCurve with(MarketStatus status) {
    final MarketStatus status2 = notNull(status);

    // Enum constants are singletons, so == is enough here, and an unchanged status returns this
    // same instance.
    if (status2 == getStatus()) return this; // <============ shortcut

    return new IVFitCurve(this.fitType, this.unit, status2, this.fit, this.expiry);
  }

  /**
   * {@code with(Expiry)} creates a new {@code IVFitCurve} instance
   * whose time-stamp is the specified expiry,
   * but whose {@link MarketStatus} is this {@code IVFitCurve}'s status.
   * @param expiry specifies the time-stamp
   * @return the instance upon which it was called (this),
   * if its time-stamp is already the specified one; otherwise a new {@code IVFitCurve} instance
   * whose {@link FitType fitType} and {@link MarketStatus status} are this {@code IVFitCurve}'s,
   * but whose time-stamp differs
   * @see #getTimeStamp()
   * @see Expiry
   */
  public final IVFitCurve with(Expiry expiry) {
    // The argument is normalized like the constructor does, then compared by reference. An Expiry
    // that is equal but a distinct object still builds a new instance.
    if (Expiry.perpetualIfNull(expiry) == this.expiry) return this; // <============ shortcut

    // The raw argument is passed on; the constructor maps null to the same value compared against
    // above.
    return new IVFitCurve(this.fitType, this.unit, this.status, this.fit, expiry);
  }

  /**
   * {@code equals(Object)} tests whether the specified
   * {@code Object} represents the same curve
   * as this {@code IVFitCurve} represents.
   * @param obj specifies the {@code Object} to be tested
   * @return {@code true} if (and only if)
   * this {@code IVFitCurve} represents the same implied vol fit curve
   * as the specified {@code Object} does.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;

    // The class is final, so this getClass test accepts exactly what instanceof would.
    if ((obj == null) || (obj.getClass() != this.getClass())) return false;

    IVFitCurve other = (IVFitCurve) obj;
    return (this.getFitType() == other.getFitType()) &&
           (this.getUnit()    == other.getUnit()) &&
           (this.getStatus()  == other.getStatus()) &&
           Objects.equals(this.getFit(), other.getFit()) &&
           Objects.equals(this.getTimeStamp(), other.getTimeStamp());

  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares; keep the two in step when adding a field.
    return Objects.hash(this.fitType, this.unit, this.status, this.fit, this.expiry);
  }

  /**
   * {@code String toString()} returns a (somewhat non-informative) String
   * representing this {@code IVFitCurve}.
   * @return the String
   */
  @Override
  public String toString() {
    return getFitType() + "/" + getStatus() + "/" + getFit() + "/" + ((this.expiry == Expiry.PERPETUAL) ? "NoTime" : this.expiry.toYYYYMMDDhhmmss());
  }

  /**
   * {@code serialize()} returns the fit type code, unit, status, serialized fit
   * and time-stamp millis, separated by {@value #SEPARATOR}.
   * @return the serialized String
   * @see #valueOf(String)
   */
  @Override
  public String serialize() {
    // Field order must match the parse order in valueOf. The serialized fit must not contain "~",
    // or the split there misaligns every later field. This method needs non-null fitType and fit.
    return this.fitType.code + SEPARATOR + Enums.name(this.unit) + SEPARATOR + Enums.name(this.status) + SEPARATOR
        + this.fit.serialize() + SEPARATOR + this.expiry.cal().getTimeInMillis();
  }

  /**
   * {@code valueOf(String)} returns a newly constructed {@code IVFitCurve}
   * recovered from a representation as {@code String}
   * previously constructed by {@link #serialize()}.
   * @param s contains the String to be deserialized
   * @return the {@code IVFitCurve}, or {@code null} if the fit is missing
   */
  public static IVFitCurve valueOf(String s) {

    // extract values

    final String[] arg = s.split("~");

    // String.split drops trailing empty strings, so only input made solely of separators (e.g.
    // "~") reaches this. An empty string splits to [""] and fails in parseInt instead.
    if (arg.length == 0) {
      throw new IllegalArgumentException("Missing fit type!");
    }

    int argIndex = 0;

    // A non-numeric first field throws NumberFormatException out of this method.
    final FitType fitType = FitType.decode(Integer.parseInt(arg[argIndex++]));

    // A missing unit field passes null, which the constructor stores as PerTradingDay. A missing
    // status field likewise becomes UNKNOWN.
    final Volatility.VolUnit unit = ((arg.length > argIndex) ? Enums.valueOf(Volatility.VolUnit.class, arg[argIndex++], null) : null);

    final MarketStatus marketStat = ((arg.length > argIndex) ? Enums.valueOf(MarketStatus.class, arg[argIndex++], null) : null);

    final IvCurveFit fit = ((arg.length > argIndex) ? fitType.deserialize(arg[argIndex++]) : null);

    // A missing or undecodable fit is logged and answered with null, not thrown.
    if (fit == null) {
      LogWriter.Warn(IVFitCurve.class, "Invalid fit", fitType, s);
      return null;
    }

    // A missing or non-numeric millis field leaves expiry null, so the curve is stored with "no
    // time".
    Expiry expiry = null;
    try {
      if (arg.length > argIndex) {
        long i = Long.parseLong(arg[argIndex++]); expiry = new Expiry(i);
      }
    } catch (NumberFormatException e) {
      LogWriter.Warn(IVFitCurve.class, e);
    }

    return new IVFitCurve(fitType, unit, marketStat, fit, expiry);
  }

  // Private methods -----------------------------------------------------------------------------


  // Null-ness patrol
  private static Volatility.VolUnit notNull(VolUnit unit) {
    return ((unit == null) ? VolUnit.PerTradingDay : unit);
  }

  // Null-ness patrol
  private static MarketStatus notNull(MarketStatus status) {
    return ((status == null) ? MarketStatus.UNKNOWN : status);
  }


  /** How a fit is described in its text form; the code is what the text stores. */
  public enum FitType {
    /** A fit of unknown kind; its text cannot be read. */
    Unknown(0),
    /** Volatilities at strikes relative to the forward, interpolated linearly between them. */
    Points(1);

    final int code;

    FitType(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }

    /** The type stored under the code; Unknown for an unknown code. */
    public static FitType decode(int code) {
      for (FitType t : values()) {
        if (t.code == code) {
          return t;
        }
      }
      return Unknown;
    }

    /** Reads a fit of this type from its text form; null when it cannot be read. */
    public IvCurveFit deserialize(String text) {
      return this == Points ? PointsFit.parse(text) : null;
    }

    /**
     * Reads a fit of this type from separate tokens, leaving the iterator after its last one: for
     * Points the forward, the spot, the number of points and that many "rel:vol" pairs. Null when
     * the fit cannot be read; a missing token or number throws.
     */
    public IvCurveFit parse(Iterator<String> tokens) {
      if (this != Points) {
        return null;
      }
      StringBuilder text = new StringBuilder(tokens.next().trim()).append(',').append(tokens.next().trim());
      int count = Integer.parseInt(tokens.next().trim());
      for (int i = 0; i < count; i++) {
        text.append(',').append(tokens.next().trim());
      }
      return PointsFit.parse(text.toString());
    }
  }

  /**
   * A fit given by points: the forward and spot prices, then pairs of strike relative to the
   * forward and volatility per year, as "forward,spot,rel:vol,rel:vol...". Between points the
   * volatility is interpolated linearly; outside them it stays at the nearest point.
   */
  public static final class PointsFit implements IvCurveFit {
    private final double forward;
    private final double spot;
    private final double[] rel;
    private final double[] vol;

    public PointsFit(double forward, double spot, double[] rel, double[] vol) {
      this.forward = forward;
      this.spot = spot;
      this.rel = rel.clone();
      this.vol = vol.clone();
    }

    static PointsFit parse(String text) {
      if (text == null) {
        return null;
      }
      String[] parts = text.split(",");
      if (parts.length < 3) {
        return null;
      }
      try {
        double forward = Double.parseDouble(parts[0]);
        double spot = Double.parseDouble(parts[1]);
        double[] rel = new double[parts.length - 2];
        double[] vol = new double[parts.length - 2];
        for (int i = 2; i < parts.length; i++) {
          String[] pair = parts[i].split(":");
          if (pair.length != 2) {
            return null;
          }
          rel[i - 2] = Double.parseDouble(pair[0]);
          vol[i - 2] = Double.parseDouble(pair[1]);
          if (i > 2 && rel[i - 2] <= rel[i - 3]) {
            return null;
          }
        }
        return new PointsFit(forward, spot, rel, vol);
      } catch (NumberFormatException e) {
        return null;
      }
    }

    @Override
    public double getForwardPrice() {
      return forward;
    }

    @Override
    public double getSpotPrice() {
      return spot;
    }

    @Override
    public Volatility getFittedIV(double forwardRel) {
      int n = rel.length;
      double v;
      if (forwardRel <= rel[0]) {
        v = vol[0];
      } else if (forwardRel >= rel[n - 1]) {
        v = vol[n - 1];
      } else {
        int i = 1;
        while (rel[i] < forwardRel) {
          i++;
        }
        double w = (forwardRel - rel[i - 1]) / (rel[i] - rel[i - 1]);
        v = vol[i - 1] + w * (vol[i] - vol[i - 1]);
      }
      return Volatility.ofVolatilityPerYear(v);
    }

    @Override
    public String serialize() {
      StringBuilder b = new StringBuilder();
      b.append(forward).append(',').append(spot);
      for (int i = 0; i < rel.length; i++) {
        b.append(',').append(rel[i]).append(':').append(vol[i]);
      }
      return b.toString();
    }
  }
}
