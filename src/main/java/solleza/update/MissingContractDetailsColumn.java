package solleza.update;

import jclient.Contract2;

/**
 * The collector used where a chart has no contract: its owner is a dummy contract, so it never
 * subscribes and its volume stays zero.
 */
class MissingContractDetailsColumn extends VolumeDataCollector {

  MissingContractDetailsColumn(Contract2 owner) {
    super(owner);
  }
}
