package veldaren.layout;

/**
 * Direction of a {@link LineLayout}: X lays out a row, Y a column.
 */
public enum LineLayout$Axis {
    X,
    Y
}
