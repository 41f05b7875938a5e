package ia.gui.customdays;

import javax.swing.JButton;

import trader.common.tag.Tags;

/**
 * The buttons and labels the day and expiry selectors share: the popup's clear and close buttons
 * and the text of the button that opens the popup.
 */
public final class CustomDaysComponents {

   private CustomDaysComponents() {
   }

   /** A new button that clears the popup's selection and closes it. */
   public static JButton createClearButton() {
      return createButton(Tags.CLEAR.getText());
   }

   /** A new button that closes the popup, keeping the selection made. */
   public static JButton createCloseButton() {
      return createButton(Tags.DONE.getText());
   }

   /** Text of the button that opens the popup. */
   public static String getMoreButtonLabel() {
      return Tags.MORE.getText();
   }

   private static JButton createButton(String text) {
      JButton button = new JButton(text);
      button.setFocusable(false);
      button.setOpaque(false);
      return button;
   }
}
