/*
 * Pairs the date a dividend goes ex with its payment, as DividendEntry.add takes them. Either part
 * may be null, and add then skips the pair.
 */
package com.ib.jolt.ref.dividend;

import java.io.Serializable;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;

/**
 * A dividend with the date it goes ex, as a schedule lists it.
 */
@DontObfuscate
public final class ExpiryDividend implements Serializable {

  private static final long serialVersionUID = 1L;

  private final Expiry expiry;
  private final Dividend dividend;

  public ExpiryDividend(final Expiry expiry, final Dividend dividend) {
    this.expiry = expiry;
    this.dividend = dividend;
  }

  public Expiry getExpiry() {
    return expiry;
  }

  public Dividend getDividend() {
    return dividend;
  }

  @Override
  public String toString() {
    // Prints as ex-date=payment, with the payment written by Dividend.toString.
    return expiry + "=" + dividend;
  }
}
