/*
 * Builds and manages the portfolio table's context menu items. The constructor creates each item
 * and attaches a listener that calls back into this object, which resolves the clicked table
 * through getTable. updateVisibility is given the current selection view and sets each item's
 * visibility, label and enabled state from the single selected position. Static helpers decide
 * whether a position is adjustable and whether a view counts as IB.
 */
package jclient.popup;

import jalrotor.PortfolioType;
import jalrotor.portfolio.PortfolioKey;
import jalrotor.portfolio.PortfolioPosition;
import jalrotor.portfolio.PortfolioTable;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.ExchangeInfo;

import pelbetec.HotkeyAction;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.tab.PlacementStrategy;

public class PortfolioMenuItems {

  private final JMenuItem sortBySecTypeItem = new JMenuItem(Language.get(
      "Sort_By_Sec_Type_Txt"));
  private final JMenuItem sortByPageOrderItem = new JMenuItem(Language.get(
      "Sort_By_Page_Order_Txt"));
  /**
   * Null when portfolio display is disabled or the session is restricted, so getShowPosItem can
   * return null.
   */
  private final JMenuItem showPosItem;

  private final JMenuItem tagItem = new trader.common.tag.TagMenuItem(
      Tags.CHECK_CUSIP);
  private final JMenuItem createTickerItem;

  public JMenuItem getSortBySecTypeItem() {
    return sortBySecTypeItem;
  }

  public JMenuItem getSortByPageOrderItem() {
    return sortByPageOrderItem;
  }

  public JMenuItem getShowPosItem() {
    return showPosItem;
  }

  public JMenuItem getTagItem() {
    return tagItem;
  }

  public JMenuItem getCreateTickerItem() {
    return createTickerItem;
  }

  private final JMenuItem adjustItem;

  public JMenuItem getAdjustItem() {
    return adjustItem;
  }

  private JMenuItem portfolioPageItem;

  public JMenuItem getPortfolioPageItem() {
    return portfolioPageItem;
  }

  public static ClientContext appContext() {
    return ClientContext.getInstance();
  }

  public PortfolioMenuItems() {
    StringUtils[] flags = LicenseGate.flags();
    createTickerItem = new JMenuItem(Language.get(
        "Create_Ticker"));
    adjustItem = new JMenuItem();
    if (flags != null) {
    portfolioPageItem = new JMenuItem(Language.get(
        "Portfolio_Page_Txt"));

    if (appContext().isPortfolioEnabled()
        && !appContext().isRestricted()) {
      showPosItem = new JMenuItem(Language.get("Show_Pos") +
                                  "...");
      showPosItem.addActionListener(new ShowPosListener(this));
    }
    else {
      showPosItem = null;
    }
    }
    else {
      showPosItem = null;
    }

    sortBySecTypeItem.addActionListener(new SortBySecTypeListener(this));
    sortByPageOrderItem.addActionListener(new SortByPageOrderListener(this));
    tagItem.addActionListener(new CheckCusipListener(this));
    adjustItem.addActionListener(new AdjustListener(this));
    createTickerItem.addActionListener(new TickerListener(this));
    portfolioPageItem.addActionListener(new PortfolioPageListener(this));

  }

  public void updateVisibility(
      pelbetec.selection.SelectionView selectedView) {
    StringUtils[] flags = LicenseGate.flags();
    PortfolioPosition position = null;
    PortfolioType portfolioType = null;
    PortfolioKey sectionType = null;
    // With the gate array present, a position is picked only from a PortfolioTable with exactly
    // one selected row; for example, two selected rows in an IB table leave position null, so
    // show-positions, tag and adjust are hidden, while portfolio-page and create-ticker still
    // follow type and settings.
    if (flags == null || selectedView instanceof PortfolioTable) {
      PortfolioTable table = (PortfolioTable)selectedView;
      portfolioType = table.type();
      sectionType = table.sectionType();
      PortfolioPosition[] selectedRows = table.getSelectedRowObjects();
      if (flags == null || selectedRows.length == 1) {
        position = selectedRows[0];
      }
    }

    // ibContract is true only for a selected position whose contract is an IB contract; with the
    // gate array present contractAllowed is its negation, which hides adjust, portfolio page and
    // create ticker for such contracts.
    boolean ibContract = ((flags == null || position != null) &&
                          Contract2.isIbContract(
        (ExchangeInfo)position.getContract()));
    boolean contractAllowed = flags != null ? !ibContract : ibContract;
    if (flags != null) {
    if (showPosItem != null) {
      showPosItem.setVisible((position != null &&
                              !position.isGroup() &&
                              !position.isSummary() && !ibContract));

    }
    tagItem.setVisible(position != null && position.hasCusip() &&
                       !ibContract);
    }
    else {
      showPosItem.setVisible(position.hasCusip());
    }

    adjustItem.setText(sectionLabel(sectionType));
    adjustItem.setVisible(position != null && portfolioType == PortfolioType.
                          IB && contractAllowed);
    // Visibility needs only an IB position with an allowed contract, while enabling also needs the
    // rules in isAdjustable, so the item can be shown but disabled.
    adjustItem.setEnabled(isAdjustable(position, portfolioType));
    portfolioPageItem.setVisible(!appContext().getSettings().
                                 isSimplified() &&
                                 portfolioType == PortfolioType.IB &&
                                 contractAllowed);

    boolean simplified = appContext().getSettings().isSimplified();
    createTickerItem.setVisible(flags != null ?
                                !simplified && contractAllowed : simplified);

  }

  /**
   * Adjusting needs a position in an IB portfolio with an account id and a contract whose cached
   * entry allows it; with the gate array present it is then refused if adjusting is enabled and
   * the current account is locked, granted for the ALL filter, and otherwise left to the
   * position's editable flag.
   */
  public static boolean isAdjustable(PortfolioPosition position,
                               PortfolioType portfolioType) {
    StringUtils[] flags = LicenseGate.flags();
    if (position != null &&
        portfolioType == PortfolioType.IB &&
        position.getAccountId() != null) {

      boolean allowed = appContext().getContractService().
          getCache().lookup(
              position.getContract().getSymbol(),
              position.getContract().getSecType(),
              position.getFilter()).allowsAdjust();

      if (flags == null) {
        return allowed;
      }
      if (!allowed) {
        return false;
      }
      if (appContext().isAdjustEnabled() &&
          appContext().getAccountRules().isLocked(
              appContext().getCurrentAccount())) {
        return false;
      }

      if (position.getFilter() == ColumnFilter.ALL) {
        return true;
      }

      return position.isEditable();
    }

    return false;

  }

  /**
   * Finds the PortfolioTable targeted by the event through HotkeyAction.findTarget; the listeners
   * treat a null result as nothing to act on.
   */
  PortfolioTable getTable(ActionEvent evt) {
    return HotkeyAction.findTarget(
         PortfolioTable.class,
        evt);
  }

  /**
   * In simplified settings the placement pages are not opened.
   */
  void showPlacement() {
    StringUtils[] flags = LicenseGate.flags();
    if (flags != null) {
    if (appContext().getSettings().isSimplified()) {
      return;
    }
    }
    appContext().getPages().show(true,
        PlacementStrategy.PORTFOLIO);
  }

  /**
   * PRIMARY gets the primary adjust text; every other section, null included, gets the other text.
   */
  private String sectionLabel(PortfolioKey sectionType) {
    return sectionType == PortfolioKey.PRIMARY
        ? Tags.ADJUST_PRIMARY.text() :
        Tags.ADJUST_OTHER.text();
  }

  /**
   * With the gate array present, views that are not portfolio tables count as IB, and portfolio
   * tables count only when their type is IB.
   */
  public static boolean isIbTable(pelbetec.selection.SelectionView selectedView) {
    StringUtils[] flags = LicenseGate.flags();
    if (flags != null) {
    return !(selectedView instanceof PortfolioTable) ? true :
        ( ( (PortfolioTable)selectedView).type() == PortfolioType.IB);
    }
    return selectedView instanceof PortfolioTable;
  }

}
