/*
 * Lists the chart's time periods that the chart data supports, each as a TimePeriodEntryPanel,
 * followed by a trailing More entry. addPeriod can record the chosen period in the config's period
 * list. It then sets the period on the chart data, applies the change and hides the host.
 * visiblePeriods starts as the default full set and is updated from the configured periods.
 * activePeriod keeps at most one entry shown as selected.
 */
package com.ib.chart.charting.gui.timeperiod;

import solleza.settings.TimePeriodData;
import solleza.settings.TimePeriodDataArray;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

final class TimePeriodListPanel extends EntryListPanel implements CellValueCalculator {
   /**
    * The config's period list. Entries are built from it, and both removals and remembered periods
    * change it.
    */
   private final TimePeriodDataArray periods;
   protected final TimePeriodDataArray visiblePeriods;
   private final AtomicReference<TimePeriodEntryPanel> activePeriod;

   @Override
   public boolean allowsMultiple() {
      return false;
   }

   TimePeriodListPanel(PanelHost host) {
      super(host, new OptionContract2(null));
      this.activePeriod = new AtomicReference<>(null);
      this.periods = this.host.getChart().getData().getConfig().getTimePeriods();
      this.visiblePeriods = TimePeriodDataArray.defaultAllPeriods();
      this.visiblePeriods.applyHowToShowFrom(this.periods);
      this.buildItems();
   }

   @Override
   protected void buildItems() {
      boolean altFlow = corpEventsKey.isAltFlow();
      Iterator iterator = this.periods.iterator();

      while(iterator.hasNext()) {
         TimePeriodData period = (TimePeriodData)iterator.next();
         boolean matches = this.getChartData().supportsTimePeriod(period.getTimePeriod());
         addEntry: {
            if(!altFlow) {
               if(!matches) {
                  // Periods the chart data does not support get no entry.
                  break addEntry;
               }

               matches = period.isMaxTimePeriod();
            }

            // The config's max period is marked Max; all others are marked Regular.
            PeriodPanel$TimePeriodEntryType type = matches?PeriodPanel$TimePeriodEntryType.Max:PeriodPanel$TimePeriodEntryType.Regular;
            TimePeriodEntryPanel entry = new TimePeriodEntryPanel(this, new PercentLookup(period, type, false, null));
            this.add(entry);
            this.items.add(entry);
         }

         if(altFlow) {
            break;
         }
      }

      // The More entry has no period and is always added last.
      TimePeriodEntryPanel more = new TimePeriodEntryPanel(this, new PercentLookup(null, PeriodPanel$TimePeriodEntryType.More, false, null));
      this.add(more);
      this.items.add(more);
   }

   /**
    * Hides the entry's selection, drops its period from the config list, removes the panel from
    * the container and items, then repacks the host.
    */
   void removeEntry(PercentLookup entry, TimePeriodEntryPanel panel) {
      panel.hideSelected();
      this.periods.remove(entry.period);
      this.remove(panel);
      this.items.remove(panel);
      this.host.pack();
   }

   @Override
   public void addPeriod(TimePeriodData period, boolean remember) {
      boolean mainFlow = corpEventsKey.isMainFlow();
      if(remember) {
         // With remember set, a matching period that already exists only gets its how-to-show code
         // updated. A new period is added, and the list is sorted again.
         TimePeriodData existing = this.periods.findMatch(period);
         if(mainFlow) {
            if(existing != null) {
               existing.setHowToShow(period.getHowToShowType().getTypeCode());
               if(!mainFlow) {
                  this.periods.add(period);
                  Collections.sort(this.periods);
               }
            } else {
               this.periods.add(period);
               Collections.sort(this.periods);
            }
         } else {
            Collections.sort(this.periods);
         }

         if(mainFlow) {
            // The remember path ends here and never touches visiblePeriods.
            this.getChartData().setTimePeriod(period.getTimePeriod(), period.getHowToShowType(), true);
            this.getChart().applyChanges();
            this.getHost().setVisible(false);
            return;
         }
      }

      // Without remember, only the matching visible period takes the new how-to-show, if one
      // exists; the config periods stay as they are.
      TimePeriodData visible = this.visiblePeriods.findMatch(period);
      if(!mainFlow) {
         return;
      }

      if(visible != null) {
         visible.setHowToShow(period.getHowToShowType().getTypeCode());
      }

      this.getChartData().setTimePeriod(period.getTimePeriod(), period.getHowToShowType(), true);
      this.getChart().applyChanges();
      this.getHost().setVisible(false);
   }

   @Override
   public synchronized void setActiveEntry(AccessPredicate item) {
      TimePeriodEntryPanel entry = (TimePeriodEntryPanel)item;
      // Only one entry is active at a time. The old entry's selection is hidden, the host is told
      // this panel is active, and the new entry is shown as selected.
      TimePeriodEntryPanel previous = this.activePeriod.getAndSet(entry);
      boolean mainFlow = corpEventsKey.isMainFlow();
      TimePeriodEntryPanel current = previous;
      if(mainFlow) {
         if(current == entry) {
            return;
         }

         current = previous;
      }

      if(mainFlow) {
         if(current != null) {
            previous.hideSelected();
         }

         current = entry;
      }

      if(mainFlow) {
         if(current == null) {
            return;
         }

         this.host.setActivePanel(this);
         current = entry;
      }

      current.showSelected();
   }

   @Override
   public void clearActive() {
      // Empties the slot atomically and hides the selection of whatever entry held it.
      TimePeriodEntryPanel previous = this.activePeriod.getAndSet(null);
      boolean mainFlow = corpEventsKey.isMainFlow();
      TimePeriodEntryPanel current = previous;
      if(mainFlow) {
         if(current == null) {
            return;
         }

         current = previous;
      }

      current.hideSelected();
   }
}
