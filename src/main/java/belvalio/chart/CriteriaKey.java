package belvalio.chart;

import jclient.Contract2;

/**
 * Key of a value carried by an EdtTask, with the value read when the task holds none.
 */
public class CriteriaKey<T> implements CriteriaCheck<T> {

  /** Whether the content opens in a new window. */
  public static final CriteriaKey<Boolean> NEW_WINDOW = new CriteriaKey<>("newWindow", Boolean.FALSE);

  /** The contract the content is about. */
  public static final CriteriaKey<Contract2> CONTRACT = new CriteriaKey<>("contract", null);

  /** Whether the visible range may be queried for the content. */
  public static final CriteriaKey<Boolean> m = new CriteriaKey<>("visibleRangeQuery", Boolean.TRUE);

  private final String name;

  private final T defaultValue;

  public CriteriaKey(String name, T defaultValue) {
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public String getName() {
    return name;
  }

  public T getDefault() {
    return defaultValue;
  }

  @Override
  public T a(EdtTask criteria) {
    return criteria == null ? defaultValue : criteria.get(this);
  }

  /** Whether the check holds for the criteria; a missing value counts as false. */
  public static boolean a(EdtTask criteria, CriteriaCheck<Boolean> check) {
    Boolean value = check.a(criteria);
    return value != null && value.booleanValue();
  }

  @Override
  public String toString() {
    return name;
  }
}
