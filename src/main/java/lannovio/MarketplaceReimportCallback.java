package lannovio;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

import veldaren.contract.ContractComboEditor;

/**
 * After text is entered in the editor, selects the whole text so the next symbol typed replaces
 * it.
 */
class MarketplaceReimportCallback implements ActionListener
{
   final ContractPanel panel;
   final ContractComboEditor editor;

   MarketplaceReimportCallback(ContractPanel panel, ContractComboEditor editor)
   {
      this.panel = panel;
      this.editor = editor;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      selectAll(editor);
   }

   /** Selects the whole text of the editor's field. */
   static void selectAll(ContractComboEditor editor)
   {
      Component field = editor.getEditor().getEditorComponent();
      if (field instanceof JTextComponent) {
         JTextComponent text = (JTextComponent) field;
         text.setSelectionStart(0);
         text.setSelectionEnd(text.getText().length());
      }
   }
}
