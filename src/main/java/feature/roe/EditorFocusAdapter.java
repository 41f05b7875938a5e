/*
 * Adds the search combo box's document listener to its text editor while the field has focus and
 * removes it when focus is lost, so edits are tracked only during editing. On focus gain, existing
 * text is selected in full so that typing replaces it.
 */
package feature.roe;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

import jutils.StringUtils;

class EditorFocusAdapter extends FocusAdapter {
      final SearchComboBox field;

      EditorFocusAdapter(SearchComboBox field) {
         this.field = field;
      }

      public void focusGained(FocusEvent evt) {
         String previousValue = this.field.getEditorText();
         boolean guard = OrderPanel.isSuspended();
         JTextComponent component = this.field.getEditor();
         if(!guard) {
            // In the normal path, editors that are not text components are ignored; both focus
            // handlers make the same check.
            if(!(component instanceof JTextComponent)) {
               return;
            }

            component = this.field.getEditor();
         }

         JTextComponent textComponent = component;
         textComponent.getDocument().addDocumentListener(SearchComboBox.getDocumentListener(this.field));
         if(!guard) {
            if(!StringUtils.isNotEmpty(previousValue)) {
               return;
            }

            textComponent.setSelectionStart(0);
         }

         // The selection ends at the length of the text read before the listener was added. For
         // example, "ABC" selects 0 to 3.
         textComponent.setSelectionEnd(previousValue.length());
      }

      public void focusLost(FocusEvent evt) {
         boolean guard = OrderPanel.isSuspended();
         JTextComponent component = this.field.getEditor();
         if(!guard) {
            if(!(component instanceof JTextComponent)) {
               return;
            }

            component = this.field.getEditor();
         }

         // Removes the listener obtained the same way as in focusGained, balancing the earlier
         // add.
         component.getDocument().removeDocumentListener(SearchComboBox.getDocumentListener(this.field));
      }
   }
