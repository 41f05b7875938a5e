/*
 * Lookup table from FYI tool keys to actions that open the matching tool, each taking a contract
 * and a tool URL. Keys are either an FYIToolIdKey built from an FYIFields$ToolId constant or an
 * FYIStringKey built from a string code, always with null as the second argument. Of the sixteen
 * entries, ten ignore both arguments, four pass the contract on and two append the URL to a web
 * app address.
 */
package feature.fyi;

import feature.bot.webui.ShowWebBotAction;
import feature.dividends.DividendsAction;
import feature.fyi.lib.communication.FYIFields$ToolId;
import feature.impact.ShowImpactDashboardAction;
import feature.journal.ui.ShowJournalAction;
import feature.layoutlib.LayoutLibrary;
import feature.livetv.ShowBBTVAction;
import feature.optionhedger.OptionHedgerLauncher;
import feature.optionhedger.OptionHedgerUtilities.TabableType;
import feature.probabilitylab.ProbabilityLab;
import feature.spreadscanner.ShowSpreadLabAction;
import feature.taxoptimizer.WebappLinks;
import feature.taxoptimizer.WebappLinkUtils.ClientType;

import investment.portfolio.ConfigurationFilter;

import java.util.HashMap;
import java.util.function.BiConsumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.page.PageActions;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import trader.common.tag.Tags;

final class FYIToolActions extends HashMap<FYIToolKey, BiConsumer<Contract2, String>> {
   /**
    * Filled once here; putting a key equal to one already present replaces that entry, and looking
    * up a key that was never added returns null, as with any HashMap.
    */
   FYIToolActions() {
      this.put(new FYIToolIdKey(FYIFields$ToolId.REBAL, null), FYIToolActions::openPositions);
      this.put(new FYIToolIdKey(FYIFields$ToolId.OET, null), FYIToolActions::openOrders);
      this.put(new FYIToolIdKey(FYIFields$ToolId.ORT, null), FYIToolActions::openRollover);
      this.put(new FYIToolIdKey(FYIFields$ToolId.DS, null), FYIToolActions::openDividends);
      this.put(new FYIToolIdKey(FYIFields$ToolId.REP, null), FYIToolActions::openReport);
      this.put(new FYIToolIdKey(FYIFields$ToolId.RSK, null), FYIToolActions::openPortfolio);
      this.put(new FYIToolIdKey(FYIFields$ToolId.PRL, null), FYIToolActions::openProbabilityLab);
      this.put(new FYIToolIdKey(FYIFields$ToolId.STL, null), FYIToolActions::openSpreadLab);
      // These four tools are keyed by a string code instead of a ToolId constant.
      this.put(new FYIStringKey("LLW", null), FYIToolActions::openLayoutLib);
      this.put(new FYIStringKey("IBOT", null), FYIToolActions::openWebBot);
      this.put(new FYIStringKey("TJ", null), FYIToolActions::openJournal);
      this.put(new FYIStringKey("IDB", null), FYIToolActions::openImpactDashboard);
      this.put(new FYIToolIdKey(FYIFields$ToolId.BBTV, null), FYIToolActions::openBbtv);
      this.put(new FYIToolIdKey(FYIFields$ToolId.IBOTTICKET, null), FYIToolActions::openIbotTicket);
      this.put(new FYIToolIdKey(FYIFields$ToolId.FYIFAQ, null), FYIToolActions::openFaq);
      this.put(new FYIToolIdKey(FYIFields$ToolId.BBTV_ASIA, null), FYIToolActions::openBbtvAsia);
   }

   /**
    * Same action as openBbtv but titled with the Asia tag; contract and URL are unused.
    */
   private static void openBbtvAsia(Contract2 contract, String toolUrl) {
      (new ShowBBTVAction(Tags.BBTV_ASIA_TITLE)).execute();
   }

   /**
    * The tool URL is appended as a path to the desktop FAQ address for the current web app
    * environment. The result is opened by the FAQ tool with a selection context of the unknown
    * window group.
    */
   private static void openFaq(Contract2 contract, String toolUrl) {
      FyiToolsHolder.getInstance().getTools().getFaqTool().openUrl(new SelectionContext(WindowGroup.GROUP_UNKNOWN), WebappLinks.appendPath(WebappLinks.getFaqUrl(ClientType.DESKTOP, WebappLinks.getEnvironment()).toString(), toolUrl));
   }

   /**
    * Built like openFaq, but on the IBOT ticket address and opened by the ticket tool.
    */
   private static void openIbotTicket(Contract2 contract, String toolUrl) {
      FyiToolsHolder.getInstance().getTools().getIbotTicketTool().openUrl(new SelectionContext(WindowGroup.GROUP_UNKNOWN), WebappLinks.appendPath(WebappLinks.getIbotTicketUrl(ClientType.DESKTOP, WebappLinks.getEnvironment()).toString(), toolUrl));
   }

   /**
    * Runs a fresh ShowBBTVAction with the standard title; contract and URL are unused.
    */
   private static void openBbtv(Contract2 contract, String toolUrl) {
      (new ShowBBTVAction(Tags.BBTV_TITLE)).execute();
   }

   private static void openImpactDashboard(Contract2 contract, String toolUrl) {
      ShowImpactDashboardAction.showIfAvailable(null);
   }

   private static void openJournal(Contract2 contract, String toolUrl) {
      (new ShowJournalAction()).execute();
   }

   private static void openWebBot(Contract2 contract, String toolUrl) {
      (new ShowWebBotAction()).showBot(null);
   }

   private static void openLayoutLib(Contract2 contract, String toolUrl) {
      LayoutLibrary.show();
   }

   /**
    * Only the contract is passed on; the URL is unused, as in openProbabilityLab.
    */
   private static void openSpreadLab(Contract2 contract, String toolUrl) {
      ShowSpreadLabAction.show(contract);
   }

   private static void openProbabilityLab(Contract2 contract, String toolUrl) {
      ProbabilityLab.open(contract);
   }

   /**
    * Shows the risk tool with ClientContext's default selection rather than the
    * SelectionContext.DEFAULT used by the other tools.
    */
   private static void openPortfolio(Contract2 contract, String toolUrl) {
      ConfigurationFilter filter = FyiToolsHolder.getInstance().getTools().getRiskTool();
      FyiToolsHolder.getInstance();
      filter.show(ClientContext.getDefaultSelection());
   }

   /**
    * The report tool is shown for the given contract with the default selection context.
    */
   private static void openReport(Contract2 contract, String toolUrl) {
      FyiToolsHolder.getInstance().getTools().getReportTool().show(contract, SelectionContext.DEFAULT);
   }

   private static void openDividends(Contract2 contract, String toolUrl) {
      // A new DividendsAction, built with null, is created on every call, and open receives the
      // contract and true.
      new DividendsAction(null).open(contract, true);
   }

   private static void openRollover(Contract2 contract, String toolUrl) {
      // Opens the option hedger with the rollover type and the default selection context.
      OptionHedgerLauncher.open(TabableType.ROLLOVER, SelectionContext.DEFAULT);
   }

   private static void openOrders(Contract2 contract, String toolUrl) {
      // The OET tool is shown with the default selection, as the rebalance tool is in
      // openPositions; contract and URL are unused.
      FyiToolsHolder.getInstance().getTools().getOetTool().show(SelectionContext.DEFAULT);
   }

   private static void openPositions(Contract2 contract, String toolUrl) {
      FyiToolsHolder.getInstance().getTools().getRebalanceTool().show(SelectionContext.DEFAULT);
   }
}
