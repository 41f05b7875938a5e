/*
 * When focus leaves the away trade dialog's spinner, text still marked pending is committed.
 */
package feature.blotter;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Commits the spinner's pending text when the spinner loses the focus. */
class CommitOnFocusLost extends FocusAdapter {

   final EscapeAwareSpinner spinner;
   final AwayTradeDialog dialog;

   CommitOnFocusLost(EscapeAwareSpinner spinner, AwayTradeDialog dialog) {
      this.spinner = spinner;
      this.dialog = dialog;
   }

   @Override
   public void focusLost(FocusEvent e) {
      if (EscapeAwareSpinner.isPendingCommit(spinner)) {
         // The pending mark is cleared after committing, so a later focus loss does not commit the
         // same text again.
         spinner.commitText(false);
         EscapeAwareSpinner.setPendingCommit(spinner, false);
      }
   }
}
