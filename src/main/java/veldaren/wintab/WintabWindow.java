package veldaren.wintab;

import javax.swing.TransferHandler;

import belvalio.AbstractContent;
import jclient.ApplicationMode;
import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionInfo;
import trader.action.ActionCheckException;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import veldaren.wintab.grid.WintabGridController;

/**
 * A window tab's content as the window frame sees it: its content and configuration, hotkeys,
 * selection, drag and drop, and the optional parts (tab, title, menus, event source). Optional
 * parts that several names reach fall back on one another, ending in "none".
 */
public interface WintabWindow {

   AbstractContent getOrMakeContent();

   TraderConfig getTraderConfig();

   /** The configuration of the trader the window belongs to; the same as getTraderConfig. */
   default TraderConfig traderConfig() {
      return getTraderConfig();
   }

   ApplicationMode getApplicationMode();

   HotkeySelection getSelectionProvider();

   HotkeyHandler2 getHotkeyHandler();

   TransferHandler getTransferHandler();

   /** Grid state of this window. */
   /** The content the window shows; the same as getOrMakeContent. */
   default AbstractContent getContent() {
      return getOrMakeContent();
   }

   default WintabGridController getController() {
      return WintabGridController.of(this);
   }

   /** Whether the window offers its details menu: it is a toolbar view with items to list. */
   default boolean isDetailsVisible() {
      if (!(this instanceof ToolbarWintabView)) {
         return false;
      }
      jtoolbar.ToolbarItem[] items = ((ToolbarWintabView) this).getToolbarItems();
      return items != null && items.length > 0;
   }

   /** Source of the window's events, or null when it publishes none. */
   default TabletRegistry getEventSource() {
      return getTabletRegistry();
   }

   default TabletRegistry getTabletRegistry() {
      return null;
   }

   default HotkeyMgr getHotkeyMgr() {
      return null;
   }

   default HotkeyMgr getHotkeyManager() {
      return getHotkeyMgr();
   }

   default WintabTab getTabComponent() {
      return null;
   }

   default WintabTab getWintabTab() {
      return getTabComponent();
   }

   default WintabTab getTab() {
      return getWintabTab();
   }

   default Context getSelectionContext() {
      return null;
   }

   default Context getWindowContext() {
      return getSelectionContext();
   }

   default Context getContext() {
      return getWindowContext();
   }

   /** Key of the window's configuration: its class name unless it names one. */
   default String getConfigTag() {
      return getClass().getSimpleName();
   }

   default String getDescription() {
      return getConfigTag();
   }

   default String getTitleKey() {
      return getDescription();
   }

   default String getTitle() {
      return getTitleKey();
   }

   /** The table the window shows, if any. */
   default Object getTable() {
      return null;
   }

   default Object getExtension() {
      return null;
   }

   default Object getMainPane() {
      return null;
   }

   default Object getTitleBar() {
      return null;
   }

   default Object getMenuModel() {
      return null;
   }

   default Object getShapeSelector() {
      return null;
   }

   /** Called when the window becomes the active one. */
   default void activate() {
   }

   default void applySelection(SelectionContext context) {
   }

   default void setSelectionContext(SelectionContext context) {
      applySelection(context);
   }

   default void onSelection(SelectionInfo selection) {
   }

   /** Checks that the window can be saved or closed; throws when it cannot. */
   default void validate() throws ActionCheckException {
   }

   default void destroy() {
   }

   default void onClose() {
      destroy();
   }
}
