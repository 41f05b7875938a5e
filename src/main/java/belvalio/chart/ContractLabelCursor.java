package belvalio.chart;

import java.util.Iterator;
import java.util.List;

/**
 * Walk over the labels of a ContractLabelList.
 */
public class ContractLabelCursor {

  private final Iterator<ContractLabel> labels;

  ContractLabelCursor(List<ContractLabel> labels) {
    this.labels = labels.iterator();
  }

  /** Whether a label is left. */
  public boolean a() {
    return labels.hasNext();
  }

  /** The next label. */
  public ContractLabel b() {
    return labels.next();
  }
}
