package feature.spreadscanner.filter;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Holds the editor of one filter setting, which is an {@link EditListener}, and starts its editing
 * on the event thread.
 */
class EditorHolder {
   final Component editor;

   EditorHolder(Component editor) {
      if (!(editor instanceof EditListener)) {
         throw new IllegalArgumentException("editor must be an EditListener: " + editor);
      }
      this.editor = editor;
   }

   /** Starts editing after the events already queued, e.g. once the editor is shown. */
   void edit() {
      SwingUtilities.invokeLater(new EditTask(this));
   }
}
