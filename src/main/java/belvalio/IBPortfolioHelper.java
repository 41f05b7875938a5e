package belvalio;

import ji18n.Language;

/**
 * Texts naming the portfolio held with the broker itself, as opposed to positions held away.
 */
public final class IBPortfolioHelper
{
  private IBPortfolioHelper()
  {
  }

  /** The word that qualifies the broker-held portfolio, e.g. before "Position". */
  public static String portfolioLabel()
  {
    return Language.get("Portfolio");
  }

  /** The title of the tab that shows the broker-held portfolio. */
  public static String getPortfolioTabTitle()
  {
    return portfolioLabel();
  }
}
