package veldaren.wintab;

import java.awt.Component;
import java.util.function.Predicate;

import jclient.Contract2;
import jclient.selectmenu.ContractMenuFlavour;

/**
 * How a wintab window looks contracts up: the settings its symbol searches run with. A window
 * without its own settings answers none.
 */
public interface RendererShapeSelector {

   /** The settings of a window without its own: searches over all tradeable contracts. */
   RendererShapeSelector NONE = new RendererShapeSelector() {
   };

   /** The component the search menu is shown under; none places it over the active window. */
   default Component getLookupOwner() {
      return null;
   }

   /** Filter on the contracts the lookup offers; by default all. */
   default Predicate<Contract2> getLookupFilter() {
      return contract -> true;
   }

   /** Filter on the contracts the window takes; by default all. */
   default Predicate<Contract2> getContractFilter() {
      return contract -> true;
   }

   /** The kind of contract menu the search shows. */
   default ContractMenuFlavour getLookupMode() {
      return ContractMenuFlavour.TRADEABLE;
   }

   /** The window menu of the header's menu button; windows with no entries of their own give an empty menu. */
   default javax.swing.JPopupMenu getMenu() {
      return new javax.swing.JPopupMenu();
   }
}
