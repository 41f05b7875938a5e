package app.gui;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import calvarel.ia.GuiToolsIf.RiskMeasureIf;

/**
 * A risk measure as a column of the column chooser: wraps the measure, compares equal to any
 * other wrapper of the same measure, and converts lists, sets and orderings of measures to columns
 * and back.
 */
public final class ColumnConverters {

  /** Wraps a measure; null stays null. */
  public static final Function<RiskMeasureIf, ColumnConverters> FROM_RISK_MEASURE =
      measure -> measure == null ? null : new ColumnConverters(measure);

  /** Unwraps a column; null stays null. */
  public static final Function<ColumnConverters, RiskMeasureIf> TO_RISK_MEASURE =
      column -> column == null ? null : column.measure;

  private final RiskMeasureIf measure;

  private ColumnConverters(RiskMeasureIf measure) {
    this.measure = measure;
  }

  /** The columns of the measures, in the set's order. */
  public static Set<ColumnConverters> fromRiskMeasures(Set<RiskMeasureIf> measures) {
    Set<ColumnConverters> columns = new LinkedHashSet<>();
    if (measures != null) {
      for (RiskMeasureIf measure : measures) {
        columns.add(FROM_RISK_MEASURE.apply(measure));
      }
    }
    return columns;
  }

  /** Orders columns as the comparator orders their measures. */
  public static Comparator<ColumnConverters> fromRiskMeasureComparator(Comparator<RiskMeasureIf> comparator) {
    return (a, b) -> comparator.compare(TO_RISK_MEASURE.apply(a), TO_RISK_MEASURE.apply(b));
  }

  public RiskMeasureIf getMeasure() {
    return measure;
  }

  /** Whether the measure can be shown. */
  public boolean isEnabled() {
    return measure.isEnabled();
  }

  /**
   * Whether the measure may leave the shown columns: the measure decides, on the measures of the
   * columns given.
   */
  public boolean isRemovableFrom(Collection<?> shown) {
    List<Object> measures = shown.stream()
        .map(o -> o instanceof ColumnConverters ? ((ColumnConverters) o).measure : o)
        .collect(Collectors.toList());
    return measure.isRemovableFrom(measures);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ColumnConverters && Objects.equals(measure, ((ColumnConverters) other).measure);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(measure);
  }

  @Override
  public String toString() {
    return String.valueOf(measure);
  }
}
