/*
 * Sort key for models that orders by name, then qualifier, then flag, then rank. The first and
 * last factories place a key before or after keys that tie on everything else.
 */
package jalrotor.models;

import jutils.StringUtils;

class ModelSortKey implements Comparable<ModelSortKey> {

  public static ModelSortKey first(String name, boolean enabled) {
    return  new ModelSortKey(name, null, enabled, RANK_FIRST);
  }

  public static ModelSortKey last(String name, boolean enabled) {
    return  new ModelSortKey(name, null, enabled, RANK_LAST);
  }

  /**
   * Ranks only break ties: three keys named "A" with equal flags sort first (-1), then default
   * (0), then last (2).
   */
  private static final int RANK_FIRST = -1;
  private static final int RANK_DEFAULT = 0;
  private static final int RANK_LAST = 2;

  private final String name;
  private final String qualifier;
  private final Boolean flag;
  private final int rank;

  public ModelSortKey(String name, String qualifier, Boolean flag) {
    this(name, qualifier, flag, RANK_DEFAULT);
  }

  private ModelSortKey(String name, String qualifier, Boolean flag, int rank) {
    this.name = name;
    this.qualifier = qualifier;
    this.flag = flag;
    this.rank = rank;
  }

  @Override
  public int compareTo(ModelSortKey key) {
    int value = StringUtils.compareStrings(name, key.name);
    if (value == 0) {
      // A null qualifier or flag on either side counts as equal instead of being compared, so
      // factory keys with a null qualifier tie with any qualifier.
      value = qualifier != null && key.qualifier != null
          ? StringUtils.compareStrings(qualifier, key.qualifier)
          : 0;
      if (value == 0) {
        value = flag != null && key.flag != null
            ? StringUtils.compareBooleans(flag, key.flag)
            : 0;
        if (value == 0)
          value = Integer.compare(rank, key.rank);
      }
    }
    return value;
  }

}
