/*
 * Lists chart template favorites: a fixed New_Favorite entry, then one entry per name from the
 * config's visible favorites. At construction the favorite names are checked against the template
 * short names and sorted, and only then are the entries built. onAction sends add, apply, delete
 * and save-as requests to methods that edit the name list, open the template editor, apply a .tpl
 * file through the chart owner, or ask the owner to save a template. activeFavorite tracks the one
 * open entry, so activating another entry closes the previous one.
 */
package com.ib.chart.charting.gui.timeperiod;

import com.ib.chart.ChartWindow;
import com.ib.chart.PathUtil;
import com.ib.chart.settings.gui.TemplateEditorDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import jclient.ClientContext;

import ji18n.Language;

import jutils.StringUtils;

import mivalia.ListOfStrings;

final class FavoriteEntriesPanel extends EntryListPanel implements RendererTooltipGenerator {
   /**
    * Template short names from ChartWindow for the current config, captured once at construction;
    * favorites are checked against this list.
    */
   protected final ListOfStrings templateNames;
   /**
    * Held exactly as getVisibleFavorites returns it, so every add, remove and sort below acts on
    * that list.
    */
   private final ListOfStrings favoriteNames;
   private final AtomicReference<FavoriteEntryPanel> activeFavorite = new AtomicReference<>(null);

   FavoriteEntriesPanel(PanelHost host) {
      super(host, new ButtonActionHandler(null));
      this.favoriteNames = this.host.getChart().getData().getConfig().getVisibleFavorites();
      this.templateNames = new ListOfStrings(ChartWindow.getTemplateShortNames(this.getChartConfig()));
      // Must run before buildItems, which creates one entry per name in favoriteNames.
      this.ensureSortedFavorites();
      this.buildItems();
   }

   // Drops favorites without a template and, when only the default templates exist, adds up to two templates.
   private void ensureSortedFavorites() {
      // Missing names are collected here and removed after the loop, so favoriteNames is never
      // changed while its iterator is in use.
      List missing = new ArrayList<>();
      boolean altFlow = corpEventsKey.isAltFlow();
      Iterator iterator = this.favoriteNames.iterator();
      int count;

      while(true) {
         if(iterator.hasNext()) {
            String name = (String)iterator.next();
            count = this.templateNames.contains(name) ? 1 : 0;
            if(altFlow) {
               break;
            }

            if(!altFlow && count == 0) {
               missing.add(name);
            }

            if(!altFlow) {
               continue;
            }
         }

         // After the loop, count holds how many favorites had no matching template.
         count = missing.size();
         break;
      }

      if(!altFlow) {
         if(count > 0) {
            StringUtils.warn("Warning: FavoritePanel: visibleFavorites missing from system: " + missing);
            this.favoriteNames.removeAll(missing);
         }

         // count is reused to hold the number of favorites left after the removal.
         count = this.favoriteNames.size();
      }

      if(!altFlow) {
         if(count != 0) {
            if(altFlow) {
               Collections.sort(this.favoriteNames);
               return;
            }

            // A non-empty favorite list is only sorted when hasTemplateFavorites is true.
            // Otherwise, and also when the list is empty, count is set to 0 and templates are
            // added below.
            if(this.hasTemplateFavorites()) {
               Collections.sort(this.favoriteNames);
               return;
            }
         }

         count = 0;
      }

      // Starts at template index 0 and adds the first two templates not already present. For
      // example, templates [A, B, C] with favorites [B] adds A and C; a shorter template list
      // stops at its end.
      int index = count;
      int added = 0;
      while(added < 2 && index < this.templateNames.size()) {
         String name = this.templateNames.get(index);
         if(!altFlow) {
            if(!this.favoriteNames.contains(name)) {
               this.favoriteNames.add(name);
               ++added;
            }

            ++index;
         }

         if(altFlow) {
            break;
         }
      }

      // Sorted in natural String order on every path that reaches here, which is the order
      // buildItems shows.
      Collections.sort(this.favoriteNames);
   }

   @Override
   protected void buildItems() {
      boolean mainFlow = corpEventsKey.isMainFlow();
      // The first item is always the New_Favorite menu entry, with its text taken from Language.
      // The favorites follow it.
      FavoriteEntryPanel newEntry = new FavoriteEntryPanel(this, new FavoritePrimaryEntry(Language.getText("New_Favorite"), FavoritePanel$FavoritePrimaryEntry$EntryType.NewMenu, false, null));
      this.add(newEntry);
      this.items.add(newEntry);
      Iterator iterator = this.favoriteNames.iterator();

      while(iterator.hasNext()) {
         String name = (String)iterator.next();
         FavoriteEntryPanel entry = new FavoriteEntryPanel(this, new FavoritePrimaryEntry(name, FavoritePanel$FavoritePrimaryEntry$EntryType.Regular, false, null));
         this.add(entry);
         this.items.add(entry);
         // When isMainFlow is false, only the first favorite gets an entry.
         if(!mainFlow) {
            break;
         }
      }

   }

   /**
    * Closes the entry first, then drops its name from favoriteNames, removes it from both the
    * container and items, and packs the host to its new size.
    */
   void removeEntry(FavoriteEntryPanel entry) {
      entry.closeEntry();
      this.favoriteNames.remove(entry.getEntry().getName());
      this.remove(entry);
      this.items.remove(entry);
      this.host.pack();
      this.host.repaint();
   }

   /**
    * Looks the entry up by favorite name. A name with no matching entry only logs a warning.
    */
   void deleteFavorite(String name) {
      boolean altFlow = corpEventsKey.isAltFlow();
      AccessPredicate found = this.findEntry(name);
      if(!altFlow) {
         if(found != null) {
            this.removeEntry((FavoriteEntryPanel)found);
            return;
         }

         StringUtils.warn("Warning: deleteEntryFromActionPanel: panel not found for favorite " + name);
      }

      if(!altFlow) {
         return;
      }

      this.removeEntry((FavoriteEntryPanel)found);
   }

   /**
    * Joins the template directory, the platform file.separator and name + ".tpl", hands that path
    * to the chart owner, and then hides the host.
    */
   void applyTemplate(String name) {
      String directory = PathUtil.appendSeparator(this.getChartConfig().getTemplateDirectory(), System.getProperty("file.separator"));
      String path = directory + name + ".tpl";
      this.getHost().getChartOwner().onUpdateChartTemplate(path);
      this.getHost().setVisible(false);
   }

   /**
    * Linear search that compares entry names with StringUtils.areEqual and returns null when
    * nothing matches. Every item is cast to FavoriteEntryPanel, so items here must hold only that
    * type.
    */
   private AccessPredicate findEntry(String name) {
      boolean altFlow = corpEventsKey.isAltFlow();
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         AccessPredicate item = (AccessPredicate)iterator.next();
         AccessPredicate candidate = (FavoriteEntryPanel)item;
         if(altFlow) {
            return candidate;
         }

         if(StringUtils.areEqual(((FavoriteEntryPanel)candidate).getEntry().name, name)) {
            candidate = item;
            return candidate;
         }

         if(altFlow) {
            return null;
         }
      }

      return null;
   }

   /**
    * Adds the name only once and keeps the list sorted, then opens the template editor for that
    * name.
    */
   void addFavorite(String name) {
      boolean altFlow = corpEventsKey.isAltFlow();
      FavoriteEntriesPanel target = this;
      if(!altFlow) {
         if(!target.favoriteNames.contains(name)) {
            this.favoriteNames.add(name);
            Collections.sort(this.favoriteNames);
         }

         target = this;
      }

      target.editFavorite(name);
   }

   private void editFavorite(String name) {
      boolean altFlow = corpEventsKey.isAltFlow();
      if(!altFlow) {
         PanelHost target;
         // A name without text, as judged by StringUtils.hasText, skips the editor and only hides
         // the host.
         if(StringUtils.hasText(name)) {
            target = this.getHost();
            if(!altFlow) {
               // The editor opens only when the chart owner is a ChartWindow; for any other owner,
               // the host is just hidden.
               if(target.getChartOwner() instanceof ChartWindow) {
                  ChartWindow window = (ChartWindow)this.getHost().getChartOwner();
                  String path = window.chartWinConfig().getTemplatePath(name);
                  TemplateEditorDialog dialog = new TemplateEditorDialog(ClientContext.getInstance(), window, window.getFrame());
                  boolean enabled = window.getCurrentPanel().getPanelOptions().isEnabled();
                  if(!altFlow) {
                     // The dialog receives the inverse of the current panel options' enabled flag.
                     enabled = !enabled;
                  }

                  dialog.open(path, enabled);
               }

               target = this.getHost();
            }
         } else {
            target = this.getHost();
         }

         // When isAltFlow is false, every branch ends here by hiding the host.
         target.setVisible(false);
      }
   }

   @Override
   public void onAction(String name, IFavoritePanel$ActionType type) {
      boolean mainFlow = corpEventsKey.isMainFlow();
      deleting: {
         applying: {
            if(mainFlow) {
               // actionTypes maps the enum ordinal to a case number. Case 1 adds and edits the
               // favorite, 2 applies its template, 3 deletes it, and 4 saves the chart template
               // under a new name; any other value does nothing.
               switch(FavoriteActionSwitchMap.actionTypes[type.ordinal()]) {
               case 1:
                  this.addFavorite(name);
                  break;
               case 2:
                  break applying;
               case 3:
                  break deleting;
               case 4:
                  this.onSaveChartTemplateAs();
                  return;
               default:
                  return;
               }
            }

            if(mainFlow) {
               return;
            }
         }

         // Reached from case 2 through the applying label.
         this.applyTemplate(name);
         if(mainFlow) {
            return;
         }
      }

      // Reached from case 3 through the deleting label.
      this.deleteFavorite(name);
      if(mainFlow) {
         return;
      }

      this.onSaveChartTemplateAs();
   }

   /**
    * Hides the host first, then hands the save to the chart owner.
    */
   void onSaveChartTemplateAs() {
      this.getHost().setVisible(false);
      this.getHost().getChartOwner().onSaveChartTemplateAs();
   }

   // False when there are no templates or only the default "Annual" and "Intraday" ones.
   boolean hasTemplateFavorites() {
      boolean altFlow = corpEventsKey.isAltFlow();
      int size = this.templateNames.size();
      if(!altFlow) {
         if(size == 0) {
            return false;
         }

         size = this.templateNames.size();
      }

      if(!altFlow) {
         // Two templates count as defaults only when they are exactly Annual and Intraday. For
         // example, [Annual, Weekly] lacks Intraday, so size becomes 1 and the result is true.
         if(size == 2) {
            size = this.templateNames.contains("Annual") ? 1 : 0;
            if(altFlow) {
               return (size & 1) != 0;
            }

            if(size != 0) {
               size = this.templateNames.contains("Intraday") ? 1 : 0;
               if(altFlow) {
                  return (size & 1) != 0;
               }

               if(size != 0) {
                  return false;
               }
            }
         }

         size = 1;
      }

      // When isAltFlow is false, every path that reaches here has set size to 1, so the bit test
      // gives true.
      return (size & 1) != 0;
   }

   @Override
   public synchronized void setActiveEntry(AccessPredicate item) {
      FavoriteEntryPanel entry = (FavoriteEntryPanel)item;
      boolean mainFlow = corpEventsKey.isMainFlow();
      // getAndSet swaps in the new entry and returns the old one. Activating the entry that is
      // already active does nothing.
      FavoriteEntryPanel previous = this.activeFavorite.getAndSet(entry);
      FavoriteEntryPanel current = previous;
      if(mainFlow) {
         if(current == entry) {
            return;
         }

         current = previous;
      }

      if(mainFlow) {
         if(current != null) {
            // The entry that was open before is closed before the new one is activated, so at most
            // one entry stays open.
            previous.closeEntry();
         }

         current = entry;
      }

      if(mainFlow) {
         if(current == null) {
            return;
         }

         // Tells the host that this panel owns the active entry before activating it. A null item
         // only closes the old entry and leaves the slot empty.
         this.host.setActivePanel(this);
         current = entry;
      }

      current.activate();
   }

   @Override
   public void clearActive() {
      boolean altFlow = corpEventsKey.isAltFlow();
      // Empties the slot atomically and closes whatever entry was open; if none was, nothing
      // happens.
      FavoriteEntryPanel previous = this.activeFavorite.getAndSet(null);
      FavoriteEntryPanel current = previous;
      if(!altFlow) {
         if(current == null) {
            return;
         }

         current = previous;
      }

      current.closeEntry();
   }
}
