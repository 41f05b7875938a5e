package veldaren.wintab;

import jclient.Contract2;

/**
 * Delivers a contract to a model if the desktop of the listener's controller accepts it.
 */
class InstrumentDispatchTask implements Runnable {
   final Contract2 instrument;
   final ContractModel model;
   final WintabInstrumentListener listener;

   InstrumentDispatchTask(WintabInstrumentListener listener, Contract2 instrument, ContractModel model) {
      this.listener = listener;
      this.instrument = instrument;
      this.model = model;
   }

   @Override
   public void run() {
      // The desktop is cast to ContractAcceptingContent when the task runs. A contract it does not accept is
      // dropped, and the model keeps its contract.
      if (!((ContractAcceptingContent)ContractSearcher.facadeOf(listener.controller)).accepts(instrument))
         return;
      model.setContract(instrument);
   }
}
