package solleza;

import belvalio.chart.TwsGraphSettings;
import solleza.settings.HowToShow;

/** Builds the names a chart series can be shown under, each ending in its bar size. */
public class ChartNameFormatter {

  public static final ChartNameFormatter DEFAULT = new ChartNameFormatter();

  /** The name with the expiry first, then without it; just one when there is no expiry. */
  public String[] names(TwsGraphSettings settings, ChartDateSettings dates) {
    String base = settings.a5();
    HowToShow step = settings.bu();
    String suffix = step == null ? "" : " " + step.getShortLabel();
    if (dates != null && dates.hasExpiry()) {
      return new String[] { DateUtils.appendDate(base, dates.getExpiry()) + suffix, base + suffix };
    }
    return new String[] { base + suffix };
  }
}
