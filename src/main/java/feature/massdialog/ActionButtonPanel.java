/*
 * Builds the row of policy buttons shown under the selected item's message, one button per policy
 * from the dialog, each running that policy on the selected order. The buttons and policies lists
 * stay in the same order, so updateVisibility can pair them by position. Each time the selection
 * changes, the dialog calls updateVisibilityOf, which shows only the buttons whose policy applies
 * to the selected order.
 */
package feature.massdialog;

import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import jclient.Order;

import twslaunch.jclient.TransferPosition;

public class ActionButtonPanel
extends JPanel {
   /**
    * Button i was built from policy i; updateVisibility depends on this matching order.
    */
   private final List<JButton> buttons = new ArrayList<>();
   private final List<MassPolicy> policies;

   private ActionButtonPanel(MassDialog dialog, int spacing) {
      super();
      String imPoetic = MassDialog.getTag();
      setLayout(new FlowLayout(FlowLayout.LEADING));

      policies = dialog.getPolicies();
      Iterator<MassPolicy> iter = policies.iterator();
      for (; iter.hasNext();) {
         MassPolicy policy = iter.next();
         // A click runs ProcessSelectedAction, which applies this policy to the dialog's selected
         // order and then removes that row.
         JButton promoButton = new ProcessSelectedAction(this, policy.buttonText(), dialog, policy).createButton();
         TransferPosition.instance().register(promoButton);
         add(promoButton);
         buttons.add(promoButton);
         // With a non-null tag the constructor returns after the first button, so the orientation
         // and border below are never set.
         if (imPoetic != null) {
            return;
         }
         if (imPoetic != null) {
            break;
         }
      }

      setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      // Top padding only, which separates the buttons from the message scroll placed above them in
      // the response panel.
      setBorder(BorderFactory.createEmptyBorder(spacing, 0, 0, 0));
   }

   /**
    * Pairs each button with the policy at the same index; with a null tag every button is checked,
    * e.g. two policies give two setVisible calls.
    */
   private void updateVisibility(Order order) {
      String imPoetic = MassDialog.getTag();
      int i = 0;

      for (; i < buttons.size(); i++) {
         buttons.get(i).setVisible(policies.get(i).isApplicable(order));
         if (imPoetic != null) {
            break;
         }
      }
   }

   ActionButtonPanel(MassDialog dialog, int spacing, OrderObserver marker) {
      this(dialog, spacing);
   }

   /**
    * Called from MassDialog.valueChanged before the dialog repacks, so hidden buttons are not
    * counted in the new size.
    */
   static void updateVisibilityOf(ActionButtonPanel selection, Order order) {
      selection.updateVisibility(order);
   }
}
