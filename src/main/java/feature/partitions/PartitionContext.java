/*
 * Read-only view of a partition: its model and derivative positions, child cash balances, node and
 * four state flags, which hasAnyFlag combines.
 */
package feature.partitions;

import java.util.List;

public interface PartitionContext {
   List<Position> getModels();

   List<Position> getDerivatives();

   List<CashBalance> getChildren();

   Model2 getNode();

   Position getModelAt(int index);

   CashBalance findChild(String name);

   boolean hasOwnModel();

   boolean isCore();

   boolean isRenamed();

   boolean isLocked();

   boolean accepts(Model2 node);

   /**
    * With a null guard, returns true only when hasOwnModel, isCore, isRenamed and isLocked are all
    * true. They are checked in that order, stopping at the first false.
    */
   default boolean hasAnyFlag() {
      int[] guard = Model2.getGuard();
      boolean flag = this.hasOwnModel();
      if (guard == null) {
         if (!flag) {
            return false;
         }
         flag = this.isCore();
      }
      if (guard == null) {
         if (!flag) {
            return false;
         }
         flag = this.isRenamed();
      }
      if (guard == null) {
         if (!flag) {
            return false;
         }
         flag = this.isLocked();
      }
      if (guard != null) {
         return flag;
      }
      if (flag) {
         return true;
      }
      flag = false;
      return flag;
   }
}
