/*
 * A LayoutKeys layout whose primary, secondary and tertiary column ids are passed in by the caller
 * instead of being fixed in code. Every constructor funnels into the five-argument one, which
 * fills in DefaultTertiaryColumnIds and a non-removable flag when they are left out. It reports
 * itself customizable unless a subclass overrides that, and the subclasses here then adjust
 * widths, headers or columns on top of it.
 */
package jcolumn;

public class ColumnSetLayout
extends LayoutKeys
{

  /**
   * The arrays are stored as passed, not copied, so the caller and this layout share them.
   */
  private final int[] primaryColumnIds;
  private final int[] secondaryColumnIds;
  private final int[] tertiaryColumnIds;

  @Override
  public boolean isCustomizable() {
    return true;
  }

  @Override
  protected int [] primaryColumnIds() {
    // A null primary array falls back to defaultIds(). Secondary and tertiary arrays have no
    // fallback and are returned as given, null included.
    return primaryColumnIds != null ? primaryColumnIds : defaultIds();
  }

  @Override
  protected int [] secondaryColumnIds() {
    return secondaryColumnIds;
  }

  @Override
  protected int [] tertiaryColumnIds() {
    return tertiaryColumnIds;
  }

  public ColumnSetLayout(
    String preferenceKey,
    int [] primaryColumnIds,
    int [] secondaryColumnIds)
  {
    this (preferenceKey,
          primaryColumnIds,
          secondaryColumnIds,
          DefaultTertiaryColumnIds,
          false);
  }

  public ColumnSetLayout(
    String preferenceKey,
    int [] primaryColumnIds,
    int [] secondaryColumnIds,
    boolean isRemovable)
  {
    this (preferenceKey,
          primaryColumnIds,
          secondaryColumnIds,
          DefaultTertiaryColumnIds,
          isRemovable);
  }

  public ColumnSetLayout(
    String preferenceKey,
    int [] primaryColumnIds,
    int [] secondaryColumnIds,
    int [] tertiaryColumnIds)
  {
    this (preferenceKey,
          primaryColumnIds,
          secondaryColumnIds,
          tertiaryColumnIds,
          false);
  }

  public ColumnSetLayout(
    String preferenceKey,
    int [] primaryColumnIds,
    int [] secondaryColumnIds,
    int [] tertiaryColumnIds,
    boolean isRemovable)
  {
    super (preferenceKey,
           isRemovable);
    this.primaryColumnIds = primaryColumnIds;
    this.secondaryColumnIds = secondaryColumnIds;
    this.tertiaryColumnIds = tertiaryColumnIds;
  }
}
