/*
 * Supplies the activity section settings of one FX trader window. The font, the unfiltered
 * portfolio and both layouts being off are fixed answers. The trader settings and the pink mode
 * are read from the active session on each call. The sort state, contract spec and portfolio
 * notifier are made once per config, so every caller shares them.
 */
package feature.fx;

import feature.font.FontType;

import jalrotor.ContractSpec;

import jcolumn.sort.SortState;

import jclient.ClientContext;

import trader.common.ObserverHub;
import trader.common.activity.ActivityConfig;
import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterFlags;
import trader.common.portfolio.PortfolioFilters;
import trader.configuration.data.TraderConfig;

/**
 * What an FX trader window tells its activity section: the FX font, the active session's trader
 * settings, and portfolio sections showing every position.
 */
class FxActivityConfig
  implements ActivityConfig
{
  private final FxManager manager;
  /**
   * Created once and handed out by every call, so a sort made by one caller is seen by all.
   */
  private final SortState sortState = new SortState();
  private final ContractSpec contractSpec = new ContractSpec();
  private final ObserverHub portfolioNotifier = new ObserverHub();

  FxActivityConfig(FxManager manager)
  {
    this.manager = manager;
  }

  @Override
  public FontType getFontType()
  {
    return FontType.FX_MATRIX;
  }

  @Override
  public TraderConfig getTraderConfig()
  {
    // Looked up on each call, so a change of active session changes the answer.
    return ClientContext.instance().getSessionManager().getActiveSession().getTraderConfig();
  }

  /** The sections wait for rows while the window has no cells yet. */
  @Override
  public boolean isConditional()
  {
    return !this.manager.hasFrame();
  }

  @Override
  public SortState getSortState()
  {
    return this.sortState;
  }

  @Override
  public boolean isPinkMode()
  {
    // Pink mode follows the simulated flag of the active session's trader settings.
    return getTraderConfig().isSimulated();
  }

  @Override
  public ContractSpec getContractSpec()
  {
    return this.contractSpec;
  }

  @Override
  public PortfolioFilter getFilter()
  {
    return PortfolioFilters.NO_FILTER;
  }

  @Override
  public PortfolioFilterFlags getPortfolioFilterFlags()
  {
    return PortfolioFilterFlags.NONE;
  }

  @Override
  public boolean getPrimaryLayout()
  {
    return false;
  }

  @Override
  public boolean getSecondaryLayout()
  {
    return false;
  }

  @Override
  public ObserverHub getPortfolioOptions()
  {
    return this.portfolioNotifier;
  }
}
