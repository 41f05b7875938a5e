/*
 * Which kind of value an allocation row returns to a column.
 */
package jcolumn.allocations.tool;

public enum AbstractAllocToolDoubleValueColumn$ValueType {
    SIZE, AMOUNT, PERCENTAGE;

}
