package feature.spreadscanner;

import jclient.Contract2;

/**
 * Third move rule of the scanner's ordering: holds the spread whose strikes span the widest
 * range, so it covers the largest move of the underlying. A spread without known strikes has
 * the span Double.MAX_VALUE and yields to any spread with one.
 */
class ThirdMoveRule extends MoveRule {
   final RuleOrderComparator owner;

   ThirdMoveRule(RuleOrderComparator owner) {
      super((ScannerConstructorTag)null);
      this.owner = owner;
   }

   @Override
   boolean matches(corpEventsKey first, corpEventsKey second) {
      double span = strikeSpan(second);
      return span != Double.MAX_VALUE && RuleOrderComparator.isGreaterThan(span, strikeSpan(first));
   }

   /** Highest strike less lowest strike of the legs; Double.MAX_VALUE when no leg has a strike. */
   static double strikeSpan(corpEventsKey option) {
      double low = Double.MAX_VALUE;
      double high = -Double.MAX_VALUE;
      for (Contract2 leg : option.getLegs()) {
         if (leg == null) {
            continue;
         }
         double strike = leg.getStrike();
         if (strike == Double.MAX_VALUE || Double.isNaN(strike) || strike <= 0) {
            continue;
         }
         low = Math.min(low, strike);
         high = Math.max(high, strike);
      }
      return low == Double.MAX_VALUE ? Double.MAX_VALUE : high - low;
   }
}
