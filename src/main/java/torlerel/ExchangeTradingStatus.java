/*
 * Holds one exchange trading status reading: a bit mask value, a timestamp and a status bit chosen
 * by index at construction. isHalted tests the mask against the masks _access$100 gives for
 * REGULATORY_HALT and VOLATILITY_HALT, and getHaltLabel turns the result into lowercase tag text
 * or an empty string.
 */
package torlerel;

import jutils.StringUtils;
import trader.common.tag.Tags;

public class ExchangeTradingStatus {

  private final int value;
  private final int timestamp;
  private final ExchangeTradingStatus$StatusBit statusBit;

  public ExchangeTradingStatus$StatusBit getStatusBit() {
    return statusBit;
  }

  public boolean hasStatusBit() {
    return statusBit != ExchangeTradingStatus$StatusBit.NONE;
  }

  public int getTimestamp() {
    return timestamp;
  }

  public ExchangeTradingStatus(int value, int timestamp, int index) {
    //@formatter:off
    this.value = value;
    this.timestamp = timestamp;
    ExchangeTradingStatus$StatusBit sb = ExchangeTradingStatus$StatusBit.NONE;
    
    // An index equal to NONE's own index is reported as an error and keeps NONE. An index that no
    // constant matches also keeps NONE, but without a report.
    if(index == ExchangeTradingStatus$StatusBit._access$000(ExchangeTradingStatus$StatusBit.NONE)) {
      StringUtils.error("Encountered StatusBit with index:" + index);
    } else {
      for(ExchangeTradingStatus$StatusBit b : ExchangeTradingStatus$StatusBit.values()) {
        if (index == ExchangeTradingStatus$StatusBit._access$000(b)) {
          sb = b;
          break;
        }
      }
    }
    statusBit = sb;
  }

  public boolean isHalted() {
    // Either halt bit set in value counts as halted; any other bits in the mask are ignored here.
    boolean haltedRegularly  = (value & ExchangeTradingStatus$StatusBit._access$100(ExchangeTradingStatus$StatusBit.REGULATORY_HALT))!=0 ;
    boolean haltedByVolatility  = (value & ExchangeTradingStatus$StatusBit._access$100(ExchangeTradingStatus$StatusBit.VOLATILITY_HALT))!=0;
    boolean halted  = haltedRegularly || haltedByVolatility;
    return halted;
  }

  public String getHaltLabel() {
    return isHalted() ? Tags.HALTED.text().toLowerCase() : "";
  }


  @Override
  public String toString() {
    String string = "ExchangeTradingStatus value=" + value
        + " timestamp=" + timestamp
        + " statusBit=" + statusBit
        ;
    return string;
  }

  //@formatter:on

}
