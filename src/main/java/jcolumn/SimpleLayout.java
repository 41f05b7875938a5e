/*
 * A customizable, standard, listed layout that uses LayoutKeys' simple primary ids and the base
 * secondary ids, with no build or customize changes of its own.
 */
package jcolumn;

final class SimpleLayout
extends LayoutKeys {

  SimpleLayout(String preferenceKey, boolean isRemovable) {
    super(preferenceKey, isRemovable);
  }

  @Override
  public boolean isCustomizable() {
    return true;
  }

  @Override
  public boolean isStandard() {
    return true;
  }

  @Override
  public boolean isListed() {
    return true;
  }

  @Override
  protected int[] primaryColumnIds() {
    return LayoutKeys.simplePrimaryColumnIds();
  }

  @Override
  protected int[] secondaryColumnIds() {
    return baseSecondaryColumnIds();
  }
}
