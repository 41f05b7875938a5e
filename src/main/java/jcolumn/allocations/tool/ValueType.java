package jcolumn.allocations.tool;

/**
 * The kinds of value the numeric allocation-tool columns show, under the short name the columns
 * use: size, cash amount or percentage.
 */
final class ValueType {

    static final AbstractAllocToolDoubleValueColumn$ValueType SIZE = AbstractAllocToolDoubleValueColumn$ValueType.SIZE;
    static final AbstractAllocToolDoubleValueColumn$ValueType AMOUNT = AbstractAllocToolDoubleValueColumn$ValueType.AMOUNT;
    static final AbstractAllocToolDoubleValueColumn$ValueType PERCENTAGE = AbstractAllocToolDoubleValueColumn$ValueType.PERCENTAGE;

    private ValueType() {
    }
}
