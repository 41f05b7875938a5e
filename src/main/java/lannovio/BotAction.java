package lannovio;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * The inline order option of the book settings page: whether orders can be created from the
 * book's rows. load shows the page's stored setting and save stores the box.
 */
class BotAction extends JPanel
{
   private final BookConfigPanel page;
   private final JCheckBox inlineBox = new JCheckBox(Language.get("Disable inline order creation"));

   BotAction(BookConfigPanel page, String toolTip)
   {
      super(new FlowLayout(FlowLayout.LEFT, 0, 0));
      this.page = page;
      setOpaque(false);
      inlineBox.setOpaque(false);
      if (toolTip != null) {
         inlineBox.setToolTipText(toolTip);
      }
      add(inlineBox);
   }

   boolean isInlineDisabled()
   {
      return inlineBox.isSelected();
   }

   static void load(BotAction action)
   {
      action.inlineBox.setSelected(BookConfigPanel.bookConfigOf(action.page).isInlineDisabled());
   }

   static void save(BotAction action)
   {
      BookConfigPanel.bookConfigOf(action.page).setInlineDisabled(action.inlineBox.isSelected());
   }
}
