package feature.formatter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;

/** copies the text of the selected check box menu item onto the button */
final class CheckBoxButtonSync implements ItemListener {
   final JCheckBoxMenuItem checkBox;
   final JButton button;

   CheckBoxButtonSync(JCheckBoxMenuItem checkBox, JButton button) {
      this.checkBox = checkBox;
      this.button = button;
   }

   @Override
   public void itemStateChanged(ItemEvent ev) {
      // Deselection is ignored, so the button keeps the text of the item selected most recently.
      if (!checkBox.isSelected()) {
         return;
      }
      button.setText(checkBox.getText());
   }

}
