/*
 * One shared instance whose isTrue always returns true and isFalse always returns false.
 */
package jutils;

public final class BooleanConstant
{
  public static final BooleanConstant INSTANCE = new BooleanConstant();

  private BooleanConstant()
  {
  }

  public boolean isTrue() { return true; }
  public boolean isFalse() { return false; }
}
