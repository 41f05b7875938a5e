package veldaren.wintab;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import jsecdef.ContractLookupListener;

import belvalio.chart.ChartData;
import belvalio.chart.MultiContractChartData;
import belvalio.chart.SingleContractChartData;

/**
 * Receives the contracts found by a contract lookup and forwards them to the tab's model. A chart model gets
 * them as chart data; any other model gets the first contract, on the event dispatch thread when the desktop
 * checks contracts first.
 */
class WintabInstrumentListener implements ContractLookupListener {
   /**
    * The lookup that created this listener is kept so each result goes to the model and desktop of
    * the current panel.
    */
   final ContractSearcher controller;

   private WintabInstrumentListener(ContractSearcher controller) {
      this.controller = controller;
   }

   @Override
   public void onLookupFailed(String msg) {
      ContractSearcher.getLogger().info("Unable to set ec in wintab: {}", msg);
   }

   @Override
   public void onContractsFound(Contract2[] instruments) {
      // A null or empty lookup result leaves the model unchanged.
      if (instruments == null || instruments.length <= 0)
         return;
      ContractModel panel = controller.getPanel();
      if (panel instanceof FinancialsPeriod) {
         // One contract becomes single chart data and two or more become multi-contract chart
         // data; for example, 3 found contracts reach the chart together.
         ChartData wcd = instruments.length == 1 ? new SingleContractChartData(instruments[0]) : new MultiContractChartData(instruments);
         ((FinancialsPeriod)panel).setChartData(wcd);
         return;
      }
      Contract2 first = instruments[0];
      // Only the first contract is used. With a ContractAcceptingContent desktop it is delivered later on the
      // event dispatch thread, after the desktop has checked it.
      if (ContractSearcher.facadeOf(controller) instanceof ContractAcceptingContent) {
         SwingUtilities.invokeLater(new InstrumentDispatchTask(this, first, panel));
      } else {
         panel.setContract(first);
      }
   }

   /**
    * The source argument is not kept.
    */
   WintabInstrumentListener(ContractSearcher controller, WintabPlaceholder source) {
      this(controller);
   }
}
