package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The model parameters of one expiry (one blade of the term structure): the forward price of the
 * underlying at that expiry and the coefficients of the blade's volatility curve.
 */
@DontObfuscate
public final class TermBladeParams {

  private final double forward;
  private final double[] coefficients;

  public TermBladeParams(double forward, double[] coefficients) {
    this.forward = forward;
    this.coefficients = coefficients != null ? coefficients.clone() : new double[0];
  }

  /** The forward price of the underlying at the blade's expiry. */
  public double getForward() {
    return forward;
  }

  /**
   * Reads one blade: the forward, then a coefficient count and the coefficients. Streams of
   * version 1 carry the forward alone.
   */
  public static TermBladeParams decode(DataInputStream ds, int version) throws IOException {
    double forward = ds.readDouble();
    if (version <= 1) {
      return new TermBladeParams(forward, null);
    }
    int n = ds.readInt();
    if (n < 0) {
      throw new IOException("negative coefficient count " + n);
    }
    double[] coefficients = new double[n];
    for (int i = 0; i < n; i++) {
      coefficients[i] = ds.readDouble();
    }
    return new TermBladeParams(forward, coefficients);
  }

  @Override
  public String toString() {
    return "{fwd=" + forward + " " + Arrays.toString(coefficients) + "}";
  }
}
