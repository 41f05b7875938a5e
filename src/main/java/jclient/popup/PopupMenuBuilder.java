/*
 * Builds the tools section of a portfolio popup menu, keeps its items' enabled and visible state
 * in step with the contract the menu is shown for, and adds selector entries for it. addItems must
 * run first: it creates the items and stores the ones that later change, and outside
 * FINANCIAL_DATA mode it puts them under a MenuGroup header added to the popup, remembering where
 * the header went. In FINANCIAL_DATA mode the items go straight into the popup and the header
 * stays null. updateItemStates then works on the stored fields, skipping any that addItems left
 * null, and detaches or restores the header as the contract's column filter changes.
 * addSelectorItems places its entries under the header when there is one, otherwise under the
 * popup itself.
 */
package jclient.popup;

import feature.benchmarker.Benchmarker;
import feature.benchmarker.ShowBenchmarkerSidecarAction;
import feature.calendars.unified.ShowUnifiedCalendarAction;
import feature.calendars.webapp.ShowCalendarWebappAction;
import feature.mutualfundcomparison.ShowMutualFundComparisonAction;
import feature.performance.ShowPerformanceDetailsAction;
import feature.reuters2.fundamentals.ShowReuters2FundamentalsAction;
import feature.selector.SelectorBuilder;
import feature.selector.SelectorCategory;
import feature.selector.SelectorHelper;
import feature.slbrates.ShowSlbRatesToolAction;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

import pelbetec.ComplexAction;
import pelbetec.HotkeyMgr;
import pelbetec.PriceHistoryAction;
import pelbetec.SetAlarmAction;
import pelbetec.ShowAdvancedQuoteDetailsAction;
import pelbetec.ShowArbitrageMeterAction;
import pelbetec.ShowCompanyCalendarAction;
import pelbetec.ShowEtfAlternatives;
import pelbetec.ShowFundamentalsAction;
import pelbetec.ShowHedgeFinder;
import pelbetec.ShowMarketSignalsWindowAction;
import pelbetec.ShowNewsInternallyAction;
import pelbetec.ShowQuoteDetailsAction;
import pelbetec.ShowResearchNewsWindowAction;
import pelbetec.ShowSocialSentimentWindowAction;
import pelbetec.ShowTearSheetAction;
import pelbetec.TimeAndSalesAction;
import pelbetec.selection.HotkeySelection;

import veldaren.MenuGroup;
import veldaren.MenuGroupHelper;

import trader.alert.action.ShowOrNewAlertHotkey;
import trader.common.tag.Tags;

public class PopupMenuBuilder implements SeriesEntry {

  private MenuGroup sectionHeader;
  private JMenuItem quoteDetailsItem;
  private JMenuItem advancedQuoteItem;
  private JMenuItem fundamentalsItem;
  private JMenuItem reuters2FundamentalsItem;
  private JMenuItem benchmarkerItem;

  private JMenuItem newsItem;
  private JMenuItem marketSignalsItem;
  private JMenuItem socialSentimentItem;
  private JMenuItem researchNewsItem;

  /**
   * Popup index read just before the header is added, used to put the header back in the same slot
   * after it was removed; -1 while no header exists.
   */
  private int insertIndex = -1;
  /**
   * True while the header is detached from the popup because the last contract was inactive; with
   * the insert index it keeps removal and restore from happening twice in a row.
   */
  boolean removedFromMenu = false;

  private static ClientContext getApplication() {
    return ClientContext.getInstance();
  }

  private static ApplicationMode getApplicationMode() {
    return getApplication().getApplicationMode();
  }

  @Override
  public void addItems(PortfolioPopupMenu ppm, HotkeyMgr hotkeyMgr) {
    MenuContainer parent;

    if (getApplicationMode() == ApplicationMode.FINANCIAL_DATA) {
      parent = ppm;
    }
    else {
      sectionHeader = new MenuGroup(Tags.TOOLS_SECTION);
      // Read before ppm.add so it names the slot the header is given on restore, not the one after
      // it.
      this.insertIndex = ppm.getInsertIndex();
      ppm.add(sectionHeader);
      parent = sectionHeader;
    }

    quoteDetailsItem = ShowQuoteDetailsAction.INSTANCE.createMenuItem(hotkeyMgr);
    
    // The field keeps the reference passed to withCategory, and that reference is what
    // updateItemStates enables and shows or hides.
    parent.add(DataSource.withCategory(quoteDetailsItem, SelectorCategory.QUOTE_DETAILS));

    if (ppm.getSettings().canShowPerformanceDetails()) {
      parent.add(ShowPerformanceDetailsAction.INSTANCE.createMenuItem(hotkeyMgr));
    }

    advancedQuoteItem = ShowAdvancedQuoteDetailsAction.INSTANCE.createMenuItem(hotkeyMgr);
    parent.add(DataSource.withCategory(advancedQuoteItem, SelectorCategory.QUOTE_DETAILS));

    if (Benchmarker.isEnabled(ppm.getSettings())) {
      benchmarkerItem = ShowBenchmarkerSidecarAction.INSTANCE.createMenuItem(hotkeyMgr);
      parent.add(benchmarkerItem);
    }
    
    parent.add(TimeAndSalesAction.INSTANCE.createMenuItem(hotkeyMgr));
    
    parent.add(ComplexAction.INSTANCE.createMenuItem(hotkeyMgr));
    
    parent.add(PriceHistoryAction.INSTANCE.createMenuItem(hotkeyMgr));
    
    if (ShowArbitrageMeterAction.isAvailable()) {
      parent.add(ShowArbitrageMeterAction.INSTANCE.createMenuItem(hotkeyMgr));
    }

    // Both items are kept in fields because updateItemStates shows or hides them on the news
    // permission.
    newsItem = ShowNewsInternallyAction.INSTANCE.createMenuItem(hotkeyMgr);
    marketSignalsItem = ShowMarketSignalsWindowAction.INSTANCE.createMenuItem(hotkeyMgr);
    parent.add(newsItem);
    parent.add(marketSignalsItem);

    // When this action is unavailable the field stays null and updateItemStates skips it; the same
    // availability test also decides below whether the older fundamentals item is added.
    if (ShowReuters2FundamentalsAction.isAvailable()) {
      reuters2FundamentalsItem = ShowReuters2FundamentalsAction.INSTANCE.createMenuItem(hotkeyMgr);
      parent.add(reuters2FundamentalsItem);
    }

    socialSentimentItem = ShowSocialSentimentWindowAction.INSTANCE.createMenuItem(hotkeyMgr);
    parent.add(socialSentimentItem);

    if (ShowMutualFundComparisonAction.isAvailable()) {
      parent.add(ShowMutualFundComparisonAction.INSTANCE.createMenuItem(hotkeyMgr));
    }

    parent.add(ShowEtfAlternatives.INSTANCE.createMenuItem(hotkeyMgr, Tags.ETF_ALTERNATIVES));

    parent.add(ShowHedgeFinder.INSTANCE.createMenuItem(hotkeyMgr, Tags.HEDGE_FINDER));

    parent.add(ShowTearSheetAction.INSTANCE.createMenuItem(hotkeyMgr, Tags.TEAR_SHEET));

    parent.add(ShowOrNewAlertHotkey.INSTANCE.createMenuItem(hotkeyMgr));

    // The alarm item is left out when the menu's settings turn analyst actions on.
    if ( !ppm.getSettings().isAnalystActions()) {
      parent.add(SetAlarmAction.INSTANCE.createMenuItem(hotkeyMgr, Tags.ALARM));
    }

    parent.add(ShowCompanyCalendarAction.INSTANCE.createMenuItem(hotkeyMgr));

    // either the webapp calendar or the unified calendar is offered
    boolean showWebappCalendar = getApplication().getPermissions().isCalendarWebappEnabled();
    // Exactly one of the two calendar items is added, chosen by the calendar webapp permission.
    if (showWebappCalendar) {
      parent.add(ShowCalendarWebappAction.INSTANCE.createMenuItem(hotkeyMgr));
    }
    else {
      parent.add(ShowUnifiedCalendarAction.INSTANCE.createMenuItem(hotkeyMgr));
    }

    // Example: with fundamentals enabled and the Reuters2 action available, this test fails,
    // fundamentalsItem stays null and only the Reuters2 entry is offered.
    if (getApplication().isFundamentalsEnabled() && !ShowReuters2FundamentalsAction.isAvailable()) {
      fundamentalsItem = ShowFundamentalsAction.INSTANCE.createMenuItem(hotkeyMgr);
      parent.add(DataSource.withCategory(fundamentalsItem, SelectorCategory.FUNDAMENTALS));
    }

    researchNewsItem = ShowResearchNewsWindowAction.INSTANCE.createMenuItem(hotkeyMgr, Tags.RESEARCH_NEWS);
    parent.add(researchNewsItem);

    // This research item is not kept in a field, so updateItemStates never changes its state.
    parent.add(DataSource.withCategory(getApplication().getFeatureManager().getResearchFeature().getAction().createMenuItem(),
                            SelectorCategory.RESEARCH));

    parent.add(ShowSlbRatesToolAction.INSTANCE.createMenuItem(hotkeyMgr));
    
  }

  @Override
  public void updateItemStates(PortfolioPopupMenu ppm, Contract2 contract,
                               HotkeySelection hotkeySelection) {
    // isActive calls getColumnFilter on the contract, so contract must be non-null here even
    // though later checks go through Contract2.isUndefined.
    boolean active = isActive(contract);

    // A header exists only when addItems ran outside FINANCIAL_DATA mode.
    if (sectionHeader != null) {
      sectionHeader.setEnabled(active);
      sectionHeader.setVisible(active);
      // Example: an inactive contract detaches the header and sets the flag; the next active
      // contract re-adds it at insertIndex and clears the flag, while repeated calls with the same
      // activity leave membership as it is.
      if (active && removedFromMenu) {
        // restore it back
        ppm.add(sectionHeader, this.insertIndex);
        removedFromMenu = false;
      }
      if (!active && !removedFromMenu) {
        ppm.remove(sectionHeader);
        removedFromMenu = true;
      }
      // Packed after the header's membership or visibility changes so the popup's size matches its
      // contents.
      ppm.pack();
    }

    // Quote details need a defined contract that the market data manager's quote details filter
    // accepts; otherwise the item is hidden, not just disabled.
    if (quoteDetailsItem != null) {
      boolean enabled = !Contract2.isUndefined(contract) &&
          getApplication().getMarketDataManager().getQuoteDetailsFilter().accepts(contract);
      quoteDetailsItem.setEnabled(enabled);
      quoteDetailsItem.setVisible(enabled);
    }
    // Same pattern as quote details, with coverage taken from the fundamentals coverage data.
    if (fundamentalsItem != null) {
      boolean enabled = !Contract2.isUndefined(contract) &&
          getApplication().getFundamentals().getCoverage().covers(contract);
      fundamentalsItem.setEnabled(enabled);
      fundamentalsItem.setVisible(enabled);
    }
    
    if (sectionHeader != null) {
      // Runs after the quote details and fundamentals items are toggled, but before the Reuters2,
      // news and research items below.
      MenuGroupHelper.refresh(sectionHeader);
    }

    if (reuters2FundamentalsItem != null) {
      // Only enabled or disabled; unlike the other items it stays visible.
      boolean enabled = ShowReuters2FundamentalsAction.isEnabledFor(contract);
      reuters2FundamentalsItem.setEnabled(enabled);
    }

    // Missing permissions count as news being off, which hides the three news-driven items that
    // follow.
    boolean newsEnabled = getApplication().getPermissions() == null ? false :
        getApplication().getPermissions().isNewsEnabled();

    if (newsItem != null) {
      newsItem.setEnabled(newsEnabled);
      newsItem.setVisible(newsEnabled);
    }

    if (marketSignalsItem != null) {
      marketSignalsItem.setEnabled(newsEnabled);
      marketSignalsItem.setVisible(newsEnabled);
    }

    if (socialSentimentItem != null) {
      socialSentimentItem.setEnabled(newsEnabled);
      socialSentimentItem.setVisible(newsEnabled);
    }

    // A null research news item ends the method here; as this is the last step nothing else is
    // skipped.
    boolean enabled = !ShowResearchNewsWindowAction.isDisabled();
    if (researchNewsItem == null) {
      return;
    }
    researchNewsItem.setEnabled(enabled);
    researchNewsItem.setVisible(enabled);
  }

  private boolean isActive(Contract2 contract) {
    // Any column filter other than INACTIVE counts as active.
    return (contract.getColumnFilter() != ColumnFilter.INACTIVE);
  }

  @Override
  public void addSelectorItems(PortfolioPopupMenu ppm,
                               SelectorBuilder selectorBuilder,
                               SelectorHelper selectorHelper) {
    boolean hasSectionHeader = sectionHeader != null && true;
    // With a header the entries go under it; without one they go straight into the popup.
    MenuElement parent = hasSectionHeader ? sectionHeader : ppm;

    // Once the header is registered with the selector builder the method returns without adding
    // anything; with no header there is no such check and every call reaches the addItem calls.
    if (hasSectionHeader && selectorBuilder.isRegistered(sectionHeader) && true) {
      return;
    }
    // Twenty entries are added in a fixed order; several share a category, such as the two quote
    // details entries and the three horizon entries.
    selectorBuilder.addItem(parent, Tags.LAST_TRADE,
                      SelectorCategory.LAST_TRADE);
    selectorBuilder.addItem(parent, Tags.ASK_BID,
                      SelectorCategory.ASK_BID);
    selectorBuilder.addItem(parent, Tags.MID_POINT,
                      SelectorCategory.MID_POINT);
    selectorBuilder.addItem(parent, Tags.CONTRACT_DETAILS,
                      SelectorCategory.QUOTE_DETAILS);
    selectorBuilder.addItem(parent, Tags.ADVANCED_QUOTE,
                      SelectorCategory.QUOTE_DETAILS);
    selectorBuilder.addItem(parent, Tags.HORIZON_FAST,
                      SelectorCategory.HORIZON);
    selectorBuilder.addItem(parent, Tags.HORIZON_MED,
                      SelectorCategory.HORIZON);
    selectorBuilder.addItem(parent, Tags.HORIZON_LONG,
                      SelectorCategory.HORIZON);
    selectorBuilder.addItem(parent, Tags.TIME_AND_SALES,
                      SelectorCategory.TIME_AND_SALES);
    selectorBuilder.addItem(parent, Tags.COMPLEX_ORDERS,
                      SelectorCategory.COMPLEX_ORDERS);
    selectorBuilder.addItem(parent, Tags.ALARM,
                      SelectorCategory.ALARM);
    selectorBuilder.addItem(parent, Tags.NEWS,
                      SelectorCategory.NEWS);
    selectorBuilder.addItem(parent, Tags.ETF_ALTERNATIVES,
                      SelectorCategory.ETF_ALTERNATIVES);
    selectorBuilder.addItem(parent, Tags.HEDGE_FINDER,
                      SelectorCategory.HEDGE_FINDER);
    selectorBuilder.addItem(parent, Tags.RESEARCH,
                      SelectorCategory.RESEARCH);
    selectorBuilder.addItem(parent, Tags.SP_INDEX_MEMBERS,
                      SelectorCategory.SP_INDEX_MEMBERS);
    selectorBuilder.addItem(parent, Tags.HEDGING,
                      SelectorCategory.HEDGING);
    selectorBuilder.addItem(parent, Tags.FETCH_FINANCIAL_ADVISORS,
                      SelectorCategory.FINANCIAL_ADVISORS);
    selectorBuilder.addItem(parent, Tags.INSTIRPTIONS_FUNDS_INVEST,
                      SelectorCategory.FUNDS);
    selectorBuilder.addItem(parent, Tags.CONTRACT_FUNDAMENTALS,
                      SelectorCategory.CONTRACT_FUNDAMENTALS);

    // Only the header is attached to the selector helper; with no header nothing is attached here.
    if (hasSectionHeader) {
      selectorBuilder.attach(parent,
                                          selectorHelper);
    }

  }

  @Override
  public void dispose() {

  }

}
