/*
 * Fetches an ideal snapshot and an account snapshot of the repair's model and hands both to a
 * subclass once both have arrived. The constructor opens a session-bound ModelInstance and issues
 * both requests with one shared QueryCompletionHandler. That handler stores each result through
 * the static setters here and then calls onDataReady.
 */
package portfolio.model;

abstract class AbstractModelQuery {
   final IdealModelRepair repair;
   private ModelSnapshot idealSnapshot;
   private ModelSnapshot realSnapshot;

   /**
    * Called by QueryCompletionHandler only after it has disposed the ModelInstance.
    */
   abstract void onDataReady(ModelSnapshot ideal, ModelSnapshot real);

   public AbstractModelQuery(IdealModelRepair repair) {
      this.repair = repair;
      ModelInstance instance = new ModelInstance(repair.context.getClient().getAccountManager().getSession(), repair.context.getClient().getAccountManager().getModelAccountId());
      QueryCompletionHandler handler = new QueryCompletionHandler(this, repair, instance);
      instance.requestIdealSnapshot(IdealModelRepair.getModelName(repair), handler);
      instance.requestAccountSnapshot(IdealModelRepair.getModelName(repair), handler);
   }

   static ModelSnapshot setIdealSnapshot(AbstractModelQuery query, ModelSnapshot snapshot) {
      query.idealSnapshot = snapshot;
      return snapshot;
   }

   static ModelSnapshot setRealSnapshot(AbstractModelQuery query, ModelSnapshot snapshot) {
      query.realSnapshot = snapshot;
      return snapshot;
   }

   static ModelSnapshot getIdealSnapshot(AbstractModelQuery query) {
      return query.idealSnapshot;
   }

   static ModelSnapshot getRealSnapshot(AbstractModelQuery query) {
      return query.realSnapshot;
   }
}
