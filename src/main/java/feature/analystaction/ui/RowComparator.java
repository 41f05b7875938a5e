/*
 * Orders BotAction rows by the position of their key in OptionExerciseDataColumn's order list. A
 * ticker row goes ahead of an ordinary row at the same position, and ordinary rows at the same
 * position are ordered by name.
 */
package feature.analystaction.ui;

import java.util.Comparator;

final class RowComparator implements Comparator<BotAction> {

    @Override
    public int compare(BotAction t1, BotAction t2) {
        boolean firstIsTicker = OptionExerciseDataColumn.isTickerRow(t1);
        String[] strings = AnalystFilter.getStrings();
        boolean secondIsTicker = OptionExerciseDataColumn.isTickerRow(t2);
        // With strings set, only the first argument decides: 1 for a ticker row, otherwise 0.
        if (strings != null) {
            return firstIsTicker ? 1 : 0;
        }
        if (firstIsTicker && secondIsTicker) {
            TickerRow row1 = (TickerRow) t1;
            TickerRow row2 = (TickerRow) t2;
            // Two ticker rows compare only by index; indexOf gives -1 for a key absent from the
            // order list, so such rows sort first.
            return new Integer(OptionExerciseDataColumn.getOrder().indexOf(row1.getKey()))
                    .compareTo(Integer.valueOf(OptionExerciseDataColumn.getOrder().indexOf(row2.getKey())));
        }
        if (firstIsTicker) {
            TickerRow row1 = (TickerRow) t1;
            int result = new Integer(OptionExerciseDataColumn.getOrder().indexOf(row1.getKey()))
                    .compareTo(Integer.valueOf(OptionExerciseDataColumn.getOrder().indexOf(t2.getKey())));
            // Equal indexes put the ticker row first; e.g. both keys at index 2 return -1.
            if (result == 0) {
                return -1;
            }
            return result;
        }
        if (secondIsTicker) {
            TickerRow row2 = (TickerRow) t2;
            int result = new Integer(OptionExerciseDataColumn.getOrder().indexOf(t1.getKey()))
                    .compareTo(Integer.valueOf(OptionExerciseDataColumn.getOrder().indexOf(row2.getKey())));
            if (result == 0) {
                return 1;
            }
            return result;
        }
        int result = new Integer(OptionExerciseDataColumn.getOrder().indexOf(t1.getKey()))
                .compareTo(Integer.valueOf(OptionExerciseDataColumn.getOrder().indexOf(t2.getKey())));
        // The same index, including both keys being absent, falls back to name order.
        if (result == 0) {
            return t1.getName().compareTo(t2.getName());
        }
        return result;
    }
}
