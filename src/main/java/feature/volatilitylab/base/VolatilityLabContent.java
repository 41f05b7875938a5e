/*
 * Content of a volatility lab tab, holding a standalone flag, an exchange selection and the tab's
 * quote contract. The quote is stored as a one-element ArQuoteElements list. Optional setting
 * groups are found by testing which interfaces the concrete subclass implements, so each getter
 * for such a group may return null. mergeSettings copies every group the two contents share from
 * another content, and getLastTradingDate derives a date from trading hours, falling back to the
 * calendar.
 */
package feature.volatilitylab.base;

import feature.combo.DayRange;
import feature.combo.TradingHours;
import feature.volatilitylab.ui.ShowVolatilityLabAction;

import solleza.settings.TimePeriod;

import java.util.List;

import jclient.Contract2;

import jfix.ContractInfoSimple;

import belvalio.ContentCopySettings;

import veldaren.wintab.WintabECContextContent;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.tab.ActivatableContainer;

public abstract class VolatilityLabContent<Tab extends VolatilityLabTab> extends WintabECContextContent
{
  /**
   * When true, the exchange selection getters return null, mergeSettings skips the exchange
   * selection and contract search is disabled.
   */
  private boolean m_standalone;
  /**
   * Created with the object; resetState creates a new one if the field is ever null.
   */
  private ExchangeSelectionSetting m_exchangeSelectionSetting = new ExchangeSelectionSetting();

  public final StrikeSelectionSetting getStrikeSelectionSetting()
  {
    // Null unless the subclass implements NameMatchPredicate. The expiry and solo-expiry getters
    // below follow the same pattern with their own interfaces.
    return this instanceof NameMatchPredicate ? ((NameMatchPredicate)this).getStrikeSetting() : null;
  }

  public final OptionExpiresSetting getOptionExpiresSetting()
  {
    return this instanceof expirationKey ? ((expirationKey)this).getExpiresSetting() : null;
  }

  public SoloExpirySetting getSoloExpirySetting()
  {
    return this instanceof secondaryOfferingsKey ? ((secondaryOfferingsKey)this).getSoloExpiry() : null;
  }

  public final ExchangeSelectionSetting getExchangeSelectionSetting()
  {
    return isStandaloneEnabled() ? m_exchangeSelectionSetting : null;
  }

  public boolean isStandalone()
  {
    return m_standalone;
  }

  /**
   * Transient, so Java serialization of the content leaves the handler out.
   */
  private transient ContractDataForwarder m_contractHandler;

  /** Where contracts loaded for the content are handed. */
  void setContractHandler(ContractDataForwarder handler)
  {
    m_contractHandler = handler;
  }

  ContractDataForwarder getContractHandler()
  {
    return m_contractHandler;
  }

  /** A standalone content keeps its own contract: the window group's contract is not searched for it. */
  public boolean isSearchDisabled()
  {
    return isStandalone();
  }

  @Override
  public final boolean isLinkable()
  {
    return false;
  }

  public final String getSelectedExchange()
  {
    return isStandaloneEnabled() ? m_exchangeSelectionSetting.getSelectedValue() : null;
  }

  // True when the content is not standalone; the exchange selection applies only then
  public boolean isStandaloneEnabled()
  {
    return !m_standalone;
  }

  public void setStandalone(boolean standalone)
  {
    m_standalone = standalone;
  }

  public abstract Tab getUnderlying();

  /** The settings panel of the tab: by default the volatility period (daily or annual) choice. */
  public VolatilityPeriodPanel createSettings(Tab container) { return new VolatilityPeriodPanel<Tab>() { }; }

  /** The component drawing the tab's chart: by default the view of its presenter. */
  public javax.swing.JComponent createRenderer(Tab container)
  {
    // Needs the container's model to be set, because the view is taken from it.
    return container.getModel().getView();
  }

  public abstract FinancialsPeriod createChartModel();

  @Override
  public void activate(int ctx, ActivatableContainer parentContainer)
  {
    // When the lab is available, the settings tool opens the content in the parent container and
    // this method does not mark it active; otherwise it only marks the content active.
    if (isLabEnabled())
    {
      getSettingsProvider().openContent(parentContainer, this);
      return;
    }
    setActive(true);
  }
  protected boolean isLabEnabled(){
    return ShowVolatilityLabAction.isAvailable();
  }

  public boolean updateQuoteElement(Contract2 contract)
  {
    // NONE clears a stored quote and reports a change; if nothing was stored it reports no change.
    if (Contract2.isNone(contract)){
      if (getContract() != null) {
        setContract((ArQuoteElements)null);
        return true;
      }
      return false;
    }

    // The comparison is by reference, so a distinct but equal Contract2 object still replaces the
    // list with a new one-element list.
    if (contract != getQuoteType())
    {
      ArQuoteElements quotes = new ArQuoteElements();
      quotes.add(QuoteElement.create(contract));
      setContract(quotes);
      return true;
    }
    return false;
  }

  public Contract2 getQuoteType()
  {
    // A null or empty list gives NONE; otherwise the first element's contract is returned.
    ArQuoteElements contract = getContract();
    if (contract == null) return Contract2.NONE;

    if (!contract.isEmpty()) {
      return contract.get(0).getContract();
    }
    return Contract2.NONE;
  }

  @Override
  public void refresh()
  {
  }

  protected final boolean applyToExpirySettings(ContractInfoSimple contract)
  {
    // True when at least one expiry setting exists and received the contract, whether or not
    // applying it changed anything.
    boolean modified = false;
    OptionExpiresSetting expSettings = getOptionExpiresSetting();
    if (expSettings != null) {
      expSettings.applyContract(contract);
      modified = true;
    }

    SoloExpirySetting expiryDataSettings = getSoloExpirySetting();
    if (expiryDataSettings != null)
    {
      expiryDataSettings.applyContract(contract);
      modified = true;
    }

    return modified;
  }

  protected final boolean updateQuotes(List<Contract2> contracts)
  {
    boolean updated = false;
    // The whole list becomes the benchmark, and true is returned whenever the subclass is a
    // DefinitionSource, even for an empty list.
    if ((this instanceof DefinitionSource)) {
      ((DefinitionSource)this).getQuoteSettings().setBenchmark(contracts);
      updated = true;
    }
    return updated;
  }

  public final boolean mergeSettings(VolatilityLabContent tab)
  {
    // Values flow from tab into this content only. The result is true if any group changed, so a
    // caller can tell whether anything needs to be redrawn or saved.
    boolean modified = false;

    SoloExpirySetting expiryDataSettings1 = getSoloExpirySetting();
    SoloExpirySetting expiryDataSettings2 = tab.getSoloExpirySetting();
    if ((expiryDataSettings1 != null) && (expiryDataSettings2 != null))
    {
      boolean scaleChanged = expiryDataSettings1.updateFrom(expiryDataSettings2);
      modified |= scaleChanged;
    }

    if ((this instanceof HasExpiry) && (tab instanceof HasExpiry))
    {
      String oid = ((HasExpiry)this).getExpiry();
      String tid = ((HasExpiry)tab).getExpiry();

      // Expiry and period are compared before setting, so an equal value does not count as a
      // change; the other groups rely on what updateFrom returns.
      if (!StringUtils.equal(oid, tid))
      {
        ((HasExpiry)this).setExpiry(tid);
        modified = true;
      }
    }
    if ((this instanceof holidaysKey) && (tab instanceof holidaysKey))
    {
      TimePeriod oid = ((holidaysKey)this).getPeriod();
      TimePeriod tid = ((holidaysKey)tab).getPeriod();

      if (!StringUtils.equal(oid, tid))
      {
        ((holidaysKey)this).setPeriod(tid);
        modified = true;
      }
    }
    if ((this instanceof eventDescriptionFieldKey) && (tab instanceof eventDescriptionFieldKey))
    {
      boolean scaleChanged = ((eventDescriptionFieldKey)this).getStrikeSelection().updateFrom(((eventDescriptionFieldKey)tab).getStrikeSelection());
      modified |= scaleChanged;
    }
    if ((this instanceof DefinitionSource) && (tab instanceof DefinitionSource))
    {
      boolean scaleChanged = ((DefinitionSource)this).getQuoteSettings().updateFrom(((DefinitionSource)tab).getQuoteSettings());
      modified |= scaleChanged;
    }
    if ((this instanceof ButtonActionHandler) && (tab instanceof ButtonActionHandler))
    {
      boolean scaleChanged = ((ButtonActionHandler)this).getSetting().updateFrom(((ButtonActionHandler)tab).getSetting());
      modified |= scaleChanged;
    }
    if ((this instanceof expirationKey) && (tab instanceof expirationKey))
    {
      boolean scaleChanged = ((expirationKey)this).getExpiresSetting().updateFrom(((expirationKey)tab).getExpiresSetting());
      modified |= scaleChanged;
    }
    if ((this instanceof NameMatchPredicate) && (tab instanceof NameMatchPredicate))
    {
      boolean scaleChanged = ((NameMatchPredicate)this).getStrikeSetting().updateFrom(((NameMatchPredicate)tab).getStrikeSetting());
      modified |= scaleChanged;
    }
    if ((this instanceof AccessPredicate) && (tab instanceof AccessPredicate))
    {
      boolean scaleChanged = ((AccessPredicate)this).updateFrom((AccessPredicate)tab);
      modified |= scaleChanged;
    }
    // The exchange selection is merged only when neither content is standalone, because its getter
    // returns null for a standalone content.
    if (isStandaloneEnabled() && tab.isStandaloneEnabled())
    {
      boolean scaleChanged = getExchangeSelectionSetting().updateFrom(tab.getExchangeSelectionSetting());
      modified |= scaleChanged;
    }
    return modified;
  }

  public final VolatilityLabTool getSettingsProvider()
  {
    // The tool is looked up from the session on every call; nothing is cached here.
    return session().getTool(VolatilityLabTool.class);
  }

  @Override
  public ContentCopySettings getCopySettings()
  {
    return ContentCopySettings.create(getSettingsProvider(), isLabEnabled());
  }

  @Override
  public void resetState()
  {
    ExchangeSelectionSetting selection = m_exchangeSelectionSetting;
    // Keeps the reset from failing on a missing selection; the selection is reset before the
    // superclass resets its own state.
    if (selection == null) {
      m_exchangeSelectionSetting = new ExchangeSelectionSetting();
    }
    selection = m_exchangeSelectionSetting;
    selection.reset();

    super.resetState();
  }

  @Override
  public String getLastTradingDate()
  {
    Contract2 contract = getQuoteType();
    CalendarDate date = CalendarDate.now(session());
    if (!Contract2.isNone(contract)) {
      TradingHours hours = session().getServices().getTradingHoursCache().get(contract);
      // Today's range is used if it is open. Otherwise the ranges from getDays(false, true) are
      // scanned from the end, so the last open range in that list wins. With no open range, no
      // hours or a NONE contract, the calendar fallback below is used.
      if ((hours != null) && (!hours.isEmpty())) {
        DayRange range = hours.getToday();
        if (range.isOpen()) {
          return range.getDateString();
        }
        List<DayRange> ranges = hours.getDays(false, true);
        for (int i = ranges.size() - 1; i >= 0; i--) {
          range = ranges.get(i);
          if (range.isOpen()) {
            return range.getDateString();
          }
        }
      }
    }

    // Weekend days step back to the preceding weekday
    int day = date.get(7);
    // Case 1 steps back two days and case 7 one day; any other value keeps the current date.
    switch (day) {
    case 1:
      date.addDays(-2);
      break;
    case 7:
      date.addDays(-1);
      break;
    default:
      break;
    }

    return date.format();
  }
}
