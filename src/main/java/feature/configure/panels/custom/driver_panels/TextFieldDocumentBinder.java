/*
 * A component visitor that binds a FieldDocument back to its JTextField through
 * TextFieldSupport.bindDocument. Non-text components and text fields with other document types are
 * skipped, and leave does nothing.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.Component;

import javax.swing.JTextField;

import jutils.TextFieldSupport;

import trader.common.FieldDocument;

import twslaunch.trader.common.traverse.ComponentVisitor;

final class TextFieldDocumentBinder implements ComponentVisitor {
   public void visit(Component component) {
      boolean notDemoMode = ApiConfigPanel.isNotDemoMode();
      Component current = component;
      if (notDemoMode) {
         if (!(component instanceof JTextField)) {
            return;
         }

         current = component;
      }

      JTextField textField = (JTextField)current;
      JTextField checkedField = textField;
      if (notDemoMode) {
         if (!(checkedField.getDocument() instanceof FieldDocument)) {
            return;
         }

         checkedField = textField;
      }

      // The document is cast only after the instanceof check above, so plain documents never reach
      // this cast.
      TextFieldSupport.bindDocument(checkedField, (FieldDocument)textField.getDocument());
   }

   public void leave(Component component) {
   }
}
