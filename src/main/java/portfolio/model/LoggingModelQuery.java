/*
 * After a repair, logs the report stored before the update, then logs one built from freshly
 * queried ideal and account snapshots.
 */
package portfolio.model;

import jutils.StringUtils;

class LoggingModelQuery extends AbstractModelQuery {
   LoggingModelQuery(IdealModelRepair repair) {
      super(repair);
   }

   @Override
   void onDataReady(ModelSnapshot ideal, ModelSnapshot real) {
      StringUtils.logInfo("Before:" + IdealModelRepair.getReport(this.repair));
      String report = IdealModelRepair.createReport(this.repair, ideal, real);
      StringUtils.logInfo("After:" + report);
   }
}
