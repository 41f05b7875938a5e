/*
 * Overlay controller for ComboPopupOverlayPanel whose hideOverlay does nothing while a popup is
 * found in it or the model's selection panel is editing. Otherwise it hides the overlay, then
 * applies the selection and updates the view through the panel's model.
 */
package feature.blotter.confirm;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ComponentFinder;

import veldaren.OverlayBase;

class OverlayController extends OverlayBase {
   final ComboPopupOverlayPanel owner;

   OverlayController(ComboPopupOverlayPanel owner, JPanel panel, JComponent holder, boolean repeatable) {

       super(panel, holder, repeatable);
       this.owner = owner;
   }

   @Override
   public void hideOverlay() {
       if (ComponentFinder.contains(this, ComponentFinder.POPUP)) {
           return;
       }
       if (ComboPopupOverlayPanel.getModel(owner).getSelectionPanel().isEditing()) {
           return;
       }
       super.hideOverlay();
       ComboPopupOverlayPanel.getModel(owner).applySelection();
       ComboPopupOverlayPanel.getModel(owner).updateView();
   }
}
