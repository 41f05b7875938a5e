package jclient;

/** Marks a row whose values are computed from other rows rather than received. */
public interface CalculatedRow {
}
