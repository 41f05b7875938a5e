/*
 * A cache loader that turns a ColumnFilter key into a SpeedType. It starts a ClearingController
 * for that speed type, and a ClearingCallback passes the resulting clearing events on to the
 * caller's callback.
 */
package feature.configure.order;

import feature.clearing.ClearingController;
import feature.clearing.ClearingEvent;
import feature.roe.SpeedType;

import jalrotor.models.Callback;

import jfix.ColumnFilter;

import jutils.Cache;
import jutils.StringUtils;

class SpeedTypeResolver implements Cache<ColumnFilter, ClearingEvent> {

   @Override
   public void load(ColumnFilter key, Callback<ClearingEvent> callback) {
      StringUtils[] guard = OrderRule.getCache();
      SpeedType speedType;
      if(guard == null) {
         // STOCKS maps to STOCKS and OPTIONS to OPTIONS, while any other filter, including null,
         // maps to STOCKS_OPTIONS.
         if(key == ColumnFilter.STOCKS) {
            speedType = SpeedType.STOCKS;
         } else {
            speedType = key == ColumnFilter.OPTIONS?SpeedType.OPTIONS:SpeedType.STOCKS_OPTIONS;
         }
      } else {
         speedType = key == ColumnFilter.STOCKS?SpeedType.OPTIONS:SpeedType.STOCKS_OPTIONS;
      }

      // The controller is not stored here, so results reach the caller only through the callback.
      new ClearingController(speedType, new ClearingCallback(this, callback));
   }
}
