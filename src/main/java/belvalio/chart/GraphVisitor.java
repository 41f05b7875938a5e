package belvalio.chart;

/**
 * Work done on each graph of a selection.
 */
public interface GraphVisitor {

  void a(TwsGraphSettings graph);
}
