/*
 * Represents one calculation cache with two fixed children: its listeners subtree first and its
 * computations subtree second, both built eagerly in the constructor from the same cache.
 */
package feature.diagnostics.model;

import feature.diagnostics.DiagnosticNode2;

import javax.swing.tree.TreeNode;

import optionmodel.CalculationCache;

/**
 * Node displays one model with its listeners and computations
 */
public class ModelNode extends DiagnosticNode2 {
  CalculationCache optionModel;

  protected ModelNode( TreeNode parent, CalculationCache model) {
    super(parent);

    this.optionModel = model;

    addChild( new ListenersNode( this, model) );
    addChild( new ComputationsNode( this, model) );
  }

  @Override
  public String toString() {
    // The label uses the name of the cache's model.
    return "Model for:" + optionModel.getModel().getName();
  }
}
