/*
 * Builds and keeps the "for you" block at the top of a popup menu: the menu's most used commands
 * under a header item. The constructor registers each JMenuItem of the popup with a new
 * SearchMenuPanel and drops any panel left by an earlier host. It then builds the search entries
 * and maps action commands to items, and inserts the suggestions with the panel at index 0. Usage
 * counts are kept per MenuKey in a static map, seeded from the names stored in settings.
 * recordUsage raises a count and rewrites the stored names to the top three commands, and
 * setItemsShown adds or removes the suggestion components.
 */
package feature.selector.menu.foryou;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jutils.ArString;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

import veldaren.menu.HeaderMenuItem;

public class MenuHost implements Disposable {
   private final SearchMenuPanel menuHelper;
   private final JPopupMenu popupMenu;
   private final ForYouMenuConstants.MenuKey menuKey;
   /**
    * The live settings list of suggested commands for this menu; recordUsage rewrites it in place,
    * so the settings see the new order.
    */
   private final ArString menuNames;
   /**
    * Components to insert above the menu in this order: an optional separator, the suggested
    * items, then the header. setItemsShown puts each one at index 0, which reverses them on
    * screen.
    */
   private final List<JComponent> visibleItems;
   /**
    * Maps an action command to its entry's copied item; a command held by more than one entry maps
    * to null.
    */
   private final Map<String, JMenuItem> itemsByCommand;
   /**
    * True while the suggestions sit in the popup; compareAndSet turns a repeated show or hide call
    * into a no-op.
    */
   private final AtomicBoolean updating;
   /**
    * Static and keyed by MenuKey, so counts outlive a host and are shared by every host built for
    * the same menu name.
    */
   private static final Map<ForYouMenuConstants.MenuKey, Map<String, Integer>> usageCounts = new HashMap<>();
   /**
    * The same map object held in usageCounts, so counts recorded here are seen by later hosts for
    * this key.
    */
   private Map<String, Integer> countsByKey;

   public boolean isFiltering() {
      return this.menuHelper.isQueryChanged();
   }

   public boolean isSelectable() {
      return this.menuHelper.isEmptyQuery();
   }

   public boolean hasCurrentItem() {
      return this.menuHelper.isSelectDeadlinePassed();
   }

   public JPopupMenu getPopupMenu() {
      return this.popupMenu;
   }

   public ForYouMenuConstants.MenuKey getMenuKey() {
      return this.menuKey;
   }

   public boolean containsItem(JMenuItem item) {
      return this.menuHelper.containsItem(item);
   }

   /** True while the settings turn the "for you" block off. */
   public boolean isDisabled() {
      return !getClient().getSettings().isForYouMenuEnabled();
   }

   /** True while the host's search panel still sits in its popup, i.e. the popup was not refilled since. */
   public boolean isUpToDate() {
      return this.menuHelper.getParent() == this.popupMenu;
   }

   static ClientContext getClient() {
      return ClientContext.instance();
   }

   public MenuHost(JPopupMenu menu, ForYouMenuConstants.MenuKey key) {
      String[] keys = SearchMenuPanel.getKeys();
      this.visibleItems = new ArrayList<>();
      this.itemsByCommand = new HashMap<>();
      this.updating = new AtomicBoolean(false);
      this.popupMenu = menu;
      this.menuKey = key;
      // getValues stores any list it creates in settings, so changes to menuNames are kept there.
      this.menuNames = getClient().getSettings().getForYouMenuSettings().getValues(key.name());
      usageCounts.putIfAbsent(key, new HashMap<>());
      this.countsByKey = usageCounts.get(key);
      // Each stored command starts at a count of 6 unless it already has a count, so carried-over
      // suggestions start ahead of commands that are new this session.
      this.menuNames.forEach(this::initUsageCount);
      this.menuHelper = new SearchMenuPanel(this, menu);
      Component[] components = menu.getComponents();
      int count = components.length;
      int index = 0;

      while(true) {
         if (index < count) {
            Component component = components[index];
            if (keys == null) {
               break;
            }

            // a panel left over from an earlier host is dropped, menu items are registered
            boolean matches = component instanceof SearchMenuPanel;
            label45: {
               JMenuItem menuItem;
               if (keys != null) {
                  if (matches) {
                     ((SearchMenuPanel)component).destroy();
                     menu.remove(component);
                     if (keys != null) {
                        break label45;
                     }
                  }

                  if (keys == null) {
                     menuItem = (JMenuItem)component;
                     this.menuHelper.registerItem(menuItem);
                     menuItem.setMnemonic(0);
                     break label45;
                  }

                  matches = component instanceof JMenuItem;
               }

               if (matches) {
                  menuItem = (JMenuItem)component;
                  this.menuHelper.registerItem(menuItem);
                  menuItem.setMnemonic(0);
               }
            }

            ++index;
            if (keys != null) {
               continue;
            }
         }

         // Entries are built only after every item is registered, and rebuildItems needs those
         // entries to map commands to items.
         this.menuHelper.buildEntries();
         this.rebuildItems();
         menu.add(this.menuHelper, 0);
         break;
      }

      // When the panel reports an item font, the whole popup is set to it.
      Font font = this.menuHelper.getItemFont();
      if (keys != null) {
         if (font != null) {
            font = this.menuHelper.getItemFont();
            ComponentUtils.applyFont(font, this.popupMenu);
         }
      } else {
         ComponentUtils.applyFont(font, this.popupMenu);
      }

      if (!StringUtils.isEnabled()) {
         SearchMenuPanel.setKeys(new String[2]);
      }
   }

   /**
    * Walks up through invokers to the outermost popup. A popup with no invoker, or whose invoker
    * is not inside another JPopupMenu, is the root. Example: a submenu's popup invoked from an
    * item in the main popup returns the main popup. A null menu returns null.
    */
   public static JPopupMenu getRootMenu(JPopupMenu menu) {
      String[] keys = SearchMenuPanel.getKeys();
      JPopupMenu root = menu;
      if (keys != null) {
         if (root != null) {
            root = menu;
            if (keys != null) {
               if (root.getInvoker() == null) {
                  return root;
               }

               root = (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, menu.getInvoker());
            }

            JPopupMenu parent = root;
            JPopupMenu result = root;
            if (keys != null) {
               if (parent == null) {
                  return menu;
               }

               result = getRootMenu(parent);
            }

            return result;
         }

         root = menu;
      }

      return root;
   }

   /** The suggested items are shown only while the search query is empty. */
   void setQueryEmpty(boolean empty) {
      this.setItemsShown(empty);
   }

   /** The name of the menu, as its key gives it. */
   public String getMenuName() {
      return this.menuKey.getName();
   }

   // Inserts the suggested items at the top of the popup, or removes them again.
   void setItemsShown(boolean shown) {
      String[] keys = SearchMenuPanel.getKeys();
      boolean proceed = shown;
      label67: {
         if (keys != null) {
            if (proceed) {
               if (keys != null) {
                  // Only the change from false to true inserts, so a second show call while the
                  // suggestions are shown adds no duplicates.
                  if (!this.updating.compareAndSet(false, true)) {
                     return;
                  }
               }

               Iterator<JComponent> iterator = this.visibleItems.iterator();

               while(true) {
                  if (iterator.hasNext()) {
                     JComponent item = iterator.next();
                     // Example: visibleItems [separator, a, b, c, header] ends on screen as
                     // header, c, b, a, separator, followed by the rest of the menu.
                     this.popupMenu.add(item, 0);
                     if (keys != null) {
                        if (keys != null) {
                           continue;
                        }

                        this.popupMenu.remove(this.menuHelper);
                        this.popupMenu.add(this.menuHelper, 0);
                     }
                  } else {
                     // Moving the panel back to index 0 keeps it above the suggestions that were
                     // just inserted.
                     this.popupMenu.remove(this.menuHelper);
                     this.popupMenu.add(this.menuHelper, 0);
                  }

                  if (keys == null) {
                     break;
                  }

                  return;
               }
            }

            if (keys == null) {
               break label67;
            }

            // Hiding goes ahead only if the suggestions were shown, and it resets the flag so the
            // next show works.
            proceed = this.updating.compareAndSet(true, false);
         }

         if (!proceed) {
            return;
         }
      }

      for(JComponent item : this.visibleItems) {
         this.popupMenu.remove(item);
         if (keys == null) {
            break;
         }
      }
   }

   public boolean matchesVisibleItem(JMenuItem item) {
      boolean found = false;
      String[] keys = SearchMenuPanel.getKeys();

      // While getKeys returns non-null, the loop looks for a suggested JMenuItem whose action
      // command equals item's, comparing with StringUtils.areEqual. It skips the separator and
      // stops at the first match.
      for(JComponent visibleItem : this.visibleItems) {
         boolean matches = visibleItem instanceof JMenuItem;
         if (keys == null) {
            return matches;
         }

         label53: {
            if (keys != null) {
               if (!matches) {
                  break label53;
               }

               matches = StringUtils.areEqual(item.getActionCommand(), ((JMenuItem)visibleItem).getActionCommand());
            }

            if (keys != null) {
               if (!matches) {
                  break label53;
               }

               matches = true;
            }

            found = matches;
            if (keys != null) {
               break;
            }
         }

         if (keys == null) {
            break;
         }
      }

      return found;
   }

   /**
    * Fills visibleItems from the entries and the stored names, then shows them.
    */
   private void rebuildItems() {
      String[] keys = SearchMenuPanel.getKeys();
      Iterator entryIterator = this.menuHelper.getEntries().iterator();
      boolean flag;

      // commands shared by several entries are mapped to null so they are never suggested
      while(true) {
         if (entryIterator.hasNext()) {
            MenuEntry entry = (MenuEntry)entryIterator.next();
            label73: {
               if (keys != null) {
                  flag = entry.hasNoSuffix();
                  if (keys == null) {
                     break;
                  }

                  // Headers are skipped because they stand for paths, not commands.
                  if (flag) {
                     break label73;
                  }
               }

               JMenuItem menuItem = entry.getMenuItem();
               String cmdKey = menuItem.getActionCommand();
               if (keys != null) {
                  if (this.itemsByCommand.containsKey(cmdKey)) {
                     // Example: two entries with command "open" leave "open" mapped to null, and
                     // the name loop below skips it.
                     this.itemsByCommand.put(cmdKey, null);
                     if (keys == null) {
                        this.itemsByCommand.put(cmdKey, menuItem);
                     }
                  } else {
                     this.itemsByCommand.put(cmdKey, menuItem);
                  }
               } else {
                  this.itemsByCommand.put(cmdKey, menuItem);
               }
            }

            if (keys != null) {
               continue;
            }
         }

         flag = this.menuNames.isEmpty();
         break;
      }

      if (keys != null) {
         if (flag) {
            // With no stored names nothing is suggested, and the popup stays as it was.
            return;
         }

         flag = false;
      }

      // a separator is needed unless the popup already starts with a header item
      boolean needsSeparator = flag;
      Component[] components = this.popupMenu.getComponents();
      int count = components.length;
      int index = 0;

      // Only the first JMenuItem matters: a HeaderMenuItem there leaves needsSeparator false, and
      // any other menu item sets it true. Components that are not menu items, such as the panel,
      // are passed over.
      while(index < count) {
         Component component = components[index];
         if (keys != null) {
            if (component instanceof JMenuItem) {
               boolean result = component instanceof HeaderMenuItem;
               if (keys != null) {
                  if (result) {
                     break;
                  }

                  result = true;
               }

               needsSeparator = result;
               if (keys != null) {
                  break;
               }
            }

            ++index;
         }

         if (keys == null) {
            break;
         }
      }

      JMenuItem firstItem = null;
      Iterator nameIterator = this.menuNames.iterator();
      JMenuItem lastItem;

      while(true) {
         if (nameIterator.hasNext()) {
            String cmd = (String)nameIterator.next();
            // A name with no item, because its command is not in this popup or is shared, is
            // skipped without leaving a gap.
            JMenuItem menuItem = this.itemsByCommand.get(cmd);
            lastItem = menuItem;
            if (keys == null) {
               break;
            }

            if (lastItem != null) {
               // The separator is added once, ahead of the first item found, so on screen it sits
               // below the suggestions.
               if (keys != null && needsSeparator) {
                  needsSeparator = false;
                  this.visibleItems.add(new JPopupMenu.Separator());
               }

               JMenuItem candidate = firstItem;
               if (keys != null) {
                  if (candidate == null) {
                     candidate = menuItem;
                     firstItem = candidate;
                  }
               } else {
                  firstItem = candidate;
               }

               this.visibleItems.add(menuItem);
            }

            if (keys != null) {
               continue;
            }
         }

         lastItem = firstItem;
         break;
      }

      // The header is added last so it lands on top when inserted. It is built from the first item
      // found and is added only if at least one item was found.
      if (lastItem != null) {
         this.visibleItems.add(MenuItemFactory.createMenuItem(Tags.FOR_YOU_HEADER.getText(), firstItem));
      }

      this.setItemsShown(true);
   }

   void onSelected(ActionEvent e) {
      String[] keys = SearchMenuPanel.getKeys();
      Object source = e.getSource();
      if (keys != null) {
         // Only menu items are counted; other event sources are ignored.
         if (!(source instanceof JMenuItem)) {
            return;
         }

         source = e.getSource();
      }

      this.recordUsage((JMenuItem)source);
   }

   void recordUsage(JMenuItem menuItem) {
      String[] keys = SearchMenuPanel.getKeys();
      String actionCommand = menuItem.getActionCommand();
      Object current = this.countsByKey.get(actionCommand);
      int count;
      if (keys != null) {
         // The first use stores 0, not 1. Example: a command seeded at 6 stays ahead of a new
         // command until that command's eighth use, which raises its count to 7.
         if (current == null) {
            count = 0;
         } else {
            current = this.countsByKey.get(actionCommand);
            count = (Integer)current + 1;
         }
      } else {
         count = (Integer)current + 1;
      }

      this.countsByKey.put(actionCommand, count);
      // Clearing and refilling the settings list changes what the next host for this menu
      // suggests; the visibleItems already built stay as they are.
      this.menuNames.clear();
      this.countsByKey
         .entrySet()
         .stream()
         .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
         .limit(3L)
         .forEach(this::addEntryKey);
      // Reversed to ascending count, so the insert-at-0 order puts the most used command right
      // under the header. Example: counts a=9, b=7, c=6, d=2 keep a, b and c and store [c, b, a].
      Collections.reverse(this.menuNames);
   }

   @Override
   public void destroy() {
      // The suggestions are taken out of the popup before visibleItems is cleared, because
      // setItemsShown removes exactly the components listed there.
      this.setItemsShown(false);
      this.visibleItems.clear();
      this.menuHelper.destroy();
      this.itemsByCommand.clear();
   }

   private void addEntryKey(Map.Entry<String, Integer> e) {
      this.menuNames.add(e.getKey());
   }

   private void initUsageCount(String key) {
      this.countsByKey.putIfAbsent(key, 6);
   }

   /** True while the host's popup is on screen. */
   public boolean isShowing() {
      return popupMenu.isShowing();
   }
}
