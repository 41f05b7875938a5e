package belvalio.chart;

import jclient.Contract2;

/**
 * Points each graph at the contract of the criteria, and renames it when a name is given.
 */
class BaseParser implements GraphVisitor {

  private final EdtTask criteria;

  private final String name;

  BaseParser(EdtTask criteria, String name) {
    this.criteria = criteria;
    this.name = name;
  }

  @Override
  public void a(TwsGraphSettings graph) {
    Contract2 contract = criteria == null ? null : criteria.getContract();
    if (contract != null) {
      graph.setContract(contract);
    }
    if (name != null) {
      graph.setName(name);
    }
  }
}
