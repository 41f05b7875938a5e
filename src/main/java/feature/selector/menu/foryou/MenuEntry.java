/*
 * Wraps one menu item for the search popup. A header entry has a path and no suffix and shows a
 * new item built from that path. Any other entry shows a copy of the original item, with the
 * item's path as text and its own label as suffix. Non-header entries get a
 * MenuEntryActionListener on both the copy and the original, and destroy removes it again; matches
 * and matchesKey test the entry against a query.
 */
package feature.selector.menu.foryou;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenuItem;

import twslaunch.trader.common.Disposable;

public class MenuEntry implements Disposable {
   /**
    * What the popup shows: a new header item, or a copy of actionItem.
    */
   private final JMenuItem menuItem;
   /**
    * The item passed in; the constructor changes its listeners.
    */
   private final JMenuItem actionItem;
   private final String fullText;
   private final String text;
   private final String suffix;
   private final boolean nonEmptyText;
   private final boolean noSuffix;
   private final ActionListener actionListener;
   final SearchMenuPanel owner;

   /** The item shown in the popup; same as getMenuItem. */
   public JMenuItem getItem() {
      return getMenuItem();
   }

   public JMenuItem getMenuItem() {
      return this.menuItem;
   }

   public String getFullText() {
      return this.fullText;
   }

   public String getText() {
      return this.text;
   }

   public boolean isNonEmpty() {
      return this.nonEmptyText;
   }

   public boolean hasNoSuffix() {
      return this.noSuffix;
   }

   /**
    * The search panel adds a path on its own (no suffix) as the header of the items under it; an
    * item's entry holds its path as the text and the item's own text as the suffix.
    */
   public boolean isHeader() {
      return this.noSuffix;
   }

   public boolean hasPath() {
      return !this.text.isEmpty();
   }

   public String getPath() {
      return this.text;
   }

   /**
    * Whether the item's text matches the query, ignoring case: in pass 0 it must start with the
    * query, in later passes it may contain it anywhere.
    */
   public boolean matches(String query, int pass) {
      if (query == null || query.isEmpty()) {
         return true;
      }
      // Headers match on their path and items match only on their suffix, so a path never makes an
      // item match. Example: query "ba" in pass 0 matches suffix "Bar" but not "Chart bar"; in
      // pass 1 it matches both.
      String t = (this.noSuffix ? this.text : this.suffix).toLowerCase(java.util.Locale.ROOT);
      String q = query.toLowerCase(java.util.Locale.ROOT);
      return pass == 0 ? t.startsWith(q) : t.contains(q);
   }

   public MenuEntry(SearchMenuPanel menuHelper, JMenuItem item, String text) {
      this(menuHelper, item, text, "");
   }

   public MenuEntry(SearchMenuPanel menuHelper, JMenuItem item, String text, String suffix) {
      this.owner = menuHelper;
      String[] keys = SearchMenuPanel.getKeys();
      this.actionListener = new MenuEntryActionListener(this);
      this.text = text;
      this.fullText = text + suffix;
      // At this point hasText holds whether the text is empty; the flip below makes it true for a
      // non-empty text while getKeys returns non-null.
      boolean hasText = text.isEmpty();
      if (keys != null) {
         hasText = !hasText;
      }

      this.nonEmptyText = hasText;
      this.noSuffix = suffix.isEmpty();
      this.actionItem = item;
      this.suffix = suffix;
      JMenuItem createdItem;
      // Headers get a new item made from their path text; every other entry shows a copy of the
      // original item.
      if (this.noSuffix) {
         createdItem = MenuItemFactory.createMenuItem(text, item);
      } else {
         createdItem = MenuItemFactory.copyMenuItem(item);
      }

      this.menuItem = createdItem;
      if (keys != null) {
         // Headers stop here without an action listener, and destroy returns early for them to
         // match.
         if (this.noSuffix) {
            return;
         }
      }

      JMenuItem target = this.menuItem;
      if (keys != null) {
         if (target == null) {
            return;
         }

         // Any old MenuMouseListener is stripped before a new one is added, so building entries
         // again for the same item does not stack mouse listeners.
         this.removeBoundListeners(this.actionItem);
         this.actionItem.addMouseListener(new MenuMouseListener(menuHelper, null));
         // The listener goes on the copy here and on the original at the end, so a click on either
         // one reaches MenuEntryActionListener.
         this.menuItem.addActionListener(this.actionListener);
         target = this.actionItem;
      }

      target.addActionListener(this.actionListener);
   }

   public boolean matchesKey(String key, int mask) {
      return MenuItemFactory.matches(this.fullText, this.suffix, key, mask);
   }

   private void removeBoundListeners(JMenuItem item) {
      // The loop walks a list built from the listener array instead of the item's own listener
      // list, which it changes while looping.
      ArrayList<MouseListener> mouseListeners = new ArrayList<>(Arrays.asList(item.getMouseListeners()));
      String[] keys = SearchMenuPanel.getKeys();

      for(MouseListener mouseListener : mouseListeners) {
         if (mouseListener instanceof MenuMouseListener) {
            item.removeMouseListener(mouseListener);
         }

         if (keys == null) {
            break;
         }
      }
   }

   @Override
   public void destroy() {
      String[] keys = SearchMenuPanel.getKeys();
      if (keys != null) {
         if (this.noSuffix) {
            return;
         }

         // Removes the listener from both items, because the constructor added it to both.
         this.menuItem.removeActionListener(this.actionListener);
      }

      this.actionItem.removeActionListener(this.actionListener);
   }
}
