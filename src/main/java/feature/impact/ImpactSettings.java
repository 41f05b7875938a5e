/*
 * Immutable parsed form of a semicolon-separated tag=value string holding three things: a
 * no-preference flag, a long-effect number and a list of ESG principles. parse splits each token
 * at its first '=' and recognises three tags. Unknown tags are ignored, and a repeated tag
 * overwrites the earlier value. An empty input yields null rather than an empty instance.
 */
package feature.impact;

import java.util.List;
import java.util.StringTokenizer;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.SLogging.Warning;

public class ImpactSettings {
  private final static Logger LOGGER = LogManager.getLogger(ImpactSettings.class);
  private static final String NO_PREF_TAG = "NOPREF";
  private static final String LONG_TAG = "LONG";
  private static final String ESG_FLAGS_TAG = "ESGFLAGS";

  /**
   * Sentinel left in longEffect when no LONG tag appears; isEffective tests for it.
   */
  private static final int NOT_SET = -1;

  private final boolean noSetting;
  private final int longEffect;
  private final List<EsgPrinciple> esgPrinciples;

  public boolean isNoSetting() {
    return noSetting;
  }

  /**
   * NOPREF overrides everything else. When it is present, this method and hasEsgPrinciples both
   * report false even if LONG or ESGFLAGS were also parsed.
   */
  public boolean isEffective() {
    return !noSetting && (longEffect != NOT_SET);
  }

  public boolean hasEsgPrinciples() {
    return noSetting ? false : (esgPrinciples != null && !esgPrinciples.isEmpty());
  }

  public int getLongEffect() {
    return longEffect;
  }

  public List<EsgPrinciple> getEsgPrinciples() {
    return esgPrinciples;
  }

  /*
   * Parses a string like this:
   * NOPREF=1;LONG=4;ESGFLAGS=...;
   * Returns null for an empty string.
   */
  public static ImpactSettings parse(String settings) {
    if (StringUtils.isEmpty(settings)) {
      return null;
    }
    boolean noSetting = false;
    int longEffect = NOT_SET;
    List<EsgPrinciple> esgPrinciples = null;

    // StringTokenizer skips empty tokens, so doubled or trailing semicolons add nothing.
    StringTokenizer tok = new StringTokenizer(settings, ";");
    while (tok.hasMoreTokens()) {
      String token = tok.nextToken();
      int eq = token.indexOf("=");
      // A token without '=' is logged and skipped, and parsing goes on with the next token.
      if (eq < 0) {
        LOGGER.warn(new Warning("Tag without value: " + token));
        continue;
      }
      String tag = token.substring(0, eq);
      // A token such as "=4" has an empty tag and is dropped without a warning.
      if (!StringUtils.isNotEmpty(tag)) {
        continue;
      }

      if (StringUtils.equals(tag, NO_PREF_TAG)) {
        // The NOPREF value is never read, so "NOPREF=0" still sets the flag.
        noSetting = true;
      } else
      if (StringUtils.equals(tag, LONG_TAG)) {
        // "LONG=4" yields 4. A non-integer value makes parseInt throw, and that exception leaves
        // parse.
        longEffect = Integer.parseInt(token.substring(eq+1));
      }
      else if (StringUtils.equals(tag, ESG_FLAGS_TAG)) {
        String espPrinciplestr = token.substring(eq+1);
        // Everything after the first '=' goes to EsgPrinciple.create, so the value may itself
        // contain '='.
        esgPrinciples = EsgPrinciple.create(espPrinciplestr);
      }
    }
    return new ImpactSettings(noSetting, longEffect, esgPrinciples);
  }

  private ImpactSettings(boolean noSetting, int longEffect, List<EsgPrinciple> esgPrinciples) {
    this.noSetting = noSetting;
    this.longEffect = longEffect;
    this.esgPrinciples = esgPrinciples;
  }

  public @Override String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("noSetting:").append(noSetting).
       append(" longEffect:").append(longEffect).
       append(" esgflags:").append(esgPrinciples);
    return sb.toString();
  }

}
