/*
 * Empty class; EntryComparable takes an instance but never keeps it.
 */
package jcolumn.sort;

class SortMarker2 {

}
