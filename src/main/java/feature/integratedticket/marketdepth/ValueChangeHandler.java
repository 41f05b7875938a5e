/*
 * Server-message listener that, while secondaryOfferingsKey.controlKey() is non-null, passes
 * deep-book updates whose record key matches the depth's key to
 * secondaryOfferingsKey.handleDeepRecord, together with the update index.
 */
package feature.integratedticket.marketdepth;

import jclient.BaseRecord;
import jclient.DeepRecord;
import jclient.Contract2;
import jclient.ServerMessage;

class ValueChangeHandler implements ServerMessage {
  final Contract2 instrument;
  final secondaryOfferingsKey depth;

  ValueChangeHandler(secondaryOfferingsKey depth, Contract2 instrument) {
    this.depth = depth;
    this.instrument = instrument;
  }

  @Override
  public void onUpdate(BaseRecord record, Integer index) {
    if (secondaryOfferingsKey.controlKey() != null) {
      // The record is cast to DeepRecord without a check, and the index is passed on exactly as
      // received, including null.
      DeepRecord deepRecord = (DeepRecord) record;
      if (deepRecord.recordKey().sameAs(this.depth.depthKey())) {
        secondaryOfferingsKey.handleDeepRecord(this.depth, this.instrument, deepRecord, index);
      }
    }
  }
}
