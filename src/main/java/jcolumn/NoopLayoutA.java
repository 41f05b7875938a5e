/*
 * Non-selectable column set that passes an enabled flag to its parent; its clear step is left
 * empty.
 */
package jcolumn;

final class NoopLayoutA extends ColumnSetLayout {
   NoopLayoutA(String name, int[] defaultIds, int[] allIds, boolean enabled) {
      super(name, defaultIds, allIds, enabled);
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
   public void clearColumns(Columns columns) {
   }
}
