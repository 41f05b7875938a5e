/*
 * Builds a tree node with one ComputationNode child per computation of the given CalculationCache,
 * and labels itself with the resulting child count.
 */
package feature.diagnostics.model;

import feature.diagnostics.DiagnosticNode2;


import javax.swing.tree.TreeNode;

import optionmodel.CalculationCache;
import optionmodel.Computation;

/**
 * Node lists the computations of a model
 */
public class ComputationsNode extends DiagnosticNode2<ComputationNode> {
  protected ComputationsNode( TreeNode parent, CalculationCache model) {
    super(parent);
    // The flag array is non-null once EquityOptionModelMgrNode has initialized, so the loop adds
    // every computation; a null array would stop it after the first.
    int[] flags = EquityOptionModelMgrNode.getFlags();

    for ( Computation c : model.getComputations() ) {
      addChild( new ComputationNode( this, c) );
      if ( flags == null) break;
    }
  }

  @Override
  public String toString() {
    // Example: a model with three computations reads "Computations:3".
    return "Computations:" + getChildCount();
  }
}
