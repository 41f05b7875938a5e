package feature.impact;

import java.util.Comparator;

import jclient.ChildOrder;

/**
 * Orders rows by their number of ESG principles. Rows without principles sort before rows that
 * have some.
 */
class ImpactRowComparator implements Comparator<ChildOrder> {
  final ImpactFlagColumn column;

  ImpactRowComparator(ImpactFlagColumn column) {
    this.column = column;
  }

  public @Override int compare(ChildOrder lhs, ChildOrder rhs) {
    ImpactSettings ls = lhs.getImpactSettings();
    if (ls == null) return -1;
    if (!ls.hasEsgPrinciples()) return -1;
    
    ImpactSettings rs = rhs.getImpactSettings();
    if (rs == null) return 1;
    if (!rs.hasEsgPrinciples()) return 1;

    // Both sizes are non-negative ints, so the difference cannot overflow.
    return lhs.getImpactSettings().getEsgPrinciples().size() - rhs.getImpactSettings().getEsgPrinciples().size();
  }
  
}
