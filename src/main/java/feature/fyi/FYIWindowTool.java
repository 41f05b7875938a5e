package feature.fyi;

import jclient.Contract2;

import pelbetec.WindowTypeAction;
import pelbetec.selection.SelectionContext;

/**
 * A tool FYI links open as the window registered under its window type.
 */
final class FYIWindowTool {
   private final String windowType;

   FYIWindowTool(String windowType) {
      this.windowType = windowType;
   }

   /** Opens the tool where the selection places it. */
   void show(SelectionContext selection) {
      WindowTypeAction.open(windowType, null, selection, selection == null ? null : selection.getSource());
   }

   /** Opens the tool for the contract, where the selection places it. */
   void show(Contract2 contract, SelectionContext selection) {
      WindowTypeAction.open(windowType, null, contract, selection == null ? null : selection.getSource());
   }
}
