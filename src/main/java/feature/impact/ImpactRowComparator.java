/*
 * Sorts child-order rows by how many ESG principles their impact settings list, ascending. Rows
 * with no settings or no principles come first.
 */
package feature.impact;

import java.util.Comparator;

import jclient.ChildOrder;

class ImpactRowComparator implements Comparator<ChildOrder> {
  final ImpactFlagColumn column;

  ImpactRowComparator(ImpactFlagColumn column) {
    this.column = column;
  }

  public @Override int compare(ChildOrder lhs, ChildOrder rhs) {
    ImpactSettings ls = lhs.getImpactSettings();
    ImpactSettings rs = rhs.getImpactSettings();
    // Two rows without principles tie, so the order stays consistent both ways.
    if (ls == null || !ls.hasEsgPrinciples()) return (rs == null || !rs.hasEsgPrinciples()) ? 0 : -1;
    
    if (rs == null) return 1;
    if (!rs.hasEsgPrinciples()) return 1;

    // Both sides are known to have principles here. For example, 2 against 5 gives -3, so the row
    // with fewer principles sorts first.
    return lhs.getImpactSettings().getEsgPrinciples().size() - rhs.getImpactSettings().getEsgPrinciples().size();
  }
  
}
