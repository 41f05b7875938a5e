/*
 * Tracks menu elements and their popup handlers for a client, binds translated labels to
 * SelectorKind values, and answers questions about menu items: which action an item's UI carries,
 * whether a kind is allowed or registered, and whether an item belongs to a product universe or
 * For You popup. Many methods read MenuSupport.getFlags(), and the notes below describe the paths
 * taken when it is non-null. While suspended, or while a For You host is showing, runOrDefer
 * queues runnables instead of starting them, and setRestoring(false) starts the queued ones on
 * their own threads. The For You host is held in an AtomicReference exposed to the package through
 * getForYouState.
 */
package feature.selector.menu;

import feature.productuniverse.ProductUniversePopup;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;
import feature.selector.menu.foryou.MenuHost;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ButtonUI;

import jclient.ClientContext;

import ji18n.Language;

import veldaren.menu.LabeledMenuItem;
import veldaren.plaf.SelectorButtonUI;

import jutils.FlashThread;
import jutils.StringUtils;
import jutils.thread.TaskTimers;

import trader.common.tag.Tag;

import twslaunch.jutils.thread.DelayedTask;

public class MenuManager {
   private final ClientContext client;
   /**
    * Keyed by the resolved element, meaning a popup's invoker when that invoker is a MenuElement,
    * so a popup and the menu that opens it share one handler.
    */
   private final HashMap<MenuElement, MenuPopupHandler> menuEntries = new HashMap();
   /**
    * Read and written under this object's monitor in setRestoring and isActive.
    */
   private boolean suspended;
   private final AtomicReference<MenuHost> foryouState = new AtomicReference();
   /**
    * Runnables waiting for the suspended state to clear; because it is a HashSet, adding the same
    * Runnable twice keeps one entry, and start order is not defined.
    */
   private final HashSet<Runnable> pendingRunnables = new HashSet();
   /**
    * Timer built with a delay of 100 that runs a RestoreTimerTask for this manager; it is started
    * and stopped through startRestoreTimer, stopRestoreTimer and setRestoring(true).
    */
   private final DelayedTask executor = TaskTimers.create(100, new RestoreTimerTask(this));

   public ClientContext getClient() {
      return this.client;
   }

   public MenuManager(ClientContext client) {
      this.client = client;
   }

   /**
    * Same as addTaggedAction, but takes a raw text key instead of a Tag.
    */
   @Deprecated
   public void addLabeledAction(MenuElement element, String key, SelectorKind value) {
      this.bindAction(element, translate(key), value);
   }

   public void addTaggedAction(MenuElement element, Tag tag, SelectorKind value) {
      this.bindAction(element, translate(tag.getKey()), value);
   }

   /**
    * Does nothing for a null kind. Otherwise it gets or creates the element's handler, records the
    * translated key against the kind on it, and then updates the handler's visibility.
    */
   public void bindAction(MenuElement element, String key, SelectorKind value) {
      StringUtils[] flags = MenuSupport.getFlags();
      if (value == null) {
         return;
      }

      MenuPopupHandler handler = this.getEntry(element, false);
      MenuPopupHandler target = handler;
      if (flags != null) {
         if (handler == null) {
            return;
         }

         handler.putItemHandler(key, value);
         target = handler;
      }

      MenuPopupHandler.applyVisibility(target, false);
   }

   /**
    * Looks up the handler under the resolved key and creates and stores one when the key is
    * missing; a new handler keeps the element as passed and is returned without the dispose step.
    * For an existing handler, a true flag calls disposeSelf on it before it is returned.
    */
   public MenuPopupHandler getEntry(MenuElement element, boolean flag) {
      StringUtils[] flags = MenuSupport.getFlags();
      MenuElement key = this.resolveElement(element);
      MenuPopupHandler handler = this.menuEntries.get(key);
      if (flags != null) {
         if (handler == null) {
            handler = new MenuPopupHandler(this, element);
            this.menuEntries.put(key, handler);
            return handler;
         }
      }

      if (flag) {
         MenuPopupHandler.disposeSelf(handler);
      }

      return handler;
   }

   /**
    * A popup menu resolves to its invoker when that invoker is itself a MenuElement; any other
    * element, or a popup without such an invoker, is its own key.
    */
   private MenuElement resolveElement(MenuElement element) {
      StringUtils[] flags = MenuSupport.getFlags();
      MenuElement resolved = element;
      if (flags != null) {
         if (element instanceof JPopupMenu) {
            JPopupMenu popup = (JPopupMenu)element;
            resolved = popup;
            if (flags == null) {
               return resolved;
            }

            if (((JPopupMenu)resolved).getInvoker() instanceof MenuElement) {
               return (MenuElement)popup.getInvoker();
            }
         }

         resolved = element;
      }

      return resolved;
   }

   /**
    * Uses the key itself when Language has it, and otherwise the key with _Txt appended; for
    * example, a key Save that is missing from Language is looked up as Save_Txt.
    */
   public static String translate(String key) {
      StringUtils[] flags = MenuSupport.getFlags();
      String textKey = key;
      if (flags != null) {
         if (Language.hasKey(textKey)) {
            return Language.get(key);
         }

         textKey = key + "_Txt";
      }

      return Language.get(textKey);
   }

   /**
    * Removes the element's handler under the resolved key and releases its submenus; an element
    * with no handler is ignored.
    */
   public void removeEntry(MenuElement element) {
      MenuElement key = this.resolveElement(element);
      StringUtils[] flags = MenuSupport.getFlags();
      MenuPopupHandler handler = this.menuEntries.remove(key);
      if (flags != null) {
         if (handler == null) {
            return;
         }
      }

      handler.releaseSubmenus();
   }

   /**
    * Reads the SelectorButtonUI of a JMenuItem or JMenu and returns its menu action's kind, or
    * null when the UI is of another type. A JMenu is also a JMenuItem, so both blocks read the
    * same UI for it.
    */
   public SelectorKind getActionFor(MenuElement element) {
      StringUtils[] flags = MenuSupport.getFlags();
      SelectorButtonUI buttonUI = null;
      MenuElement target = element;
      itemCheck: {
         if (flags != null) {
            if (!(target instanceof JMenuItem)) {
               break itemCheck;
            }

            target = element;
         }

         JMenuItem item = (JMenuItem)target;
         ButtonUI ui = item.getUI();
         if (flags != null) {
            if (ui instanceof SelectorButtonUI) {
               buttonUI = (SelectorButtonUI)item.getUI();
            }
         } else {
            buttonUI = (SelectorButtonUI)ui;
         }
      }

      MenuElement menuTarget = element;
      menuCheck: {
         if (flags != null) {
            if (!(menuTarget instanceof JMenu)) {
               break menuCheck;
            }

            menuTarget = element;
         }

         JMenu menu = (JMenu)menuTarget;
         ButtonUI ui = menu.getUI();
         if (flags != null) {
            if (ui instanceof SelectorButtonUI) {
               buttonUI = (SelectorButtonUI)menu.getUI();
            }
         } else {
            buttonUI = (SelectorButtonUI)ui;
         }
      }

      SelectorButtonUI result = buttonUI;
      if (flags != null) {
         if (result == null) {
            return null;
         }
      }

      return result.getMenuAction().getKind();
   }

   /**
    * Returns the content of a ClientComponent, or the component itself for any other type.
    */
   public static JComponent unwrapComponent(JComponent component) {
      StringUtils[] flags = MenuSupport.getFlags();
      JComponent target = component;
      if (flags != null) {
         if (!(component instanceof ClientComponent)) {
            return component;
         }

         target = component;
      }

      return ((ClientComponent)target).getContent();
   }

   /**
    * Prefers a non-empty label from a LabeledMenuItem, and falls back to getText for other items
    * and for empty labels.
    */
   public static String getItemText(JMenuItem menuItem) {
      StringUtils[] flags = MenuSupport.getFlags();
      JMenuItem target = menuItem;
      String text;
      if (flags != null) {
         if (target instanceof LabeledMenuItem) {
            String label = ((LabeledMenuItem)menuItem).getLabel();
            text = label;
            if (flags == null) {
               return text;
            }

            if (StringUtils.isNotEmpty(text)) {
               return label;
            }
         }

         target = menuItem;
      }

      text = target.getText();
      return text;
   }

   /**
    * DEFAULT is always allowed; any other kind is allowed only when the client enables it.
    */
   public boolean isAllowed(SelectorKind selectorKind) {
      StringUtils[] flags = MenuSupport.getFlags();
      boolean allowed;
      if (selectorKind != SelectorCategory.DEFAULT) {
         allowed = this.getClient().isEnabled(selectorKind);
         if (flags == null) {
            return allowed;
         }

         if (!allowed) {
            return false;
         }
      }

      allowed = true;
      return allowed;
   }

   /**
    * A kind counts as registered when it is not DEFAULT and the client's selector features hold a
    * feature for it.
    */
   public boolean isRegistered(SelectorKind selectorKind) {
      return selectorKind != SelectorCategory.DEFAULT && this.getClient().getSelectors().getFeatures().getFeature(selectorKind) != null;
   }

   /**
    * Active while suspended, or while a For You host is set and showing; for example, suspended
    * false with a showing host gives true. runOrDefer queues work while this returns true.
    */
   public synchronized boolean isActive() {
      StringUtils[] flags = MenuSupport.getFlags();
      boolean active = this.suspended;
      boolean result = active;
      MenuHost host = this.foryouState.get();
      if (host != null) {
         result = active;
         if (flags != null) {
            check: {
               if (!active) {
                  boolean showing = host.isShowing();
                  result = showing;
                  if (flags == null) {
                     break check;
                  }

                  if (!showing) {
                     result = false;
                     return result;
                  }
               }

               result = true;
            }
         }

         active = result;
      }

      return active;
   }

   /**
    * True when a For You host is set, showing and not disabled; false when no host is set.
    */
   public boolean isForYouEnabled() {
      boolean enabled = false;
      StringUtils[] flags = MenuSupport.getFlags();
      MenuHost host = this.foryouState.get();
      MenuHost target = host;
      if (flags != null) {
         if (host == null) {
            return enabled;
         }

         target = host;
      }

      boolean state = target.isShowing();
      if (flags != null) {
         if (!state) {
            state = false;
            enabled = state;
            return enabled;
         }

         state = host.isDisabled();
      }

      if (flags != null) {
         if (!state) {
            state = true;
         } else {
            state = false;
         }
      }

      enabled = state;
      return enabled;
   }

   /**
    * Finds the nearest JPopupMenu ancestor of the item and checks that it is a
    * ProductUniversePopup containing the item; an item with no such ancestor gives false.
    */
   public boolean isProductUniverseItem(JMenuItem item) {
      return matchesPopup(item, (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, item));
   }

   private static boolean matchesPopup(JMenuItem item, JPopupMenu popup) {
      StringUtils[] flags = MenuSupport.getFlags();
      boolean matched = false;
      boolean result = popup instanceof ProductUniversePopup;
      if (flags != null) {
         if (result) {
            matched = ((ProductUniversePopup)popup).containsItem(item);
         }

         result = matched;
      }

      return result;
   }

   /**
    * Selected means a For You host is set and showing; with no host the result is false.
    */
   public boolean isForYouSelected() {
      boolean selected = false;
      StringUtils[] flags = MenuSupport.getFlags();
      MenuHost host = this.foryouState.get();
      MenuHost target = host;
      if (flags != null) {
         if (host == null) {
            return selected;
         }

         target = host;
      }

      selected = target.isShowing();
      return selected;
   }

   public boolean isForYouItem(JMenuItem item) {
      boolean contained = false;
      StringUtils[] flags = MenuSupport.getFlags();
      MenuHost host = this.foryouState.get();
      MenuHost target = host;
      if (flags != null) {
         if (host == null) {
            return contained;
         }

         target = host;
      }

      contained = target.containsItem(item);
      return contained;
   }

   /**
    * True when the item is not a product-universe item of the host's popup but the host matches it
    * among its visible items; false with no host.
    */
   public boolean isItemAvailable(JMenuItem item) {
      StringUtils[] flags = MenuSupport.getFlags();
      boolean available = false;
      MenuHost host = this.foryouState.get();
      boolean result;
      if (host != null) {
         result = matchesPopup(item, host.getPopupMenu());
         if (flags == null) {
            return result;
         }

         if (!result) {
            available = host.matchesVisibleItem(item);
         }
      }

      result = available;
      return result;
   }

   /**
    * Sets the suspended state under the monitor. Setting it stops the restore timer and returns;
    * clearing it copies and empties the pending set under that set's lock, then starts each copied
    * runnable on its own Restorer FlashThread after the lock is released.
    */
   public void setRestoring(boolean restoring) {
      StringUtils[] flags = MenuSupport.getFlags();
      synchronized (this) {
         this.suspended = restoring;
      }

      if (restoring) {
         this.executor.stop();
         if (flags != null) {
            return;
         }
      }

      HashSet<Runnable> pending = null;
      synchronized (this.pendingRunnables) {
         pending = new HashSet<>(this.pendingRunnables);
         this.pendingRunnables.clear();
      }

      for(Runnable runnable : pending) {
         (new FlashThread(runnable, "Restorer")).start();
         if (flags == null) {
            break;
         }
      }
   }

   public void startRestoreTimer() {
      this.executor.start();
   }

   public void stopRestoreTimer() {
      this.executor.stop();
   }

   /**
    * Calls the menu's actionPerformed with a null event after a delay of 250, scheduled through
    * DelayedTask; a null menu is ignored.
    */
   public void scheduleAction(SelectorMenu menu) {
      if (menu != null) {
         DelayedTask.runLater(250, () -> invokeAction(menu));
      }
   }

   /**
    * When the manager is not active, starts the runnable at once on a Restorer thread; otherwise
    * queues it in pendingRunnables until setRestoring(false) starts it.
    */
   public void runOrDefer(Runnable runnable) {
      StringUtils[] flags = MenuSupport.getFlags();
      MenuManager manager = this;
      if (flags != null) {
         if (!manager.isActive()) {
            (new FlashThread(runnable, "Restorer")).start();
            if (flags != null) {
               return;
            }
         }

         manager = this;
      }

      synchronized (manager.pendingRunnables) {
         this.pendingRunnables.add(runnable);
      }
   }

   private static void invokeAction(SelectorMenu menu) {
      menu.actionPerformed(null);
   }

   /**
    * Static accessors giving code in this package access to the private For You reference and the
    * handler map.
    */
   static AtomicReference<MenuHost> getForYouState(MenuManager manager) {
      return manager.foryouState;
   }

   static HashMap getEntryMap(MenuManager manager) {
      return manager.menuEntries;
   }
}
