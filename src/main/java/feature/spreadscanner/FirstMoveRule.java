package feature.spreadscanner;

/**
 * First move rule of the scanner's ordering: holds the spread with the fewest legs, the simplest
 * one to trade.
 */
class FirstMoveRule extends MoveRule {
   final RuleOrderComparator owner;

   FirstMoveRule(RuleOrderComparator owner) {
      super((ScannerConstructorTag)null);
      this.owner = owner;
   }

   @Override
   boolean matches(corpEventsKey first, corpEventsKey second) {
      return second.getLegs().length < first.getLegs().length;
   }
}
