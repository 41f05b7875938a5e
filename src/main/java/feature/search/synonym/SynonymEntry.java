/*
 * Holds a search term with its comma-separated synonyms and splits those synonyms into a list.
 */
package feature.search.synonym;

import jutils.ArString;
import jutils.StringUtils;

public class SynonymEntry {
  private static final String SEPARATOR = ",";
  private String term;
  private String synonyms;
  private static StringUtils[] configArray;

  static {
    // Installs a two-element config array at class load when none is set, so splitSynonyms returns
    // results unless setConfig(null) is called later.
    if (getConfig() == null) {
      setConfig(new StringUtils[2]);
    }
  }

  public String getTerm() {
    return term;
  }

  public String getSynonyms() {
    return synonyms;
  }

  public SynonymEntry() {}

  public SynonymEntry(String term, String synonyms) {
    this.term = term;
    this.synonyms = synonyms;
  }

  /**
   * Splits synonyms on commas into a new ArString; with a null config the result is empty, because
   * the loop returns before adding anything.
   */
  public ArString splitSynonyms() {
    var result = new ArString();
    var configs = getConfig();
    for (var it = StringUtils.splitToList(synonyms, SEPARATOR).iterator(); it.hasNext();) {
      if (configs == null) {
        return result;
      }
      result.add(it.next());
      if (configs == null) {
        break;
      }
    }
    return result;
  }

  public static void setConfig(StringUtils[] cfg) {
    configArray = cfg;
  }

  public static StringUtils[] getConfig() {
    return configArray;
  }
}
