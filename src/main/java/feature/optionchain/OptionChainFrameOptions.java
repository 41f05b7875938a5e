/*
 * Supplies the option chain frame's two open choices, new chain and refresh chain, and keeps the
 * user's pick in the active page's option series config. getSelectedOption reads the stored id
 * back into an option, and setSelectedOption writes the id of the chosen option. Both prefer an
 * OptionChainConfig when the active page has one and otherwise fall back to the general series
 * config.
 */
package feature.optionchain;

import feature.optionseries.OptionSeriesConfig;

import jclient.ApplicationMode;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.constrained.ConstrainedFrameOption;
import trader.constrained.ConstrainedFrameProvider;

public class OptionChainFrameOptions extends ConstrainedFrameProvider {

  public OptionChainFrameOptions(int id) {
    super(
        id,
        3,
        Tags.OPTION_CHAIN_FRAME,  
        ApplicationMode.FINANCIAL_DATA,
        new ConstrainedFrameOption[]{ ConstrainedFrameOption.NEW_OPTION_CHAIN, ConstrainedFrameOption.REFRESH_OPTION_CHAIN });
  }

  @Override
  public ConstrainedFrameOption getSelectedOption() {
    boolean isSecondaryView = ChainTradingMode.isSecondary();
    int openOption = ConstrainedFrameOption.NEW_OPTION_CHAIN.id();
    OptionSeriesConfig seriesConfig = getOwner().getTrader().getActivePage().getOptionSeriesConfig();
    int viewType = (Object) seriesConfig instanceof OptionChainConfig ? 1 : 0;
    // In primary mode a chain config's own stored id wins; otherwise a non-null series config
    // supplies its id. Because instanceof is false for null, a missing config keeps the
    // NEW_OPTION_CHAIN id.
    if (!isSecondaryView) {
      if (viewType != 0)
        return ConstrainedFrameOption.getOption(((OptionChainConfig) (Object) seriesConfig).getOptionChainsOpenOption(), getOptions(), ConstrainedFrameOption.NEW_OPTION_CHAIN);
      if (seriesConfig instanceof OptionSeriesConfig)
        openOption = seriesConfig.getOptionChainsOpenOption();
      viewType = openOption;
    }
    return ConstrainedFrameOption.getOption(viewType, getOptions(), ConstrainedFrameOption.NEW_OPTION_CHAIN);
  }

  @Override
  public void setSelectedOption(ConstrainedFrameOption frameOption) {
    boolean isSecondaryView = ChainTradingMode.isSecondary();
    OptionSeriesConfig seriesConfig = getOwner().getTrader().getActivePage().getOptionSeriesConfig();
    boolean applicable = (Object) seriesConfig instanceof OptionChainConfig;
    // In primary mode a chain config receives the id and nothing else is written; otherwise the id
    // goes to the series config, and only when that config is non-null.
    if (!isSecondaryView) {
      if (applicable) {
        ((OptionChainConfig) (Object) seriesConfig).setOptionChainsOpenOption(frameOption.id());
        return;
      }
      applicable = seriesConfig instanceof OptionSeriesConfig;
    }
    if (!applicable)
      return;
    seriesConfig.setOptionChainsOpenOption(frameOption.id());
  }
  
  @Override
  public boolean isNewOptionChain(ConstrainedFrameOption frameOption) {
    // Compared by identity against the shared constants, so only those exact instances match.
    return ConstrainedFrameOption.NEW_OPTION_CHAIN == frameOption;
  }

  @Override
  public boolean isRefreshOptionChain(ConstrainedFrameOption frameOption) {
    return ConstrainedFrameOption.REFRESH_OPTION_CHAIN == frameOption;
  }

  @Override
  public Tag getHintTag() {
    return Tags.OPTION_CHAIN_FRAME_HINT;
  }

}
