/*
 * Immutable entry with a name, an entry type and a blank marker, answering ActionHelper queries.
 * Each answer combines the Regular type check with the blank marker, and the primary or secondary
 * flag of corpEventsKey decides whether blank counts.
 */
package com.ib.chart.charting.gui.timeperiod;

final class FavoritePrimaryEntry implements ActionHelper {
    final String name;
    final FavoritePanel$FavoritePrimaryEntry$EntryType type;
    private final boolean blank;

    @Override
    public boolean isSelectable() {
        // With the primary flag clear, a blank entry is never selectable; with it set only the
        // type matters, so a blank Regular entry is selectable.
        if(!corpEventsKey.isPrimaryFlagSet()) return !this.blank && this.isRegular();

        return this.isRegular();
    }

    @Override
    public boolean isStateFlagged() {
        // The primary flag inverts the result: set, blank entries are flagged; clear, non-blank
        // ones are.
        return corpEventsKey.isPrimaryFlagSet()?this.blank:!this.blank;
    }

    @Override
    public boolean isSelectableOnSide() {
        if(!corpEventsKey.isSecondaryFlagSet()) return this.isRegular();
        if(!this.blank) return this.isRegular();

        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isBlank() {
        return this.blank;
    }

    String getName() {
        return this.name;
    }

    private boolean isRegular() {
        return this.type == FavoritePanel$FavoritePrimaryEntry$EntryType.Regular;
    }

    private FavoritePrimaryEntry(String name, FavoritePanel$FavoritePrimaryEntry$EntryType type, boolean blank) {
        this.name = name;
        this.type = type;
        this.blank = blank;
    }

    public String toString() {
        return "FavoritePrimaryEntry: " + this.getName() + " " + this.type + " blank=" + this.blank;
    }

}
