/*
 * Selects graphs by asking each graph whether it matches the stored criteria.
 */
package belvalio.chart;

/**
 * Graphs that match contract criteria.
 */
class OkAction implements SettingsPredicate {

  private final EdtTask criteria;

  OkAction(EdtTask criteria) {
    this.criteria = criteria;
  }

  @Override
  public boolean matches(TwsGraphSettings graph) {
    return graph.b(criteria);
  }
}
