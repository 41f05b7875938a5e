package lannovio;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import veldaren.contract.ContractComboEditor;

/**
 * Focus handling of the panel's contract editor: entering it selects its text; leaving it with
 * unfinished text shows the picked contract again.
 */
class ContractFocusHandler implements FocusListener
{
   final ContractPanel panel;
   final ContractComboEditor editor;

   ContractFocusHandler(ContractPanel panel, ContractComboEditor editor)
   {
      this.panel = panel;
      this.editor = editor;
   }

   @Override
   public void focusGained(FocusEvent e)
   {
      MarketplaceReimportCallback.selectAll(editor);
   }

   @Override
   public void focusLost(FocusEvent e)
   {
      if (e.isTemporary()) {
         return;
      }
      Object picked = editor.getSelectedItem();
      editor.getEditor().setItem(picked);
   }
}
