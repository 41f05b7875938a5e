package veldaren.wintab;

import jclient.Contract2;

import belvalio.chart.ChartData;
import belvalio.chart.ChartKey;

import veldaren.contract.AbstractSymbolField;
import veldaren.contract.ChartContractHandler;

class WintabChartContractHandler extends ChartContractHandler {
   final ContractComboController owner;

   WintabChartContractHandler(ContractComboController owner, AbstractSymbolField source) {
      super(source);
      this.owner = owner;
   }

   /**
    * Plain contracts are ignored; only chart data reaches the model.
    */
   @Override
   protected void handleContract(Contract2 contract) {
   }

   @Override
   protected void handleClear() {
      // nothing
   }

   @Override
   protected void handleChartData(ChartData cd) {
      Contract2 contract = toContract(cd);
      // A ContractAcceptingContent desktop may refuse the contract, and then nothing is set.
      if (ContractComboController.facadeOf(owner) instanceof ContractAcceptingContent) {
         if (!((ContractAcceptingContent)ContractComboController.facadeOf(owner)).accepts(contract))
            return;
      }
      // Chart models take the whole chart data. Any other model is cast to ContractModel and gets
      // the contract.
      if (ContractComboController.facadeOf(owner).getModel() instanceof FinancialsPeriod) {
         ((FinancialsPeriod)ContractComboController.facadeOf(owner).getModel()).setChartData(cd);
         return;
      }
      ((ContractModel)ContractComboController.facadeOf(owner).getModel()).setContract(contract);
   }

   /**
    * Returns the contract held by the chart data, or the empty contract when there is no chart data.
    */
   private Contract2 toContract(ChartData cd) {
      // Without chart data the empty contract is used.
      return cd == null ? Contract2.EMPTY :
              (Contract2)cd.get(ChartKey.CONTRACT);
   }
}
