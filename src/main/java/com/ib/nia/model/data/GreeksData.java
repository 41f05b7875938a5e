/*
 * Holds the greeks of one option model run together with four post-pricing factors, and turns them
 * into text and back. NULL is a shared sentinel built with NaN values; every setter and scale
 * first check writable(), which compares identity with NULL, so the sentinel never changes. The
 * copy constructor reads the six interface values from any Greeks and the four extra factors only
 * from another GreeksData. serialize writes ten name=value pairs in the fixed order of values(),
 * and deserialize reads them back, leaving any field without a readable pair at its default.
 */
package com.ib.nia.model.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mutable greeks of one option model run, with the factors applied to them after pricing
 * (rate adjustment, discount) and the split of an American value into European value and early
 * exercise premium. NULL holds NaN everywhere and ignores writes.
 */
public class GreeksData implements Greeks {

  /** Shared "no greeks" value; its setters do nothing. */
  public static final GreeksData NULL = new GreeksData(Double.NaN);

  private double delta;
  private double gamma;
  private double vega;
  private double theta;
  private double rho;
  private double fairValue;
  /**
   * Unlike the other fields, these two default to 1.0 rather than 0, and deserialize keeps 1.0
   * when the text has no adj or disc pair.
   */
  private double adjustmentFactor = 1.0;
  private double discount = 1.0;
  private double earlyExercisePremium;
  private double europeanValue;

  public GreeksData() {
  }

  private GreeksData(double all) {
    // The chained assignment gives all eight values NaN; adjustmentFactor and discount are not in
    // the chain and stay 1.0.
    delta = gamma = vega = theta = rho = fairValue = earlyExercisePremium = europeanValue = all;
  }

  /** A copy of other; an empty set when other is null. */
  public GreeksData(Greeks other) {
    // With null, all values stay 0 and both factors stay 1.0.
    if (other == null) {
      return;
    }
    delta = other.getDelta();
    gamma = other.getGamma();
    vega = other.getVega();
    theta = other.getTheta();
    rho = other.getRho();
    fairValue = other.getFairValue();
    // Other Greeks implementations have no such fields, so these four keep their defaults.
    if (other instanceof GreeksData) {
      GreeksData g = (GreeksData) other;
      adjustmentFactor = g.adjustmentFactor;
      discount = g.discount;
      earlyExercisePremium = g.earlyExercisePremium;
      europeanValue = g.europeanValue;
    }
  }

  /**
   * NULL is one static instance held by many users, so a write to it would be seen by all of them.
   */
  private boolean writable() {
    return this != NULL;
  }

  @Override public double getDelta() { return delta; }
  @Override public double getGamma() { return gamma; }
  @Override public double getVega() { return vega; }
  @Override public double getTheta() { return theta; }
  @Override public double getRho() { return rho; }
  @Override public double getFairValue() { return fairValue; }

  public double getAdjustmentFactor() { return adjustmentFactor; }
  public double getDiscount() { return discount; }
  public double getEarlyExercisePremium() { return earlyExercisePremium; }
  public double getEuropeanValue() { return europeanValue; }

  @Override public void setDelta(double delta) { if (writable()) this.delta = delta; }
  @Override public void setGamma(double gamma) { if (writable()) this.gamma = gamma; }
  @Override public void setVega(double vega) { if (writable()) this.vega = vega; }
  @Override public void setTheta(double theta) { if (writable()) this.theta = theta; }
  @Override public void setRho(double rho) { if (writable()) this.rho = rho; }
  @Override public void setFairValue(double fairValue) { if (writable()) this.fairValue = fairValue; }

  public void setAdjustmentFactor(double adjustmentFactor) { if (writable()) this.adjustmentFactor = adjustmentFactor; }
  public void setDiscount(double discount) { if (writable()) this.discount = discount; }
  public void setEarlyExercisePremium(double premium) { if (writable()) this.earlyExercisePremium = premium; }
  public void setEuropeanValue(double europeanValue) { if (writable()) this.europeanValue = europeanValue; }

  /** Multiplies every sensitivity by factor (e.g. to convert from per-term to per-year). */
  public void scale(double factor) {
    if (!writable()) {
      return;
    }
    // Only the five sensitivities change, e.g. delta 0.5 with factor 2 becomes 1.0; fairValue and
    // the four extra factors are left as they are.
    delta *= factor;
    gamma *= factor;
    vega *= factor;
    theta *= factor;
    rho *= factor;
  }

  private Map<String, Double> values() {
    // A LinkedHashMap keeps insertion order, so the text always runs from delta to eur.
    Map<String, Double> m = new LinkedHashMap<>();
    m.put("delta", delta);
    m.put("gamma", gamma);
    m.put("vega", vega);
    m.put("theta", theta);
    m.put("rho", rho);
    m.put("fv", fairValue);
    m.put("adj", adjustmentFactor);
    m.put("disc", discount);
    m.put("eep", earlyExercisePremium);
    m.put("eur", europeanValue);
    return m;
  }

  /** "name=value" pairs separated by ';', read back by deserialize. */
  public String serialize() {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, Double> e : values().entrySet()) {
      if (sb.length() > 0) {
        sb.append(';');
      }
      // A Double prints NaN as "NaN", which Double.parseDouble in deserialize reads back as NaN.
      sb.append(e.getKey()).append('=').append(e.getValue());
    }
    return sb.toString();
  }

  /** The greeks of a serialize text; null for null or empty text. Unknown names are skipped. */
  public static GreeksData deserialize(String text) {
    if (text == null || text.trim().isEmpty()) {
      return null;
    }
    GreeksData g = new GreeksData();
    // Empty pieces, as from ";;", contain no '=' and are skipped by the next check.
    for (String pair : text.split(";")) {
      int eq = pair.indexOf('=');
      // Skips pieces with no '=' or with an empty name, such as "=1.0".
      if (eq <= 0) {
        continue;
      }
      double v;
      try {
        // A value that does not parse skips the pair, so that field keeps its default.
        v = Double.parseDouble(pair.substring(eq + 1).trim());
      } catch (NumberFormatException e) {
        continue;
      }
      switch (pair.substring(0, eq).trim()) {
        case "delta": g.delta = v; break;
        case "gamma": g.gamma = v; break;
        case "vega": g.vega = v; break;
        case "theta": g.theta = v; break;
        case "rho": g.rho = v; break;
        case "fv": g.fairValue = v; break;
        case "adj": g.adjustmentFactor = v; break;
        case "disc": g.discount = v; break;
        case "eep": g.earlyExercisePremium = v; break;
        case "eur": g.europeanValue = v; break;
        default: break;
      }
    }
    return g;
  }

  @Override
  public String toString() {
    return "GreeksData[" + serialize() + "]";
  }
}
