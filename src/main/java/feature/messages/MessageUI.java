package feature.messages;

import feature.font.FontType;

import veldaren.plaf.JtsOptionPaneUI;

/**
 * Look of the message dialogs: the standard option pane in the global font, so messages follow
 * the font size the user chose. Dialogs extend it to add to the button area.
 */
public class MessageUI extends JtsOptionPaneUI {

   public MessageUI() {
      super(FontType.GLOBAL.font());
   }
}
