package feature.blotter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the spinner's pending text in step with what the user types, and marks it for commit.
 */
class DocumentChangeListener implements DocumentListener {

   final EscapeAwareSpinner spinner;
   final AwayTradeDialog dialog;

   DocumentChangeListener(EscapeAwareSpinner spinner, AwayTradeDialog dialog) {
      this.spinner = spinner;
      this.dialog = dialog;
   }

   @Override
   public void insertUpdate(DocumentEvent e) {
      onTextChanged();
   }

   @Override
   public void removeUpdate(DocumentEvent e) {
      onTextChanged();
   }

   @Override
   public void changedUpdate(DocumentEvent e) {
      onTextChanged();
   }

   /** Only typing in the focused editor counts; text the spinner writes itself is not pending. */
   private void onTextChanged() {
      if (spinner.getTextField() != null && spinner.getTextField().isFocusOwner()) {
         EscapeAwareSpinner.setPendingText(spinner, spinner.getEditorText());
         EscapeAwareSpinner.setPendingCommit(spinner, true);
      }
   }
}
