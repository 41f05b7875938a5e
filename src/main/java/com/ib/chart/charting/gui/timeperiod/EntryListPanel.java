/*
 * Base class for vertical panels that hold a list of selectable entries. Each subclass fills items
 * in buildItems. select keeps one selected entry in an AtomicReference and calls unselect on every
 * other entry. The theme given to the constructor sets the background color and a 4-pixel top
 * matte border in that same color. The chart, its data and its config are all reached through the
 * host's chart.
 */
package com.ib.chart.charting.gui.timeperiod;

import com.ib.chart.charting.AccessMarkerB;
import com.ib.chart.charting.TimePeriodEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import cybezo.settings.ChartWindowConfig;

import org.jfree.ui.tabbedui.VerticalLayout;

abstract class EntryListPanel extends JPanel implements SectionPanel, EdtTask {
   final PanelHost host;
   private final holidaysKey theme;
   /**
    * Entries in display order. Subclasses add each entry both here and to the Swing container, so
    * a removal must also be done in both places.
    */
   protected final List<AccessPredicate> items;
   protected final AtomicReference<AccessPredicate> selected;

   public PanelHost getHost() {
      return this.host;
   }

   @Override
   public holidaysKey getTheme() {
      return this.theme;
   }

   protected TimePeriodEditor getChart() {
      return this.host.getChart();
   }

   protected AccessMarkerB getChartData() {
      return this.getChart().getData();
   }

   protected ChartWindowConfig getChartConfig() {
      return this.getChartData().getConfig();
   }

   @Override
   public AccessPredicate getSelected() {
      return this.selected.get();
   }

   /**
    * This constructor does not call it. Each subclass calls it at the end of its own constructor,
    * after the fields it reads have been assigned.
    */
   protected abstract void buildItems();

   protected EntryListPanel(PanelHost host, holidaysKey theme) {
      super(new VerticalLayout());
      this.items = new ArrayList<>();
      this.selected = new AtomicReference<>(null);
      this.host = host;
      this.theme = theme;
      this.setBackground(this.theme.getBackgroundColor());
      this.setOpaque(true);
      this.setBorder(BorderFactory.createMatteBorder(4, 0, 0, 0, this.theme.getBackgroundColor()));
   }

   @Override
   public void select(AccessPredicate item) {
      boolean altFlow = corpEventsKey.isAltFlow();
      EntryListPanel target = this;
      if(!altFlow) {
         // getAndSet stores the new selection and returns the old one. Selecting the entry that is
         // already selected returns early, so the other entries are not unselected again.
         if(target.selected.getAndSet(item) == item) {
            return;
         }

         target = this;
      }

      // When isAltFlow is true, the early-exit check is skipped and the other entries are cleared
      // every time.
      target.deselectOthers(this.selected.get());
   }

   private void deselectOthers(AccessPredicate selectedItem) {
      boolean altFlow = corpEventsKey.isAltFlow();
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         AccessPredicate item = (AccessPredicate)iterator.next();
         AccessPredicate current = item;
         if(!altFlow) {
            // Entries are compared by identity. The selected entry keeps its state and every other
            // entry is unselected; a null argument unselects them all.
            if(current != selectedItem) {
               current = item;
               current.unselect();
            }
         } else {
            current.unselect();
         }

         if(altFlow) {
            break;
         }
      }

   }

   /**
    * Calls refresh on each item; when isAltFlow is true, only the first item is refreshed.
    */
   void refreshItems() {
      boolean altFlow = corpEventsKey.isAltFlow();
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         ((AccessPredicate)iterator.next()).refresh();
         if(altFlow) {
            break;
         }
      }

   }
}
