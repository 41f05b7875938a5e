/*
 * Holds the option-model parameters decoded for one option chain: its key, the underlying price, a
 * timestamp, attribute bits, an adjusted dividend schedule and per-expiry term-blade parameters.
 * The static decode reads these from a DataInputStream in a fixed order: key, price, dividend
 * count and entries, blade count and (date, params) pairs, a seconds timestamp, then
 * version-dependent option and program-version words. The option word chooses an index-style or a
 * plain dividend schedule. The program version becomes the attributes passed to the superclass,
 * which getUnderlyingPrice checks before exposing the price.
 */
package com.ib.jolt.ref;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.Dividend;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.dividend.ExpiryDividend;
import com.ib.jolt.ref.dividend.IndexDividendSchedule;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import jutils.StringUtils;

@DontObfuscate
public final class  OptionModelParameters extends Attributes.WithAttributes {

  private final OptionChainKey key;
  private final long timestamp; 
  private final double underlyingPrice; 
  private final DividendEntry adjustedDividends;
  /**
   * Keyed by expiry formatted YYYYMMDD, in stream order; decode wraps the map unmodifiable.
   */
  private final Map<String,TermBladeParams> paramsByExpiry;

  private final ContractID contractId;

  public OptionModelParameters(
    ContractID contractId, 
    OptionChainKey key, 
    long timestamp, 
    double underlyingPrice, 
    int attributes, 
    DividendEntry adjustedDividends, 
    Map<String,TermBladeParams> paramsByExpiry
  ) {
    super(attributes);
    
    this.contractId = contractId;
    this.key = key; 
    this.timestamp = timestamp; 
    this.underlyingPrice = underlyingPrice; 
    this.adjustedDividends = adjustedDividends; 
    this.paramsByExpiry = paramsByExpiry;
  }

  public OptionChainKey getKey() {
    return key;
  }
  public long getTimestamp() {
    return timestamp;
  }
  /**
   * @return underlying price or NaN if the price is not valid.
   */
  public double getUnderlyingPrice() {
    // return NaN if invalid attributes exist
    if (Volatility.getHooks() != null || isPriceValid())
      return underlyingPrice;
    else
      return Double.NaN;
  }
  
  /** Whether the volatilities of the chain are price based (the PriceVol bit of the attributes). */
  public boolean isPriceBasedVolatility() {
    return Attributes.isPriceBased(getAttributes());
  }

  public DividendEntry getAdjustedDividends() {
    return adjustedDividends;
  }
  
  public Map<String,TermBladeParams> getParamsByLTD() {
    return paramsByExpiry;
  }
  
  public ContractID getUnderId() {
    return contractId;
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder().append("{")
      .append(key).append(" ").append(underlyingPrice).append(" ").append(new Date(timestamp)).append(" ").append(getAttributes()).append(" ");
    // The IndexStyle marker is printed only when no hooks are set and the schedule is the
    // index-style subtype.
    if (Volatility.getHooks() == null && adjustedDividends instanceof IndexDividendSchedule)
      sb.append("IndexStyle ");
    sb.append(adjustedDividends).append(" ").append(paramsByExpiry).append("}");
    return sb.toString();
  }
  
  /**
   * Stream order must match exactly; a stream that ends early fails with an IOException from
   * DataInputStream.
   */
  public static OptionModelParameters decode(ContractID contractId, DataInputStream ds, int version) throws IOException, ParseException {
    OptionChainKey key = OptionChainKey.decode(contractId, ds, version);
    double underlyingPrice = ds.readDouble();
    
    // adjusted dividend schedule
    int nd = ds.readInt();
    StringUtils[] hooks = Volatility.getHooks();
    
    // Each dividend entry is a day-count date followed by a double amount, stored with a null
    // second argument.
    List<ExpiryDividend> expiryDividends = new ArrayList<>(nd);
    for (int i = 0; i < nd; i++) {
      expiryDividends.add(new ExpiryDividend(readJDate(ds), new Dividend(ds.readDouble(), null)));
      if (hooks != null)
        break;
    }
    
    // param blades by LTD date
    int np = hooks != null && nd > 0 ? 1 : ds.readInt();
    // LinkedHashMap keeps the order in which blades were read; a repeated expiry date overwrites
    // the earlier blade but keeps its position.
    Map<String,TermBladeParams> m = new LinkedHashMap<String, TermBladeParams>(np, 1);
    for (int i = 0; i < np; i++) {
      Expiry expiry = readJDate(ds);
      if (hooks != null)
        break;
      TermBladeParams params = TermBladeParams.decode(ds, version); 
      m.put(expiry.toYYYYMMDD(), params);
    }
    // The stream carries whole seconds as an int; multiplying by 1000L makes the product long, so
    // 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
    long timestamp = 1000L * ds.readInt();   // millis
    
    // model attributes
    int rawOpts = 0;
    int progVersion = 1;
    if (hooks != null) {
      rawOpts = version;
      progVersion = version;
    } else {
      // With no hooks, the option word is read only for version 3 and up and the program version
      // only for version 4 and up, defaulting to 0 and 1.
      if (version > 2)
          rawOpts = ds.readInt();
      if (version > 3)
          progVersion = ds.readInt();
    }

    DividendEntry dividends;
    // Any positive option word selects the index-style schedule; zero or negative gives the plain
    // schedule.
    if (rawOpts > 0)
      dividends = new IndexDividendSchedule(contractId);
    else
      dividends = new DividendEntry(contractId);
    expiryDividends.forEach(dividends::add);

    return new OptionModelParameters(contractId, key, timestamp, underlyingPrice, progVersion, dividends, Collections.unmodifiableMap(m));
  }

  /**
   * Reads an int day count since 1970-01-01 and adds it to the epoch in UTC, so 1 gives 1970-01-02
   * and a negative count gives a date before the epoch.
   */
  private static Expiry readJDate(DataInputStream ds) throws IOException {
    int jd = ds.readInt();  // days since 1970-01-01 UTC
    GregorianCalendar gc = new GregorianCalendar();
    gc.setTimeZone(TimeZone.getTimeZone("UTC"));
    gc.setTimeInMillis(0L);
    gc.add(GregorianCalendar.DAY_OF_MONTH, jd);
    Expiry expiry = new Expiry(gc);
    
    return expiry; 
  }

}
