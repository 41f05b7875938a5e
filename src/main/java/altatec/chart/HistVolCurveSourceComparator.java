package altatec.chart;

import com.ib.odm.ia.HistVolCurve.Source;

import java.util.Comparator;

/**
 * A <code>Comparator</code> for <code>Source</code> where MARGIN comes first, then VOLTICKER, then the
 * remaining sources in their natural order.
 *
 */
class HistVolCurveSourceComparator implements Comparator<Source> {

  @Override
  public int compare(Source source1, Source source2) {
    // This identity check comes first so that MARGIN compared with MARGIN returns 0 rather than
    // -1.
    if (source1 == source2) {
      return 0;
    }
    if (source1 == Source.MARGIN) {
      return -1;
    }
    if (source2 == Source.MARGIN) {
      return 1;
    }
    // VOLTICKER is tested only after both MARGIN checks, so MARGIN still sorts before it.
    if (source1 == Source.VOLTICKER) {
      return -1;
    }
    if (source2 == Source.VOLTICKER) {
      return 1;
    }
    return source1.compareTo(source2);
  }

}
