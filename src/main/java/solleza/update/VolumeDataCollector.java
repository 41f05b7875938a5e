/*
 * Accumulates traded volume for one contract from record and tick updates. It uses the real-time
 * volume field once that field has shown an increase, and until then adds the sizes of last and
 * size updates.
 */
package solleza.update;

import torlerel.TorleRelType;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.InstrumentState;
import jclient.TickListener;
import jclient.record.RecordHandle;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

public class VolumeDataCollector implements UpdateListener, TickListener {

  public static final VolumeDataCollector DEFAULT = new MissingContractDetailsColumn(Contract2.DUMMY);

  private Quantity volume = Quantity.ZERO;
  /**
   * Long.MAX_VALUE means no baseline. subscribe resets it, so the first real-time reading after
   * subscribing only sets the baseline.
   */
  private long lastTime = Long.MAX_VALUE;
  private boolean hasRtVolume; 
  private final Contract2 owner;
  private boolean subscribed;
  private final RecordHandle listener = new ItemList(this);

  public VolumeDataCollector(Contract2 owner) {
    this.owner = owner;
  }
  
  public Quantity getVolume() {
    return volume;
  }
  
  public void resetVolume() {
    volume = Quantity.ZERO;
  }

  @Override
  public void subscribe() {
    // The subscribed flag keeps repeated calls from adding the listeners twice.
    if (!subscribed)
      if (!Contract2.isDummy(owner)) {
        owner.getRecord().addRecordListener(listener, 6);
        owner.getRecord().addTickListener(TorleRelType.VOLUME, this);
        lastTime = Long.MAX_VALUE;
        subscribed = true;
      }
  }
  
  @Override
  public void unsubscribe() {
    if (subscribed)
      if (!Contract2.isDummy(owner)) {
        owner.getRecord().removeRecordListener(listener);
        owner.getRecord().removeTickListener(TorleRelType.VOLUME, this);
        subscribed = false;
      }
  }

  void handleUpdate(RecordEvent s) {
    InstrumentState z = s instanceof InstrumentState ? (InstrumentState) s : owner.getRecord().getMarketData();
    long t = z.getRtVolume();
    if (t != Long.MAX_VALUE) {
      if (lastTime != Long.MAX_VALUE) {
        // Only increases count: readings 100 then 130 add 30, while a drop to 50 adds nothing but
        // becomes the new baseline.
        if (t > lastTime) {
          double deltaDeciSeconds = t - lastTime;
          // The first increase switches modes for good: volume already summed from sizes is
          // discarded, and nothing in this class clears hasRtVolume again.
          if (!hasRtVolume) {
            volume = Quantity.ZERO;
            hasRtVolume = true;
            StringUtils.log("VolumeDataCollector.update has RtVolumeUpdate");
          }
          volume = volume.addValue(deltaDeciSeconds, JtsDecimal.Precision.CHARTS_VOLUME);
        }
      }
      lastTime = t;
    }
    if (hasRtVolume)
      return;
    if (z.isLastUpdate() || z.isSizeUpdate())
      if (InstrumentState.isValidSize(z.getSize()))
        volume = volume.add(z.getSize());
  }
}
