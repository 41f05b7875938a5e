/*
 * Holds the saved settings of the option chain window: how new chains open, the view style (list
 * by default), whether non-regular expiries show, and an option filter that is not persisted. It
 * fits into the option trader config base by turning off the order, executions and trading panels
 * and by supplying no execution-column or button manager. initSettings registers column, flag and
 * task settings. init runs the base initialisation only in primary chain-trading mode, and marks
 * the table layout modified when the entry is new or the mode is not primary.
 */
package feature.optionchain;

import feature.optionchain.ui.OptionChainHotkeyMgr;
import feature.optionseries.OptionSeriesViewStyle;

import jclient.ClientContext;

import talrenex.ExecTableColumnCollection.WinType;
import talrenex.ExecTableColumnMgr;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import optionmodel.order.ContractInfo;

import trader.common.tag.Tags;
import trader.configuration.data.ColumnsSetting;
import trader.configuration.data.ConfigType;
import trader.configuration.data.EdtTask;
import trader.configuration.data.button.ButtonsMgr;
import trader.constrained.ConstrainedFrameOption;
import trader.option.data.OptionTraderConfig;

public class OptionChainConfig extends OptionTraderConfig {
  /**
   * Keeps the id of a ConstrainedFrameOption, not the option itself; OptionChainFrameOptions maps
   * the id back, with NEW_OPTION_CHAIN as the fallback.
   */
  private int m_optionChainsOpenOption = ConstrainedFrameOption.NEW_OPTION_CHAIN.id();
  private OptionSeriesViewStyle m_viewStyle = OptionSeriesViewStyle.LIST_VIEW_STYLE;
  private boolean m_showNonRegularExpiries = true;
  /**
   * Being transient, Java serialization leaves it out, so after a config is read back it is null
   * until setOptionFilter is called again.
   */
  private transient ContractInfo optionFilter;

  public OptionChainConfig() {
    this(ConfigType.OPTION_CHAIN);
  }

  protected OptionChainConfig(ConfigType setting) {
    super(setting, WinType.UNKNOWN);
  }

  /** The settings of how the underlying is offered; they are kept in this config. */
  public OptionTraderConfig underlyingSettings() {
    return this;
  }

  @Override
  public String getTitle() {
    return Tags.OPTION_CHAIN_TITLE.getText();
  }

  @Override
  public boolean showsOrderPanel() {
    return false;
  }

  @Override
  public boolean showsExecutionsPanel() {
    return false;
  }

  @Override
  public boolean showsTradingPanel() {
    return false;
  }

  @Override
  public void initSettings() {
    addSetting(new ColumnsSetting(getTableName(), getTableColumns()));
    addSetting(new Flags(getFlags(), this));
    addSetting(new EdtTask(getTaskId(), getTaskOptions(), Tags.OPTION_CHAIN_TASK));
  }

  @Override
  public ExecTableColumnMgr getExecTableColumnMgr() {
    // This matches showsExecutionsPanel returning false: the chain window supplies no execution
    // column manager.
    return null;
  }

  @Override
  protected HotkeyMgr createHotkeyMgr() {
    return new OptionChainHotkeyMgr();
  }

  @Override
  protected ButtonsMgr createButtonsMgr() {
    return null;
  }

  @Override
  public void init(ClientContext clientCntx, Settings settings) {
    boolean isStandalone = ChainTradingMode.isPrimary();
    // Captured before super.init runs, so it tells whether a layout existed beforehand, not after
    // initialisation.
    boolean isNewEntry = getTableLayout() == null;
    if (isStandalone) {
      super.init(clientCntx, settings);
      // An existing layout in primary mode keeps its current modified state; only new entries fall
      // through to be flagged.
      if (!isNewEntry) {
        return;
      }
    }
    // Outside primary mode super.init is skipped entirely, so a table layout must already exist
    // here.
    getTableLayout().setModified(true);
  }

  public int getOptionChainsOpenOption() {
    return m_optionChainsOpenOption;
  }

  public ContractInfo getOptionFilter() {
    return optionFilter;
  }

  public OptionSeriesViewStyle getViewStyle() {
    return m_viewStyle;
  }

  public boolean isShowNonRegularExpiries() {
    return m_showNonRegularExpiries;
  }

  public void setOptionChainsOpenOption(int state) {
    m_optionChainsOpenOption = state;
  }

  public void setOptionFilter(ContractInfo optionFilter) {
    this.optionFilter = optionFilter;
  }

  public void setViewStyle(OptionSeriesViewStyle viewStyle) {
    m_viewStyle = viewStyle;
  }

  public void setShowNonRegularExpiries(boolean showNonRegularExpiries) {
    m_showNonRegularExpiries = showNonRegularExpiries;
  }

}
