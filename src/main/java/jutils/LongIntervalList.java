package jutils;

import java.util.ArrayList;

/**
 * Spans of time in the order added.
 */
public class LongIntervalList extends ArrayList<LongInterval> {
  private static final long serialVersionUID = 1L;
}
