package feature.fyi;

import investment.portfolio.ConfigurationFilter;

/**
 * The desktop tools FYI links open, each kept once.
 */
final class FYITools {
   private final FYIWebTool faqTool = new FYIWebTool();
   private final FYIWebTool ibotTicketTool = new FYIWebTool();
   private final ConfigurationFilter riskTool = new ConfigurationFilter();
   private final FYIWindowTool reportTool = new FYIWindowTool("Reports");
   private final FYIWindowTool oetTool = new FYIWindowTool("Order_Entry_Tool");
   private final FYIWindowTool rebalanceTool = new FYIWindowTool("Rebalance");

   FYIWebTool getFaqTool() {
      return faqTool;
   }

   FYIWebTool getIbotTicketTool() {
      return ibotTicketTool;
   }

   /** The risk navigator: the portfolio analysis windows. */
   ConfigurationFilter getRiskTool() {
      return riskTool;
   }

   FYIWindowTool getReportTool() {
      return reportTool;
   }

   /** The order entry tool. */
   FYIWindowTool getOetTool() {
      return oetTool;
   }

   /** The rebalance (positions) tool. */
   FYIWindowTool getRebalanceTool() {
      return rebalanceTool;
   }
}
