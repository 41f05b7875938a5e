package feature.diagnostics.model;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode;

import optionmodel.Computation;

/**
 * Node displays one computation of a model: when it ran, whether it produced a value, and its view
 */
public class ComputationNode extends DiagnosticNode {
  private final Computation computation;

  public ComputationNode( TreeNode parent, Computation computation) {
    super(parent);
    this.computation = computation;
  }

  @Override
  public String toString() {
    return "time=" + computation.getTime() + "  computed=" + computation.isComputed() + "  view=" + computation.getView();
  }
}
