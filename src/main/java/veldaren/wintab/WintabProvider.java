package veldaren.wintab;

import jclient.ApplicationMode;

import trader.action.ActionFailedException;

/**
 * A window tab's provider: the facade of a tabbed window that also names its tab, its menu, the
 * registry its events come from and the application mode it needs, and gets ready before it is
 * shown.
 */
public interface WintabProvider extends PercentLookupImpl {

   /** The application mode the window needs: trading or market data only. */
   ApplicationMode getMode();

   @Override
   default ApplicationMode getApplicationMode() {
      return getMode();
   }

   /** The tab the window is shown in. */
   WintabTab getWindow();

   @Override
   default WintabTab getTabComponent() {
      return getWindow();
   }

   /** The contract menu of the window's editor. */
   WintabMenuProvider getMenuProvider();

   /** The registry the window's events come from. */
   TabletRegistry getWintabController();

   @Override
   default TabletRegistry getTabletRegistry() {
      return getWintabController();
   }

   /** Told when the selection of the window changed; by default the window takes it. */
   default void onSelectionChanged(pelbetec.selection.SelectionContext context) {
      setSelectionContext(context);
   }

   /** Gets the window ready before it is shown; throws when it cannot be. */
   void onPrepare() throws ActionFailedException;
}
