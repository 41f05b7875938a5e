package com.ib.jolt.ref.dividend;

import java.io.Serializable;
import java.text.ParseException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.jolt.util.DontObfuscate;

/**
 * The dividend schedule of one underlying: the payments by ex-date, the tax adjustment ratio
 * applied to them and the underlying price the schedule was quoted against. NONE is the empty
 * schedule of options priced without dividends.
 */
@DontObfuscate
public class DividendEntry implements Cloneable, Serializable {

  private static final long serialVersionUID = 1L;

  /** Serial kind of a plain schedule. */
  protected static final char PLAIN_KIND = 'D';
  /** Serial kind of an index schedule. */
  protected static final char INDEX_KIND = 'I';

  private static final String FIELD_SEP = "|";
  private static final String PAYMENT_SEP = ",";
  private static final String PART_SEP = ":";

  /** The schedule without payments; it takes none. */
  public static final DividendEntry NONE = new DividendEntry(ContractID.INVALID_CONID);

  private final ContractID contractId;
  private TreeMap<Expiry, Dividend> payments = new TreeMap<>();
  private double taxAdjRatio = 1.0;
  private double referencePrice = Double.NaN;

  public DividendEntry(final ContractID contractId) {
    this.contractId = contractId != null ? contractId : ContractID.INVALID_CONID;
  }

  /** Adds a payment; a later payment on the same ex-date replaces the earlier one. */
  public synchronized void add(final ExpiryDividend dividend) {
    if (this == NONE) {
      throw new UnsupportedOperationException("the empty schedule takes no payments");
    }
    if (dividend != null && dividend.getExpiry() != null && dividend.getDividend() != null) {
      payments.put(dividend.getExpiry(), dividend.getDividend());
    }
  }

  public ContractID getContractId() {
    return contractId;
  }

  /** The underlying's conid, as the contract store looks it up. */
  public ContractID getConid() {
    return contractId;
  }

  /** The ratio the payments are scaled by to account for withholding tax; 1 for none. */
  public double getTaxAdjRatio() {
    return taxAdjRatio;
  }

  public double getRatio() {
    return taxAdjRatio;
  }

  /** Sets the ratio the payments are scaled by to account for withholding tax. */
  public synchronized void setTaxAdjRatio(final double ratio) {
    if (this == NONE) {
      throw new UnsupportedOperationException("the empty schedule takes no ratio");
    }
    this.taxAdjRatio = ratio;
  }

  /** The underlying price the schedule was quoted against; NaN when not known. */
  public double getReferencePrice() {
    return referencePrice;
  }

  /** The payments by ex-date, earliest first. */
  public synchronized Set<Pair2<Expiry, Dividend>> getPayments() {
    Set<Pair2<Expiry, Dividend>> set = new LinkedHashSet<>();
    for (Map.Entry<Expiry, Dividend> e : payments.entrySet()) {
      set.add(new Pair2<>(e.getKey(), e.getValue()));
    }
    return set;
  }

  public synchronized boolean isEmpty() {
    return payments.isEmpty();
  }

  /** The factor the amounts are scaled by: the tax ratio when adjusted amounts are asked for. */
  protected double adjustment(final boolean adjusted) {
    return adjusted ? taxAdjRatio : 1.0;
  }

  /**
   * The present value of the dividends that go ex after now and no later than the expiry, each
   * discounted from its ex-date with the rate the source gives for its days away (no discounting
   * when the source has no rate).
   */
  public synchronized double getDividend(final Expiry now, final Expiry expiry, final InterestRateSource rates, final boolean adjusted) {
    if (now == null || expiry == null) {
      return Double.NaN;
    }
    if (!now.before(expiry)) {
      return 0;
    }
    final double factor = adjustment(adjusted);
    double pv = 0;
    for (Map.Entry<Expiry, Dividend> e : payments.subMap(now, false, expiry, true).entrySet()) {
      final int days = Expiry.getDaysTillExpiry(now.cal(), e.getKey().cal());
      double rate = rates == null || rates.isEmpty() ? 0 : rates.getRate(days);
      if (Double.isNaN(rate)) {
        rate = 0;
      }
      pv += e.getValue().getAmount() * factor * Math.exp(-rate * days / 365.0);
    }
    return pv;
  }

  /**
   * The present value of the dividends that go ex after now and no later than the expiry,
   * discounted at one rate for every term.
   */
  public double presentValue(final Expiry now, final Expiry expiry, final double rate, final boolean adjusted) {
    final InterestRateSource flat = new InterestRateSource();
    if (!Double.isNaN(rate)) {
      flat.addPoint(0, rate);
    }
    return getDividend(now, expiry, flat, adjusted);
  }

  protected char kind() {
    return PLAIN_KIND;
  }

  /**
   * The schedule as one line of text: kind|conid|tax ratio|reference price|payments, the payments
   * as yyyyMMdd:amount[:currency] separated by commas. The text holds no '>'.
   */
  public synchronized String toSerialString() {
    StringBuilder sb = new StringBuilder();
    sb.append(kind()).append(FIELD_SEP).append(contractId.getConid()).append(FIELD_SEP)
      .append(taxAdjRatio).append(FIELD_SEP).append(referencePrice).append(FIELD_SEP);
    boolean first = true;
    for (Map.Entry<Expiry, Dividend> e : payments.entrySet()) {
      if (!first) {
        sb.append(PAYMENT_SEP);
      }
      first = false;
      sb.append(e.getKey().toYYYYMMDD()).append(PART_SEP).append(e.getValue().getAmount());
      if (e.getValue().getCurrency() != null) {
        sb.append(PART_SEP).append(e.getValue().getCurrency());
      }
    }
    return sb.toString();
  }

  public String serialize() {
    return toSerialString();
  }

  /** Reads a schedule written by toSerialString; the kind picks a plain or an index schedule. */
  public static DividendEntry parse(final String text) throws ParseException {
    if (text == null || text.trim().isEmpty()) {
      throw new ParseException("empty dividend schedule", 0);
    }
    final String[] fields = text.trim().split("\\" + FIELD_SEP, -1);
    if (fields.length < 5 || fields[0].length() != 1) {
      throw new ParseException("bad dividend schedule: " + text, 0);
    }
    try {
      final ContractID id = ContractID.valueOf(fields[1]);
      final DividendEntry entry = fields[0].charAt(0) == INDEX_KIND ? new IndexDividendSchedule(id) : new DividendEntry(id);
      entry.taxAdjRatio = Double.parseDouble(fields[2]);
      entry.referencePrice = Double.parseDouble(fields[3]);
      if (!fields[4].isEmpty()) {
        for (String payment : fields[4].split(PAYMENT_SEP)) {
          final String[] parts = payment.split(PART_SEP);
          final Currency ccy = parts.length > 2 ? Currency.valueOf(parts[2]) : null;
          entry.add(new ExpiryDividend(new Expiry(parts[0]), new Dividend(Double.parseDouble(parts[1]), ccy)));
        }
      }
      return entry;
    } catch (RuntimeException e) {
      ParseException pe = new ParseException("bad dividend schedule: " + text, 0);
      pe.initCause(e);
      throw pe;
    }
  }

  /** Reads a stored schedule; missing or unreadable text gives the empty schedule NONE. */
  public static DividendEntry deserialize(final String text) {
    if (text == null || text.trim().isEmpty()) {
      return NONE;
    }
    try {
      return parse(text);
    } catch (ParseException e) {
      return NONE;
    }
  }

  @Override
  public synchronized Object clone() {
    try {
      DividendEntry copy = (DividendEntry) super.clone();
      copy.payments = new TreeMap<>(payments);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  @Override
  public synchronized String toString() {
    StringBuilder sb = new StringBuilder("{").append(contractId.getConid());
    if (taxAdjRatio != 1.0) {
      sb.append(" ratio=").append(taxAdjRatio);
    }
    for (Map.Entry<Expiry, Dividend> e : payments.entrySet()) {
      sb.append(' ').append(e.getKey().toYYYYMMDD()).append('=').append(e.getValue());
    }
    return sb.append('}').toString();
  }
}
