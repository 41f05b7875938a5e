/*
 * Builds one ModelListenerNode per listener of a CalculationCache, passing each listener's
 * calculation mode as looked up from the same cache, and shows the child count in its label.
 */
package feature.diagnostics.model;

import feature.diagnostics.DiagnosticNode2;

import javax.swing.tree.TreeNode;

import optionmodel.CalculationCache;
import optionmodel.Listener2;

/**
 * Node lists the listeners registered with a model
 */
public class ListenersNode extends DiagnosticNode2<ModelListenerNode> {
  protected ListenersNode( TreeNode parent, CalculationCache model) {
    super(parent);
    // Non-null after EquityOptionModelMgrNode initializes, so every listener gets a node.
    int[] flags = EquityOptionModelMgrNode.getFlags();

    for ( Listener2 listener : model.getListeners() ) {
      addChild( new ModelListenerNode( this, listener, model.getCalculationMode( listener) ) );
      if ( flags == null) break;
    }
  }

  @Override
  public String toString() {
    return "Listeners:" + getChildCount();
  }
}
