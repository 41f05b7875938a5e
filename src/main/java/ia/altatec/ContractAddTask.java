/*
 * Takes the first entry of an OrderBatch and turns it into a contract through the client's
 * contract factory. It adds that contract's quote element to the selected elements of the dialog
 * in the callback's a field, then applies the contract to that dialog.
 */
package ia.altatec;

import jclient.ClientContext;
import jclient.Contract2;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import trader.configuration.data.QuoteElement;

class ContractAddTask implements Runnable {
  final OptModCallback host;
  final OrderBatch contracts;

  ContractAddTask(OptModCallback host, OrderBatch contracts) {
    this.host = host;
    this.contracts = contracts;
  }

  @Override
  public void run () {
    // An empty batch does nothing, and entries after the first are ignored.
    if (contracts.size() <= 0) return;

    DerivativeCacheEntry entry = contracts.get(0);
    Contract2 contract = ClientContext.getInstance().getContractFactory().create(entry);
    AltaTecDialog.getSelectedElements(host.a)
        .add(QuoteElement.a(contract));
    AltaTecDialog.applyContractTo(host.a, contract);
  }
}
