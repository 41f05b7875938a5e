/*
 * Olympiad diagnostics root: refresh rebuilds its children as one OlympiadGroupNode per registered
 * group that holds a contract which is not marked and whose AS_IS market data state is enabled. A
 * static boolean, read here and by the group, row and quote nodes, selects how each of them is
 * built; it starts false and TwsQuoteNode can flip it.
 */
package feature.diagnostics.olympiad;

import feature.diagnostics.DiagnosticNode2;

import java.util.List;

import javax.swing.tree.TreeNode;

import jclient.ContractUtils;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.record.KeepAlivePreference;

/**
 * Node lists the contract groups that hold an unmarked, enabled contract
 */
public class ContractsNode extends DiagnosticNode2<OlympiadGroupNode>
{
  /**
   * Starts false; the static block leaves it false, because isUnset() is true at that point.
   */
  private static boolean flag;
  static {
    if ( !ContractsNode.isUnset() )
      ContractsNode.setFlag( true);
  }

  protected ContractsNode( TreeNode parent)
  {
    super( parent);
  }

  public void refresh()
  {
    boolean unset = isUnset();
    children.clear();

    int i = 0;
    List<ContractUtils> l = ClientContext.instance().getRegistry().getGroups();

    while ( i < l.size() )
    {
      ContractUtils grp = l.get(i);
      List<Contract2> l2 = grp.getContracts();
      boolean found = false;
      // When the shared flag is true, the method returns at the first group, leaving the children
      // cleared and firing no change notification.
      if ( !unset) return;

      int j = 0;

      // Stops at the first qualifying contract, since one is enough to list the group.
      while ( j < l2.size() )
      {
        // marked contracts are skipped
        boolean marked = Contract2.isMarked( l2.get(j));
        if ( !marked && l2.get(j).getMarketData().getState( KeepAlivePreference.AS_IS).isEnabled() )
        {
          found = true;
          break;
        }
        ++j;
      }

      if ( found) 
        children.add( new OlympiadGroupNode( this, grp) );

      ++i;
    }

    // Notifies listeners once, after all groups have been added.
    fireChildrenChanged();
  }

  @Override
  public String toString()
  {
    return "Contracts";
  }
  public static void setFlag(boolean flag) { ContractsNode.flag = flag; }
  public static boolean getFlag() { return ContractsNode.flag; }
  /**
   * True exactly when the shared flag is false.
   */
  public static boolean isUnset() {
    if ( !getFlag() ) return true;
    return false;
  }
}
