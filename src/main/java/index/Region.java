/*
 * Fixed set of index regions, each pairing a localized label tag with the code under which
 * IndexCache stores that region's index group. indexes and region read the client's shared
 * IndexCache, so they return an empty list or null until that region's results are stored.
 */
package index;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;

import ji18n.Language;

public enum Region {

  AMERICA("Display_Americas", "CMPINDUS"),
  EUROPE_AFRICA("Display_Europe_Africa", "CMPINDEU"),
  ASIA("Display_Asia", "CMPINDHK");

  public String code() {
    return m_code;
  }

  public List<IndexEntry> indexes() {
    return indexMgr().getContracts(code());
  }

  private static IndexCache indexMgr() {
    return ClientContext.get().getIndexCache();
  }

  Region(String labelTag, String code) {
    m_tag = labelTag;
    m_code = code;
  }

  private final String m_tag;
  private final String m_code;

  /**
   * Scans regions in declared order and returns the first whose stored symbols contain the name,
   * or null if none do.
   */
  public static Region region(String indexName) {
    boolean initialized = ProgressTracker.isInitialized();
    for (Region r : values()) {
      Set<String> names = indexMgr().getNames(r.code());
      if (initialized) {
        if (names.contains(indexName))
          return r;
      }
      if (!initialized)
        break;
    }
    return null;
  }

  public static List<String> getAllCodes() {
    List<String> result = new ArrayList<String>();
    boolean initialized = ProgressTracker.isInitialized();
    for (Region r : values()) {
      if (!initialized)
        return result;
      result.add(r.code());
    }
    return result;
  }

  @Override
  public String toString() {
    return Language.a(m_tag);
  }
}
