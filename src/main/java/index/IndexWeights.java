/*
 * Holder of one index's weight data read from a definition source. It keeps a tag, used as its
 * registry key, and two parallel string lists of constituent conids and their weights, matched by
 * position.
 */
package index;

import jfix.DefinitionSource;

import jutils.ArString;
import jutils.TaggedValue;

public class IndexWeights implements TaggedValue {

  private final String key;

  private final ArString conids;
  private final ArString weights;

  public ArString getConids() {
    return conids;
  }

  public ArString getWeights() {
    return weights;
  }

  @Override
  public Object getTag() {
    return key;
  }

  public static IndexWeights create(DefinitionSource h) {
    return new IndexWeights(h);
  }

  private IndexWeights(DefinitionSource h) {
    key = h.getString((Object) "6181");
    conids = h.getStrings((Object) "6194");
    weights = h.getStrings((Object) "6196");
  }
}
