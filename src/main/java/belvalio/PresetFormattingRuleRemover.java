package belvalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps price format rules off presets that are stored on the server, which keeps no format
 * rules: a preset with a rule of its own is not supported there, and its rule is removed (the
 * preset goes back to the default formatter) when it is synced. Removed rules are reported.
 */
public class PresetFormattingRuleRemover
{
  private static final Logger LOG = LogManager.getLogger(PresetFormattingRuleRemover.class);

  /** Names of the presets whose rules were removed, for the report. */
  private final List<String> m_removed = new ArrayList<>();

  /** Puts the preset back on the default formatter. */
  public static void clearRules(OrderDefault preset)
  {
    if (preset != null)
    {
      preset.setPriceFormatter(IPriceFormatter.DEFAULT);
    }
  }

  /** True when the preset has a price format rule of its own. */
  public boolean hasRule(OrderDefault preset)
  {
    return preset != null && !preset.getPriceFormatter().isDefault();
  }

  /** True when the server can keep the preset as it is: it has no format rule. */
  public boolean isSupported(OrderDefault preset)
  {
    return !hasRule(preset);
  }

  /** Removes the preset's rule, if it has one. */
  public void removeRule(OrderDefault preset)
  {
    if (hasRule(preset))
    {
      clearRules(preset);
      m_removed.add(preset.getName());
    }
  }

  /** Removes the rules of all the presets; with report the removal is reported at once. */
  public void removeRules(Collection<OrderDefault> presets, boolean report)
  {
    List<OrderDefault> withRules = new ArrayList<>();
    for (OrderDefault preset : presets)
    {
      if (hasRule(preset))
      {
        withRules.add(preset);
      }
    }
    reportUnsupported(withRules, report);
  }

  /**
   * Removes the rules of the listed presets and logs which presets lost them; with report the
   * log also lists every rule removed earlier, and that list starts again.
   */
  public void reportUnsupported(List<?> presets, boolean report)
  {
    for (Object o : presets)
    {
      if (o instanceof OrderDefault)
      {
        removeRule((OrderDefault) o);
      }
    }
    if (report && !m_removed.isEmpty())
    {
      LOG.warn("Price format rules are not kept for server presets; removed from: {}", m_removed);
      m_removed.clear();
    }
  }
}
