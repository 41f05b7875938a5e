/*
 * Abstract period model with a listener list. Subclasses supply the current, settable and minimum
 * periods.
 */
package feature.volatilitylab.ui.timeperiod;

import solleza.settings.TimePeriod;

import jutils.Listener;
import jutils.ListenerList;

abstract class TimePeriodModel {
   private final ListenerList<TimePeriodModel> listeners = new ListenerList<>();

   public abstract TimePeriod getPeriod();

   public abstract void setPeriod(TimePeriod period);

   public abstract TimePeriod getMinPeriod();

   public final boolean isSelectable() {
      return true;
   }

   public void addListener(Listener<TimePeriodModel> listener) {
      if (listener == null) {
         return;
      }

      this.listeners.add(listener);
      // A new listener is called at once with this model, so it starts from the current state.
      // Null listeners are ignored.
      listener.onChanged(this);
   }

   public void removeListener(Listener<TimePeriodModel> listener) {
      this.listeners.remove(listener);
   }

   public boolean isNotAfter(TimePeriod period) {
      // True when the minimum period is ordered at or before the given period; for example, a
      // compareTo result of 0 gives true.
      boolean notAfter = this.getMinPeriod().compareTo(period) <= 0;
      return notAfter;
   }

   public void unregister() {
      this.listeners.fire(this);
   }
}
