/*
 * Orders contracts by NewsTreeModel.sortKey, which is their symbol name, using String.compareTo,
 * so the order is lexicographic and case-sensitive.
 */
package feature.diagnostics.news;

import java.util.Comparator;

import jclient.Contract2;

class ContractComparator implements Comparator<Contract2> {
  final NewswireNode owner;

  ContractComparator( NewswireNode owner) {
    this.owner = owner;
  }

  // for sorting contract news by symbol
  @Override
  public int compare(Contract2 o1, Contract2 o2) {
    return NewsTreeModel.sortKey(o1).compareTo(NewsTreeModel.sortKey(o2));
  }
}
