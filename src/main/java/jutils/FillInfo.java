package jutils;

/**
 * The details of one fill, handed to execution listeners with the fill's report.
 */
public interface FillInfo {
}
