package feature.spreadscanner;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * Fourth move rule of the scanner's ordering: holds the spread whose first leg expires soonest,
 * the one the expected move plays out on fastest. Expiries compare as yyyyMMdd strings; a spread
 * without one yields to any spread with one.
 */
class FourthMoveRule extends MoveRule {
   final RuleOrderComparator owner;

   FourthMoveRule(RuleOrderComparator owner) {
      super((ScannerConstructorTag)null);
      this.owner = owner;
   }

   @Override
   boolean matches(corpEventsKey first, corpEventsKey second) {
      String expiry = firstExpiry(second);
      if (expiry == null) {
         return false;
      }
      String heldExpiry = firstExpiry(first);
      return heldExpiry == null || StringUtils.compare(expiry, heldExpiry) < 0;
   }

   /** Earliest expiry among the legs; null when no leg has one. */
   static String firstExpiry(corpEventsKey option) {
      String first = null;
      for (Contract2 leg : option.getLegs()) {
         String expiry = leg == null ? null : leg.getExpiry();
         if (StringUtils.isEmpty(expiry)) {
            continue;
         }
         if (first == null || StringUtils.compare(expiry, first) < 0) {
            first = expiry;
         }
      }
      return first;
   }
}
