/*
 * Lists the how-to-show periods that the chart data supports. Unless the config uses the alternate
 * layout, it also shows a default entry that goes with a BaseParser popup. The layout flag, read
 * from the chart owner's settings with the config as fallback, picks either the alternate or the
 * regular how-to-show period list. Applying a period sets its how-to-show on the chart data, can
 * record the period in standard order, and hides the host. The popup and its
 * ComplexSelectionCallback are created on the first show, and refreshItems hides and releases the
 * popup.
 */
package com.ib.chart.charting.gui.timeperiod;

import com.ib.chart.ChartOwner;

import solleza.settings.HowToShow;
import solleza.settings.TimePeriodData;
import solleza.settings.TimePeriodDataArray;

import java.awt.Window;
import java.util.Iterator;

import belvalio.chart.TwsChartSettings;

final class TimePeriodPanel extends EntryListPanel {
   private final TimePeriodDataArray periods;
   private ComplexSelectionCallback popupController;
   private BaseParser popup;
   private final DestinationTreeModel defaultEntry;

   String getTitle() {
      return corpEventsKey.toTitle(corpEventsKey.getPeriod(this.host.getChart()));
   }

   @Override
   public boolean isExpandable() {
      return true;
   }

   TimePeriodPanel(PanelHost host) {
      super(host, new DefinitionSource(null));
      boolean mainFlow = corpEventsKey.isMainFlow();
      PanelHost current = host;
      boolean alternate;
      resolved: {
         if(mainFlow) {
            if(current == null) {
               alternate = this.getChartConfig().isAlternateLayout();
               break resolved;
            }

            current = host;
         }

         // A null chart owner, or owner settings that are null, fall back to the config's
         // isAlternateLayout; otherwise the owner's settings decide.
         ChartOwner owner = current.getChartOwner();
         if(mainFlow) {
            if(owner == null) {
               alternate = this.getChartConfig().isAlternateLayout();
               break resolved;
            }

            owner = host.getChartOwner();
         }

         TwsChartSettings settings = owner.parameters();
         if(mainFlow) {
            if(settings == null) {
               alternate = this.getChartConfig().isAlternateLayout();
            } else {
               settings = host.getChartOwner().parameters();
               alternate = settings.isAlternateLayout();
            }
         } else {
            alternate = settings.isAlternateLayout();
         }
      }

      this.periods = alternate?this.getChartConfig().getAlternateHowToShowPeriods():this.getChartConfig().getHowToShowPeriods();
      // The default entry has no period. It is created before buildItems, which may add it to the
      // list.
      this.defaultEntry = new DestinationTreeModel(this, new SummaryModel(null, false, null));
      this.buildItems();
      this.host.getChart().refreshState();
   }

   @Override
   public void select(AccessPredicate item) {
      // The base selection runs first. Selecting anything other than the default entry also clears
      // the host's active panel.
      super.select(item);
      boolean mainFlow = corpEventsKey.isMainFlow();
      TimePeriodPanel target = this;
      if(mainFlow) {
         if(target.defaultEntry == item) {
            return;
         }

         target = this;
      }

      target.host.setActivePanel(null);
   }

   @Override
   protected void buildItems() {
      boolean mainFlow = corpEventsKey.isMainFlow();
      Iterator iterator = this.periods.iterator();
      boolean state;

      while(true) {
         if(iterator.hasNext()) {
            TimePeriodData period = (TimePeriodData)iterator.next();
            state = this.getChartData().supportsHowToShow(period.getHowToShowType());
            if(!mainFlow) {
               break;
            }

            // Only periods whose how-to-show the chart data supports get an entry.
            if(state) {
               DestinationTreeModel entry = new DestinationTreeModel(this, new SummaryModel(period, false, null));
               this.add(entry);
               this.items.add(entry);
            }

            if(mainFlow) {
               continue;
            }
         }

         // After the loop, state is reused for the config's layout flag; the default entry is
         // added only when that flag is false.
         state = this.getChartConfig().isAlternateLayout();
         break;
      }

      if(mainFlow && !state) {
         this.add(this.defaultEntry);
         this.items.add(this.defaultEntry);
      }

   }

   /**
    * Returns true as soon as one standard period's how-to-show is supported. It returns false when
    * none is supported or the standard list is empty.
    */
   boolean hasAvailablePeriods() {
      boolean altFlow = corpEventsKey.isAltFlow();
      TimePeriodData[] standard = TimePeriodData.STANDARD_PERIODS;
      int length = standard.length;
      int index = 0;
      boolean result;

      while(index < length) {
         TimePeriodData period = standard[index];
         boolean supported = this.getChartData().supportsHowToShow(period.getHowToShowType());
         if(!altFlow) {
            result = supported;
            if(altFlow) {
               return result;
            }

            if(result) {
               return true;
            }

            ++index;
         }

         if(altFlow) {
            break;
         }
      }

      result = false;
      return result;
   }

   /**
    * Drops the period from the list, removes the panel from the container and items, and repacks
    * the host.
    */
   void removeEntry(SummaryModel entry, DestinationTreeModel panel) {
      this.periods.remove(entry.period);
      this.remove(panel);
      this.items.remove(panel);
      this.host.pack();
   }

   void applyPeriod(TimePeriodData period, boolean remember) {
      // With remember, the period is stored in the panel's list first. Either way, its how-to-show
      // is then set on the chart data and applied, and the host is hidden.
      if(remember) {
         this.addPeriod(period);
      }

      HowToShow howToShow = period.getHowToShowType();
      this.getChartData().setHowToShow(howToShow, true);
      this.getChart().applyChanges();
      this.getHost().setVisible(false);
   }

   private void addPeriod(TimePeriodData period) {
      boolean altFlow = corpEventsKey.isAltFlow();
      // A period that is already listed is left alone, so there are no duplicates and no
      // reordering.
      boolean contained = this.periods.contains(period);
      if(!altFlow) {
         if(contained) {
            return;
         }

         this.periods.add(period);
      }

      // The list is rebuilt in place, in STANDARD_PERIODS order. For example, with standard order
      // [A, B, C], the list [C, A] becomes [A, C], and a period not in the standard list is
      // dropped.
      TimePeriodDataArray ordered = filterPeriods(this.periods);
      this.periods.clear();
      this.periods.addAll(ordered);
   }

   // Returns the given periods in the order of the standard period list.
   private static TimePeriodDataArray filterPeriods(TimePeriodDataArray source) {
      boolean mainFlow = corpEventsKey.isMainFlow();
      TimePeriodDataArray ordered = new TimePeriodDataArray();
      TimePeriodData[] standard = TimePeriodData.STANDARD_PERIODS;
      int length = standard.length;
      int index = 0;
      TimePeriodDataArray result;

      while(index < length) {
         TimePeriodData period = standard[index];
         if(mainFlow) {
            result = source;
            if(!mainFlow) {
               return result;
            }

            // Membership is tested with contains, and the standard instance is added, not the one
            // from the source.
            if(result.contains(period)) {
               ordered.add(period);
            }

            ++index;
         }

         if(!mainFlow) {
            break;
         }
      }

      result = ordered;
      return result;
   }

   @Override
   public void setPopupVisible(boolean visible) {
      boolean altFlow = corpEventsKey.isAltFlow();
      TimePeriodPanel panel;
      checked: {
         prepared: {
            if(visible) {
               TimePeriodPanel current = this;
               if(!altFlow) {
                  // The popup and its controller are built once, on the first show. Later shows
                  // reuse them and skip refreshState.
                  if(current.popup != null) {
                     panel = this;
                     if(altFlow) {
                        break checked;
                     }

                     if(panel.popupController != null) {
                        break prepared;
                     }
                  }

                  this.popupController = new ComplexSelectionCallback(this);
                  // The popup's parent is the host's parent, cast to Window.
                  this.popup = new BaseParser(this.popupController, this.host, this.defaultEntry, (Window)this.host.getParent());
                  current = this;
               }

               current.host.getChart().refreshState();
            }
         }

         panel = this;
      }

      // Hiding before any popup exists does nothing. Showing first makes this panel the host's
      // active panel and then makes the popup visible.
      if(panel.popup != null) {
         boolean show = visible;
         TimePeriodPanel target;
         updated: {
            if(!altFlow) {
               if(show) {
                  this.host.setActivePanel(this);
               }

               target = this;
               if(altFlow) {
                  break updated;
               }

               target.popup.setVisible(visible);
               show = visible;
            }

            if(show) {
               return;
            }

            target = this;
         }

         target.defaultEntry.setHighlighted(this.defaultEntry.isHighlighted());
      }

   }

   boolean isPopupShown() {
      boolean mainFlow = corpEventsKey.isMainFlow();
      // The popup counts as shown when the default entry is highlighted, or otherwise when the
      // popup exists and is visible.
      boolean shown = this.defaultEntry.isHighlighted();
      if(mainFlow) {
         if(!shown) {
            BaseParser window = this.popup;
            if(mainFlow) {
               if(window == null) {
                  return false;
               }

               window = this.popup;
            }

            shown = window.isVisible();
            if(!mainFlow) {
               return shown;
            }

            if(!shown) {
               return false;
            }
         }

         shown = true;
      }

      return shown;
   }

   @Override
   public void clearActive() {
      boolean mainFlow = corpEventsKey.isMainFlow();
      // Hides the popup and unselects the default entry; if there is no popup, nothing happens.
      BaseParser window = this.popup;
      if(mainFlow) {
         if(window == null) {
            return;
         }

         window = this.popup;
      }

      window.setVisible(false);
      this.defaultEntry.unselect();
   }

   @Override
   void refreshItems() {
      // Hides and releases any existing popup and clears the controller's active state before the
      // base class refreshes the items.
      boolean altFlow = corpEventsKey.isAltFlow();
      TimePeriodPanel target = this;
      if(!altFlow) {
         if(target.popup != null) {
            this.popup.setVisible(false);
            this.popup.release();
         }

         target = this;
      }

      if(!altFlow) {
         if(target.popupController != null) {
            this.popupController.clearActive();
         }
      }

      super.refreshItems();
   }
}
