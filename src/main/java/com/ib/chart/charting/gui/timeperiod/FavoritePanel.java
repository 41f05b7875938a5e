/*
 * Shows favorite names as a header (Builder) above a one-column grid of SeriesEntry rows. It uses
 * the theme and host of a FavoriteEntriesPanel and passes every row action on to it.
 * pendingSelection holds the selected row or header. activeEntry holds the one activated row,
 * which is activated only while the owner window is visible. The initial panel is chosen once at
 * construction, from the rows already built.
 */
package com.ib.chart.charting.gui.timeperiod;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import mivalia.ListOfStrings;

final class FavoritePanel extends JPanel implements PricingLoader, RendererTooltipGenerator, EdtTask {
   final FavoriteEntriesPanel favoriteEntries;
   final PanelHost host;
   private final holidaysKey theme;
   private final JPanel listPanel;
   private final Builder headerPanel;
   private final List<SeriesEntry> entries;
   private final AtomicReference<RendererShapeSelector> pendingSelection;
   private final AtomicReference<SeriesEntry> activeEntry;
   private final JPanel initialPanel;
   private final ListOfStrings favoriteNames;

   @Override
   public PanelHost getHost() {
      return this.host;
   }

   BaseParser getOwnerWindow() {
      // Precondition: the panel must sit inside a BaseParser window. getWindowAncestor returns
      // null while the panel has no window.
      return (BaseParser)SwingUtilities.getWindowAncestor(this);
   }

   @Override
   public holidaysKey getTheme() {
      return this.theme;
   }

   FavoritePanel(FavoriteEntriesPanel favoriteEntries, ListOfStrings favoriteNames) {
      // Order matters. entries and favoriteNames must be set before createListPanel fills the
      // grid, and findDefaultPanel runs last because it reads the filled entries.
      this.entries = new ArrayList<>();
      this.pendingSelection = new AtomicReference<>(null);
      this.activeEntry = new AtomicReference<>(null);
      this.favoriteEntries = favoriteEntries;
      this.theme = this.favoriteEntries.getTheme();
      this.host = this.favoriteEntries.getHost();
      this.favoriteNames = favoriteNames;
      this.setBackground(this.theme.getBackgroundColor());
      this.setOpaque(true);
      // BoxLayout axis 1 is Y_AXIS, so the header sits above the list.
      this.setLayout(new BoxLayout(this, 1));
      this.listPanel = this.createListPanel();
      this.headerPanel = new Builder(this);
      this.applyBorders();
      this.add(this.headerPanel);
      this.add(this.listPanel);
      this.initialPanel = this.findDefaultPanel();
   }

   private void applyBorders() {
      // The header has no bottom border, so its edge and the list's top border draw a single
      // 1-pixel line.
      this.headerPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, corpEventsKey.BORDER_COLOR));
      this.listPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, corpEventsKey.BORDER_COLOR));
   }

   // Picks the entry in the middle of the list, or the header when the list is empty.
   private JPanel findDefaultPanel() {
      if(!corpEventsKey.isAltFlow()) {
         if(this.entries.size() == 0) {
            return this.headerPanel;
         }

         // (n+1)/2-1 picks the upper middle entry: 5 entries give index 2, 4 give 1 and 1 gives 0.
         // The clamps below keep the index in range.
         int index = (this.entries.size() + 1) / 2 - 1;
         if(index >= this.entries.size()) {
            index = this.entries.size() - 1;
         }

         if(index < 0) {
            index = 0;
         }

         return this.entries.get(index);
      } else {
         return this.entries.get(this.entries.size() / 2 - 1);
      }
   }

   @Override
   public void select(AccessPredicate item) {
      RendererShapeSelector selector = (RendererShapeSelector)item;
      boolean mainFlow = corpEventsKey.isMainFlow();
      FavoritePanel target = this;
      if(mainFlow) {
         // Selecting the same selector again returns early. Otherwise every other row and the
         // header are unselected.
         if(target.pendingSelection.getAndSet(selector) == selector) {
            return;
         }

         target = this;
      }

      target.clearOthers(this.pendingSelection.get());
   }

   @Override
   public void deselect(AccessPredicate item) {
      RendererShapeSelector selector = (RendererShapeSelector)item;
      // Clears the selection only if this item is still the selected one, so a late deselect
      // cannot wipe out a newer selection.
      this.pendingSelection.compareAndSet(selector, null);
   }

   @Override
   public AccessPredicate getSelected() {
      return (AccessPredicate)this.pendingSelection.get();
   }

   /**
    * Rows are compared by identity. The header is not in entries, so it is handled after the loop.
    */
   private void clearOthers(RendererShapeSelector selected) {
      boolean altFlow = corpEventsKey.isAltFlow();
      Iterator iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         SeriesEntry entry = (SeriesEntry)iterator.next();
         if(altFlow) {
            return;
         }

         SeriesEntry current = entry;
         if(!altFlow) {
            if(current != selected) {
               current = entry;
               current.unselect();
            }
         } else {
            current.unselect();
         }

         if(altFlow) {
            break;
         }
      }

      Builder header = this.headerPanel;
      if(!altFlow) {
         if(header == selected) {
            return;
         }

         header = this.headerPanel;
      }

      header.unselect();
   }

   private JPanel createListPanel() {
      boolean mainFlow = corpEventsKey.isMainFlow();
      // A GridLayout with 0 rows and 1 column grows by one row per entry, with a 1-pixel vertical
      // gap.
      JPanel panel = new JPanel(new GridLayout(0, 1, 0, 1));
      Iterator iterator = this.favoriteNames.iterator();

      while(iterator.hasNext()) {
         String name = (String)iterator.next();
         // Each name gets a SeriesEntry backed by a FinancialsPeriod, and the row goes into both
         // the grid and entries.
         SeriesEntry entry = new SeriesEntry(this, new FinancialsPeriod(name, null));
         panel.add(entry);
         this.entries.add(entry);
         if(!mainFlow) {
            return panel;
         }

         if(!mainFlow) {
            break;
         }
      }

      panel.setBackground(this.theme.getBackgroundColor());
      panel.setOpaque(true);
      return panel;
   }

   @Override
   public void onAction(String name, IFavoritePanel$ActionType type) {
      this.favoriteEntries.onAction(name, type);
   }

   @Override
   public JPanel getInitialPanel() {
      return this.initialPanel;
   }

   @Override
   public synchronized void setActiveEntry(AccessPredicate item) {
      SeriesEntry entry = (SeriesEntry)item;
      boolean altFlow = corpEventsKey.isAltFlow();
      // The previous row is deactivated first. The new row is activated only if the owner window
      // is visible, but it is recorded as active either way.
      SeriesEntry previous = this.activeEntry.getAndSet(entry);
      SeriesEntry current = previous;
      if(!altFlow) {
         if(current == entry) {
            return;
         }

         current = previous;
      }

      if(!altFlow) {
         if(current != null) {
            previous.deactivate();
         }

         current = entry;
      }

      if(current != null && this.getOwnerWindow().isVisible()) {
         entry.activate();
      }

   }

   @Override
   public void deactivateCurrent() {
      SeriesEntry entry = this.activeEntry.get();
      boolean altFlow = corpEventsKey.isAltFlow();
      SeriesEntry current = entry;
      if(!altFlow) {
         if(current == null) {
            return;
         }

         // compareAndSet leaves the slot alone if another entry became active in the meantime, yet
         // the entry read above is still deactivated.
         this.activeEntry.compareAndSet(entry, null);
         current = entry;
      }

      current.deactivate();
   }

   @Override
   public void resetActive() {
      boolean altFlow = corpEventsKey.isAltFlow();
      // Same steps as deactivateCurrent.
      SeriesEntry entry = this.activeEntry.get();
      SeriesEntry current = entry;
      if(!altFlow) {
         if(current == null) {
            return;
         }

         this.activeEntry.compareAndSet(entry, null);
         current = entry;
      }

      current.deactivate();
   }

   @Override
   public void setPopupVisible(boolean visible) {
   }

   @Override
   public boolean isExpandable() {
      return false;
   }

   @Override
   public void clearActive() {
      // Here clearActive refreshes the header and every row; it does not touch activeEntry.
      this.headerPanel.refresh();
      boolean mainFlow = corpEventsKey.isMainFlow();
      Iterator iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         SeriesEntry entry = (SeriesEntry)iterator.next();
         entry.refresh();
         if(!mainFlow) {
            break;
         }
      }

   }
}
