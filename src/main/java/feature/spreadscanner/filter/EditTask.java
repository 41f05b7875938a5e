/*
 * Task that tells the holder's editor an edit happened; the editor must implement EditListener, or
 * the cast throws.
 */
package feature.spreadscanner.filter;

class EditTask implements Runnable {
   final EditorHolder holder;

   EditTask(EditorHolder holder) {
      super();
      this.holder = holder;
   }

   @Override
   public void run() {
      ((EditListener) holder.editor).onEdit();
   }
}
