package feature.selector.menu.foryou;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ji18n.Language;

import veldaren.menu.KeyedMenuItem;

/**
 * Makes the items of the "for you" part of a menu: copies of the menu's own items that run the
 * original when chosen, and the placeholder shown when a search matches nothing. Also tells which
 * menu a popup belongs to and whether an entry matches a typed key.
 */
public final class MenuItemFactory {

   /** Client property of a popup menu that names its "for you" key directly. */
   public static final String MENU_KEY_PROPERTY = "forYouMenuKey";

   /** Match mode of {@link #matches}: the entry's text starts with the key. */
   public static final int MATCH_PREFIX = 0;
   /** Match mode of {@link #matches}: a word of the entry's text starts with the key. */
   public static final int MATCH_WORD = 1;

   private MenuItemFactory() {
   }

   /**
    * The "for you" key of the popup: the key it names in its client property, else the key of
    * the keyed menu item that opens it; null for a popup without one.
    */
   public static ForYouMenuConstants.MenuKey getMenuKey(JPopupMenu popup) {
      if (popup == null) {
         return null;
      }
      Object property = popup.getClientProperty(MENU_KEY_PROPERTY);
      if (property instanceof ForYouMenuConstants.MenuKey) {
         return (ForYouMenuConstants.MenuKey) property;
      }
      if (property instanceof String && !((String) property).isEmpty()) {
         return ForYouMenuConstants.MenuKey.of((String) property);
      }
      Component invoker = popup.getInvoker();
      if (invoker instanceof KeyedMenuItem) {
         String key = ((KeyedMenuItem) invoker).getMenuKey();
         return key == null || key.isEmpty() ? null : ForYouMenuConstants.MenuKey.of(key);
      }
      return null;
   }

   /** A copy of the item under another text that runs the original item when chosen. */
   public static JMenuItem createMenuItem(String text, JMenuItem original) {
      JMenuItem copy = new JMenuItem(text, original.getIcon());
      copy.setFont(original.getFont());
      copy.setEnabled(original.isEnabled());
      copy.setToolTipText(original.getToolTipText());
      copy.addActionListener(e -> performAction(original));
      return copy;
   }

   /** A copy of the item under its own text. */
   public static JMenuItem copyMenuItem(JMenuItem original) {
      return createMenuItem(original.getText(), original);
   }

   /**
    * Runs the item's action as a click would, without showing the click: every action listener
    * of the item is told, with the item's action command.
    */
   public static void performAction(JMenuItem item) {
      if (item == null || !item.isEnabled()) {
         return;
      }
      ActionEvent event = new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand());
      for (ActionListener listener : item.getActionListeners()) {
         listener.actionPerformed(event);
      }
   }

   /** The disabled item shown when a search of the menu finds nothing. */
   public static JMenuItem createNoMatchItem(Font font) {
      JMenuItem item = new JMenuItem(Language.get("No_Matches_Found"));
      item.setEnabled(false);
      if (font != null) {
         item.setFont(font);
      }
      return item;
   }

   /**
    * Whether an entry matches a typed key, ignoring case: with MATCH_PREFIX its full text must
    * start with the key, with MATCH_WORD a word of it must, otherwise the key may appear anywhere.
    * An entry with a path suffix is also matched by its path alone. An empty key matches all.
    */
   public static boolean matches(String fullText, String suffix, String key, int mask) {
      if (key == null || key.isEmpty()) {
         return true;
      }
      String k = key.toLowerCase(Locale.ROOT);
      if (matchesText(fullText, k, mask)) {
         return true;
      }
      return suffix != null && !suffix.isEmpty() && matchesText(suffix, k, mask);
   }

   private static boolean matchesText(String text, String key, int mask) {
      if (text == null) {
         return false;
      }
      String t = text.toLowerCase(Locale.ROOT);
      if (mask == MATCH_PREFIX) {
         return t.startsWith(key);
      }
      if (mask == MATCH_WORD) {
         for (String word : t.split("[\\s>/]+")) {
            if (word.startsWith(key)) {
               return true;
            }
         }
         return false;
      }
      return t.contains(key);
   }
}
