package jutils;

import java.util.ArrayList;

/**
 * A list of whole numbers, as saved in settings.
 */
public class ArInteger extends ArrayList<Integer> {
  private static final long serialVersionUID = 1L;

  public ArInteger() {
  }

  @Override
  public ArInteger clone() {
    return (ArInteger) super.clone();
  }
}
