package veldaren.wintab;

import javax.swing.TransferHandler;

import belvalio.AbstractContent;
import jclient.ApplicationMode;
import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;
import trader.action.ActionException;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;

/**
 * The component of a window tab as the tab sees it: its content and configuration, its layout,
 * hotkeys, selection and drag and drop, and the main action it runs.
 */
public interface WintabComponent extends PercentLookupImpl {

   AbstractContent getOrMakeContent();

   TraderConfig getTraderConfig();

   ApplicationMode getApplicationMode();

   /** The window tab showing the component. */
   AbstractWintabView getSettings();

   /** The layout of the tab's content. */
   WintabLayout getLayout();

   /** Source of the component's events. */
   TabletRegistry getTabletRegistry();

   HotkeySelection getSelectionProvider();

   HotkeyHandler2 getHotkeyHandler();

   HotkeyMgr getHotkeyMgr();

   /** The hotkey context the component's hotkeys belong to. */
   Context getHotkeyContext();

   TransferHandler getTransferHandler();

   void setSelectionContext(SelectionContext context);

   String getTitle();

   /** Runs the component's main action. */
   void runAction() throws ActionException;
}
