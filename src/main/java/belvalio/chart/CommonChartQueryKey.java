/*
 * Value key for chart data queries: equal keys hash alike, keys sort by their text form, and parse
 * turns that text back into an equal key.
 */
package belvalio.chart;

import java.io.Serializable;
import java.util.Objects;

import mivalia.DontObfuscate;

/**
 * Key of a chart data query: the contract id, the data setting and the bar size. Written to
 * settings as "conid:setting:barSize".
 */
public class CommonChartQueryKey implements DontObfuscate, Serializable, Comparable<CommonChartQueryKey> {

  private static final long serialVersionUID = 1L;

  private final String conid;

  private final String setting;

  private final long barSize;

  public CommonChartQueryKey(String conid, String setting, long barSize) {
    // Null parts become empty strings, so equals and hashCode can use the fields without null
    // checks.
    this.conid = conid == null ? "" : conid;
    this.setting = setting == null ? "" : setting;
    this.barSize = barSize;
  }

  /** Reads a key written by toString(). */
  public static CommonChartQueryKey parse(String text) {
    // The limit -1 keeps trailing empty parts, so "123::" splits into three parts and its empty
    // bar size reads as 0.
    String[] parts = text.split(":", -1);
    long size = parts.length > 2 && !parts[2].isEmpty() ? Long.parseLong(parts[2]) : 0L;
    return new CommonChartQueryKey(parts[0], parts.length > 1 ? parts[1] : "", size);
  }

  public String getConid() {
    return conid;
  }

  public String getSetting() {
    return setting;
  }

  public long getBarSize() {
    return barSize;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof CommonChartQueryKey)) {
      return false;
    }
    CommonChartQueryKey key = (CommonChartQueryKey) other;
    return conid.equals(key.conid) && setting.equals(key.setting) && barSize == key.barSize;
  }

  @Override
  public int hashCode() {
    return Objects.hash(conid, setting, barSize);
  }

  @Override
  public int compareTo(CommonChartQueryKey other) {
    // Bar sizes compare as characters here, so "1:a:10" sorts before "1:a:9".
    return toString().compareTo(other.toString());
  }

  @Override
  public String toString() {
    return conid + ":" + setting + ":" + barSize;
  }
}
