/*
 * Orders section items by the priorities CellValueCalculator holds for each item's key, with the
 * lower priority first.
 */
package feature.bot.ui.template;

import java.util.Comparator;

class PriorityComparator implements Comparator<SectionItem> {
  final CellValueCalculator owner;

  PriorityComparator(final CellValueCalculator owner) {
    this.owner = owner;
  }

  @Override
  public int compare(final SectionItem lhs, final SectionItem rhs) {
    Integer priorityLhs;
    Integer priorityRhs;

    // When either item has no priority the pair compares as equal: priorities 2 and 5 give -1, but
    // 2 and a missing priority give 0.
    if ((priorityLhs =
            CellValueCalculator.getPriorities().get(SectionItem.keyOf(lhs))) ==
        null) {
      return 0;
    } else if (
        (priorityRhs =
            CellValueCalculator.getPriorities().get(SectionItem.keyOf(rhs))) == null) {
      return 0;
    } else
      return priorityLhs > priorityRhs ? 1 : priorityLhs < priorityRhs ? -1 : 0;
  }
}
