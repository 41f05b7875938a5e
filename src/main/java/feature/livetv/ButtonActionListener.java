/*
 * Handles clicks on a play button. Each click wraps the button's control in a PanelDecorator and
 * calls update(true) on it. The controller host it is built with is only stored.
 */
package feature.livetv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

class ButtonActionListener implements ActionListener {
   ButtonActionListener(PlayButton playButton, ControllerHost controllerHost) {
      button = playButton;
      host = controllerHost;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      StringUtils[] markers = PlayerController.state();
      PanelDecorator decorator = PanelDecorator.decorate(button.control);
      StringUtils[] markers1 = markers;
      PanelDecorator decorator1 = decorator;
      // When the state markers are null and the decorator is missing, the click ends without an
      // update.
      if (markers1 == null) {
         if (decorator1 == null) {
            return;
         }
         decorator1 = decorator;
      }
      decorator1.update(true);
   }

   final ControllerHost host;
   final PlayButton button;
}
