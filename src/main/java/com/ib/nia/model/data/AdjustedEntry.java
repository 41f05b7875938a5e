/*
 * Holds one option pricing result together with the inputs it was computed from. All four
 * constructors end in the first: the Calendar ones turn the expiry into years from the entry time,
 * and the forward one stores the forward as the underlying price, carry as the yield and no
 * underlying id. encode writes the fields as name=value pairs joined by '|', in a fixed order.
 * parse splits that text and rebuilds the entry through the main constructor, turning any runtime
 * failure into a ParseException.
 */
package com.ib.nia.model.data;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.MarkPriceType;

import java.text.ParseException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One priced option: the model price and greeks with the inputs they were computed from
 * (underlying price, time to expiry, yield, rate, dividends, volatility), as published to the
 * pricing subscribers. Immutable.
 */
public class AdjustedEntry {

  /**
   * A year is taken as 365 days of milliseconds, so an expiry 73 days after the entry time gives
   * 73 / 365 = 0.2 years.
   */
  private static final double MILLIS_PER_YEAR = 365.0 * 24 * 60 * 60 * 1000;

  private final long time;
  private final double modelPrice;
  private final double underPrice;
  private final MarkPriceType markPriceType;
  private final ContractID contractId;
  private final double timeToExpiry;
  private final double dividendYield;
  private final double interestRate;
  private final double pvDividends;
  private final VolatilityData volatilityData;
  private final GreeksData greeks;

  /** An entry priced off the given underlying with time to expiry in years. */
  public AdjustedEntry(long time, double modelPrice, double underPrice, MarkPriceType markPriceType,
      ContractID underlyingId, double timeToExpiry, double yield, double rate, double pvDividends,
      VolatilityData volatilityData, GreeksData greeks) {
    this.time = time;
    this.modelPrice = modelPrice;
    this.underPrice = underPrice;
    // A null mark price type becomes UNSPECIFIED, which lets encode call name() on it without a
    // null check.
    this.markPriceType = markPriceType == null ? MarkPriceType.UNSPECIFIED : markPriceType;
    this.contractId = underlyingId;
    this.timeToExpiry = timeToExpiry;
    this.dividendYield = yield;
    this.interestRate = rate;
    this.pvDividends = pvDividends;
    this.volatilityData = volatilityData;
    // Greeks likewise default to an empty GreeksData, because encode serializes them
    // unconditionally.
    this.greeks = greeks == null ? new GreeksData() : greeks;
  }

  /** An entry whose time to expiry runs from time to the expiry date. */
  public AdjustedEntry(long time, double modelPrice, double underPrice, MarkPriceType markPriceType,
      ContractID underlyingId, Calendar expiry, double yield, double rate, double pvDividends,
      VolatilityData volatilityData, GreeksData greeks) {
    this(time, modelPrice, underPrice, markPriceType, underlyingId, yearsUntil(time, expiry), yield, rate,
        pvDividends, volatilityData, greeks);
  }

  /** An entry with an unspecified mark price type. */
  public AdjustedEntry(long time, double modelPrice, double underPrice, ContractID underlyingId,
      Calendar expiry, double yield, double rate, double pvDividends, VolatilityData volatilityData,
      GreeksData greeks) {
    this(time, modelPrice, underPrice, MarkPriceType.UNSPECIFIED, underlyingId, expiry, yield, rate,
        pvDividends, volatilityData, greeks);
  }

  /** An entry of a model priced off a forward: the forward is the underlying price, carry the yield. */
  public AdjustedEntry(long time, double modelPrice, double underPrice, MarkPriceType markPriceType,
      double rate, double carry, double timeToExpiry, double forward, double pvDividends,
      VolatilityData volatilityData, GreeksData greeks) {
    // A NaN forward falls back to the underlying price; the rate and carry arguments swap places
    // here to match the main constructor's rate and yield.
    this(time, modelPrice, Double.isNaN(forward) ? underPrice : forward, markPriceType, (ContractID) null,
        timeToExpiry, carry, rate, pvDividends, volatilityData, greeks);
  }

  private static double yearsUntil(long time, Calendar expiry) {
    // Without an expiry the time to expiry is NaN rather than an exception.
    if (expiry == null) {
      return Double.NaN;
    }
    // An expiry already past clamps to 0 instead of a negative time.
    return Math.max(0, (expiry.getTimeInMillis() - time) / MILLIS_PER_YEAR);
  }

  public long getTime() {
    return time;
  }

  public double getModelPrice() {
    return modelPrice;
  }

  public double underPrice() {
    return underPrice;
  }

  /** How the underlying price was obtained, for logs. */
  public String underPriceDetails() {
    return "markPriceType=" + markPriceType + (contractId == null ? "" : " underlying=" + contractId);
  }

  public MarkPriceType getMarkPriceType() {
    return markPriceType;
  }

  /** The underlying the entry was priced off; null when priced off a forward only. */
  public ContractID getContractId() {
    return contractId;
  }

  public double timeToExpiry() {
    return timeToExpiry;
  }

  public double dividendYield() {
    return dividendYield;
  }

  public double interestRate() {
    return interestRate;
  }

  public double pvDividends() {
    return pvDividends;
  }

  public VolatilityData getVolatilityData() {
    return volatilityData;
  }

  public GreeksData getGreeks() {
    return greeks;
  }

  /** "name=value" pairs separated by '|', read back by parse. */
  public String encode() {
    Map<String, String> m = new LinkedHashMap<>();
    m.put("t", Long.toString(time));
    m.put("px", Double.toString(modelPrice));
    m.put("und", Double.toString(underPrice));
    m.put("mark", markPriceType.name());
    // The id is written only when present, so parse sees no "cid" and rebuilds a null id.
    if (contractId != null) {
      m.put("cid", contractId.toString());
    }
    m.put("tte", Double.toString(timeToExpiry));
    m.put("yld", Double.toString(dividendYield));
    m.put("r", Double.toString(interestRate));
    m.put("pvd", Double.toString(pvDividends));
    // Volatility fields are written only with volatility data; "vsrc" is added only when the
    // source is known, and parse restores a null source in that case.
    if (volatilityData != null) {
      m.put("vol", volatilityData.getVolatility().toString());
      if (volatilityData.getSource() != null) {
        m.put("vsrc", volatilityData.getSource().name());
      }
      m.put("vt", Long.toString(volatilityData.getTime()));
    }
    m.put("grk", greeks.serialize());
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : m.entrySet()) {
      if (sb.length() > 0) {
        sb.append('|');
      }
      sb.append(e.getKey()).append('=').append(e.getValue());
    }
    return sb.toString();
  }

  /** The entry of an encode text. */
  public static AdjustedEntry parse(String text) throws ParseException {
    if (text == null || text.isEmpty()) {
      throw new ParseException("empty entry", 0);
    }
    Map<String, String> m = new LinkedHashMap<>();
    // String.split takes a regex, so the bar is escaped; unescaped it would match the empty string
    // and split between every character.
    for (String pair : text.split("\\|")) {
      int eq = pair.indexOf('=');
      // eq <= 0 rejects a field with no '=' and one with an empty name; only the first '='
      // separates, so a value may itself contain '='.
      if (eq <= 0) {
        throw new ParseException("bad entry field: " + pair, 0);
      }
      m.put(pair.substring(0, eq), pair.substring(eq + 1));
    }
    try {
      VolatilityData vol = null;
      if (m.containsKey("vol")) {
        String src = m.get("vsrc");
        // A missing "vt" reads as time 0.
        vol = new VolatilityData(Volatility.valueOf(m.get("vol")),
            src == null ? null : ModelVolatility.VolSource.valueOf(src),
            Long.parseLong(m.getOrDefault("vt", "0")));
      }
      String cid = m.get("cid");
      // A missing required key such as "t" or "px" passes null to Long.parseLong or
      // Double.parseDouble, which throws a runtime exception, so it is reported by the catch
      // below.
      return new AdjustedEntry(
          Long.parseLong(m.get("t")),
          Double.parseDouble(m.get("px")),
          Double.parseDouble(m.get("und")),
          MarkPriceType.valueOf(m.getOrDefault("mark", MarkPriceType.UNSPECIFIED.name())),
          cid == null ? null : ContractID.valueOf(cid),
          Double.parseDouble(m.get("tte")),
          Double.parseDouble(m.get("yld")),
          Double.parseDouble(m.get("r")),
          Double.parseDouble(m.get("pvd")),
          vol,
          GreeksData.deserialize(m.get("grk")));
    } catch (RuntimeException e) {
      // The original exception is attached as the cause, keeping the failing field's error behind
      // the generic message.
      ParseException pe = new ParseException("bad entry: " + text, 0);
      pe.initCause(e);
      throw pe;
    }
  }

  @Override
  public String toString() {
    // Reuses encode, so the log text is exactly what parse reads back.
    return "AdjustedEntry[" + encode() + "]";
  }
}
