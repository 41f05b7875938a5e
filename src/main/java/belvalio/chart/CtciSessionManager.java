package belvalio.chart;

/**
 * Gives each graph a name, and a description when one is given.
 */
class CtciSessionManager implements GraphVisitor {

  private final String name;

  private final String description;

  CtciSessionManager(String name, String description) {
    this.name = name;
    this.description = description;
  }

  @Override
  public void a(TwsGraphSettings graph) {
    graph.setName(name);
    if (description != null) {
      graph.setDescription(description);
    }
  }
}
