/*
 * Raw list of synonym entries, optionally filled from a map's values.
 */
package feature.search.synonym;

import java.util.ArrayList;
import java.util.Map;

public class SynonymList extends ArrayList {
  public SynonymEntry synonymAt(int i) {
    return (SynonymEntry) get(i);
  }

  public SynonymList() {}

  /**
   * Adds values, not keys; with a null SynonymEntry config only the first value is added.
   */
  public SynonymList(Map map) {
    super(map.size());
    var configs = SynonymEntry.getConfig();
    for (Object o : map.keySet()) {
      add(map.get(o));
      if (configs == null) {
        break;
      }
    }
  }
}
