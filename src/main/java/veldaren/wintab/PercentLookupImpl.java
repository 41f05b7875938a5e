package veldaren.wintab;

import pelbetec.selection.SelectionContext;
import trader.action.ActionException;

/**
 * Facade of a window tab: the window itself plus its model, its tab and the objects the window
 * actions and the launcher work with. Optional parts default to "none".
 */
public interface PercentLookupImpl extends WintabWindow {

   /** The model of the window, or null when it has none. */
   default WintabModel getActionHandler() {
      return null;
   }

   /** Same as getActionHandler. */
   default WintabModel getModel() {
      return getActionHandler();
   }

   @Override
   default TabletRegistry getTabletRegistry() {
      return getModel();
   }

   /** Whether the window has no content yet. */
   default boolean isEmpty() {
      return getOrMakeContent() == null;
   }

   /** Help topic of the window: its configuration tag unless it names one. */
   default String getHelpTopic() {
      return getConfigTag();
   }

   /** Applies a selection to the window. */
   default void select(SelectionContext context) {
      setSelectionContext(context);
   }

   /** Reloads the window's data. */
   default void refresh() throws ActionException {
   }

   /** The tabable the facade belongs to, if any. */
   default Object getTabable() {
      return null;
   }

   /** Handle of the window in the workspace, if any. */
   default Object getHandle() {
      return null;
   }

   /** The frame showing the window, if any. */
   default Object getFrame() {
      return getMainPane();
   }

   /** The hotkeys the window's actions are bound through. */
   default pelbetec.HotkeyMgr getActionContext() {
      return getHotkeyMgr();
   }

   /** Object the configuration dialog edits for this window. */
   default Object getConfigTarget() {
      return getTraderConfig();
   }

   /** Settings used when looking up contracts for this window, if any. */
   default RendererShapeSelector getRendererSelector() {
      return getShapeSelector() instanceof RendererShapeSelector ? (RendererShapeSelector) getShapeSelector() : RendererShapeSelector.NONE;
   }
}
