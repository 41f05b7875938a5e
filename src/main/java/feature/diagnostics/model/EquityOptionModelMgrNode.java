/*
 * Root of the option-model diagnostics: refresh rebuilds its children as one ModelNode per
 * registered contract that has a calculation cache, and each ModelNode in turn builds its listener
 * and computation subtrees. A static int array acts as a shared flag for the nodes of this
 * package, and only whether it is null is ever checked.
 */
package feature.diagnostics.model;

import feature.diagnostics.DiagnosticNode2;

import javax.swing.tree.TreeNode;

import jclient.Contract2;
import jclient.ClientContext;

/**
 * Node lists the models of all contracts that have one
 */
public class EquityOptionModelMgrNode extends DiagnosticNode2<ModelNode> {
  /**
   * Shared by all instances; the static block and every shown setFlags call store a non-null
   * array.
   */
  private static int[] flags;
  static {
    if (EquityOptionModelMgrNode.getFlags() == null) {
      EquityOptionModelMgrNode.setFlags(new int[4]);
    }
  }

  protected EquityOptionModelMgrNode( TreeNode parent) {
    super(parent);
  }

  public void refresh() {
    int[] currentFlags = EquityOptionModelMgrNode.getFlags();
    // Children are cleared first, so a repeated refresh does not duplicate model nodes.
    removeAllChildren();

    for ( Contract2 m : ClientContext.instance().getRegistry().getContracts() ) {

      // Contracts without a calculation cache are skipped, so the child count can be lower than
      // the contract count.
      if ( m.getCalculationCache() != null ) {
        addChild( new ModelNode( this, m.getCalculationCache() ) );
      }

      if ( currentFlags == null ) break;
    }
  }

  @Override
  public String toString() {
    return "EquityOptionModelMgr";
  }
  public static void setFlags(int[] flags) {
    EquityOptionModelMgrNode.flags = flags;
  }

  public static int[] getFlags() {
    return flags;
  }
}
