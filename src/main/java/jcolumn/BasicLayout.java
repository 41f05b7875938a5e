/*
 * A customizable, standard, listed layout that takes the LayoutKeys.PopupMenuOverlay ids as its
 * primary ids and the base secondary ids as its secondary ids.
 */
package jcolumn;

final class BasicLayout
extends LayoutKeys
{
  BasicLayout(String preferenceKey, boolean isRemovable)
  {
    super(preferenceKey, isRemovable);
  }

  @Override
  public boolean isCustomizable()
  {
    return true;
  }

  @Override
  public boolean isStandard()
  {
    return true;
  }

  @Override
  public boolean isListed()
  {
    return true;
  }

  @Override
  protected int[] primaryColumnIds()
  {
    // PortfolioLayout returns this same shared array as its primary ids.
    return LayoutKeys.PopupMenuOverlay;
  }

  @Override
  protected int[] secondaryColumnIds()
  {
    return baseSecondaryColumnIds();
  }
}
