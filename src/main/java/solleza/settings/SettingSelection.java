/*
 * Keeps an ordered list of chart settings plus an optional primary one. Lookups for a setting that
 * is absent fall back to the primary, or to the first item when no primary is set.
 */
package solleza.settings;

import java.util.List;
import java.util.Set;

import jutils.ListSearchUtils;

public final class SettingSelection
{
  private ChartSetting primary;
  /**
   * The caller's list is stored as given, and removeAll edits it in place, so it must allow
   * removal.
   */
  private final List<ChartSetting> items;

  public List<ChartSetting> getItems()
  {
    return this.items;
  }

  public ChartSetting getPrimary()
  {
    int[] arrayOfInt = ChartSetting.controlFlags();

    // Without an explicit primary the first item is used
    if ((arrayOfInt != null) && (this.primary == null))
      return ListSearchUtils.firstOrDefault(this.items, null);

    return this.primary;
  }

  public SettingSelection(ChartSetting paramChartSetting, List<ChartSetting> paramList)
  {
    this.primary = paramChartSetting;
    this.items = paramList;
  }

  public SettingSelection(List<ChartSetting> paramList)
  {
    this(null, paramList);
  }

  public void removeAll(Set<ChartSetting> paramSet)
  {
    int[] arrayOfInt = ChartSetting.controlFlags();

    if (arrayOfInt != null)
    {
      this.items.removeAll(paramSet);

      // The primary is cleared only when it was one of the removed settings.
      if (!paramSet.contains(this.primary))
        return;
    }
    this.primary = null;
  }

  public int indexOf(ChartSetting paramChartSetting)
  {
    int[] arrayOfInt = ChartSetting.controlFlags();
    int j = this.items.indexOf(paramChartSetting);
    int k = j;

    if (arrayOfInt != null)
    {
      if (j >= 0)
        k = j;
      else
        k = this.items.indexOf(getPrimary());
    }
    return k;
  }

  public ChartSetting resolveOrDefault(ChartSetting paramChartSetting)
  {
    int[] arrayOfInt = ChartSetting.controlFlags();

    if ((arrayOfInt != null) && this.items.contains(paramChartSetting))
      return paramChartSetting;

    return getPrimary();
  }
}
