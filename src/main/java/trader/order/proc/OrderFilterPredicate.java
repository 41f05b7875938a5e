/*
 * An order filter that keeps other visible orders with the same contract code as symbolA and a
 * subCode that differs from symbolB. The checks run in a fixed order, and the first one that fails
 * rejects the candidate.
 */
package trader.order.proc;

import jclient.Order;
import jclient.OrderFilter;

import jutils.StringUtils;

final class OrderFilterPredicate implements OrderFilter {
   final boolean flag;
   final Order order;
   final String symbolA;
   final String symbolB;

   OrderFilterPredicate(boolean flag, final Order order, final String symbolA, final String symbolB) {
      this.flag = flag;
      this.order = order;
      this.symbolA = symbolA;
      this.symbolB = symbolB;
   }

   @Override
   public boolean comply(Order o) {
      StringUtils[] guard = PromoAction.guard();
      if (guard != null) {
         return this.order.isHidden();
      }

      // With flag set, a null reference order rejects every candidate; otherwise only the
      // reference order itself is rejected.
      if (this.flag && (this.order == null || this.order == o)) {
         return false;
      }

      if (o == null || o.isHidden()) {
         return false;
      }

      // An empty symbolA matches nothing, so such a filter rejects every order.
      if (!StringUtils.isNotEmpty(this.symbolA) || !StringUtils.areEqual(this.symbolA, o.info().code())) {
         return false;
      }

      // A candidate that passed every check above is kept only if its subCode differs from
      // symbolB.
      return !StringUtils.areEqual(this.symbolB, o.subCode());
   }
}
