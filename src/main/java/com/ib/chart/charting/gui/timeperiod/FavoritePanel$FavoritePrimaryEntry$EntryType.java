package com.ib.chart.charting.gui.timeperiod;

/**
 * Kind of an entry of the favorites list.
 */
enum FavoritePanel$FavoritePrimaryEntry$EntryType {
    /** A saved favorite. */
    Regular,
    /** The entry that creates a new favorite. */
    NewMenu
}
