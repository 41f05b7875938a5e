package feature.spreadscanner;

/**
 * Second move rule of the scanner's ordering: holds the spread that takes the fewest contracts
 * per unit, i.e. the smallest sum of its leg ratios.
 */
class ContractGroup extends MoveRule {
   final RuleOrderComparator owner;

   ContractGroup(RuleOrderComparator owner) {
      super((ScannerConstructorTag)null);
      this.owner = owner;
   }

   @Override
   boolean matches(corpEventsKey first, corpEventsKey second) {
      return contractCount(second) < contractCount(first);
   }

   /** Contracts one unit of the spread takes, e.g. 3 for a 1x2 ratio spread. */
   static int contractCount(corpEventsKey option) {
      int count = 0;
      for (int ratio : option.getRatios()) {
         count += Math.abs(ratio);
      }
      return count;
   }
}
