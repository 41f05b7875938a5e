package feature.livetv;

import javax.swing.JButton;

/** The live TV player's play button. */
class PlayButton {
   PlayButton(JButton control) {
      this.control = control;
   }

   final JButton control;
}
