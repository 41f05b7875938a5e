/*
 * Holds a blotter order's fields and writes them as FIX tag/value pairs of the BLOTTER_ORDER
 * message type, with every field blocked from standard rendering. Setters fill the order, and
 * encode(StringBuilder) then writes the order id, quantity, price, venue, note, destination, quote
 * date, optional extended attributes, comment, status and legs. The StringBuffer overload only
 * logs an error. In live mode legs are written in leg-number order.
 */
package feature.blotter;

import norrivio.Attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import jfix.FixMessageType;
import jfix.FixOrderId;
import jfix.TypedFixMessage;

import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FixBlotterOrder extends TypedFixMessage {

  private static final Logger LOGGER = LogManager.getLogger(FixBlotterOrder.class);

  private FixOrderId clOrdId;
  private int lastQty;
  private double lastPx;
  private String venue;
  private String exDestination;
  private CalendarDate quote;
  private String note;
  private String comment;
  /**
   * Sent as tag 20 outside simulated mode; it stays 0 unless setStatusCode is called.
   */
  private int statusCode = 0;
  private ArrayList<? extends BlotterLeg> legs;

  /**
   * Created with each order; callers fill it through getAttributes, and tags 8340 and 8341 go out
   * only when both its extended code and identifier are set.
   */
  private Attributes attributes = new Attributes();

  /**
   * Block all fields from standard rendering.
   */
  @Override
  public boolean isFieldBlocked(char tag) {
    return true;
  }

  FixOrderId getClOrdId() {
    return clOrdId;
  }

  public int getLastQty() {
    return lastQty;
  }

  public double getLastPx() {
    return lastPx;
  }

  String getVenue() {
    return venue;
  }

  String getExDestination() {
    return exDestination;
  }

  public CalendarDate getQuote() {
    return quote;
  }

  Attributes getAttributes() {
    return attributes;
  }

  public void setClOrdId(FixOrderId clOrdId) {
    this.clOrdId = clOrdId;
  }

  public void setLastQty(int lastQty) {
    this.lastQty = lastQty;
  }

  public void setLastPx(double lastPx) {
    this.lastPx = lastPx;
  }

  public void setVenue(String venue) {
    this.venue = venue;
  }

  public void setExDestination(String exDestination) {
    this.exDestination = exDestination;
  }

  public void setQuote(CalendarDate quote) {
    this.quote = quote;
  }

  public void setNote(String note) {
    this.note = note;
  }

  void setComment(String comment) {
    this.comment = comment;
  }

  void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public void setLegs(ArrayList<? extends BlotterLeg> legs) {
    this.legs = legs;
  }

  public FixBlotterOrder() {
    super(FixMessageType.BLOTTER_ORDER);
  }

  /**
   * Maps each leg number to the leg's position in the list.
   *
   * @return leg positions ordered by leg number
   */
  private Collection<Integer> sortedLegIndices() {
    final boolean LIVE_MODE = BlotterManager.isLiveMode();
    // TreeMap keys sort by leg number, so values() lists positions in ascending leg-number order;
    // for example, legs numbered 3, 1, 2 give positions 1, 2, 0. Outside live mode the loop stops
    // at once and the collection is empty.
    final TreeMap<Integer, Integer> map = new TreeMap<>();
    int i = 0;
    for (BlotterLeg leg : legs) {
      if (!LIVE_MODE) break;
      map.put(leg.getLegNumber(), i++);
    }
    return map.values();
  }

  @Override
  protected Appendable createBuffer() {
    return new StringBuilder(128);
  }

  @Override
  public void encode(StringBuffer sb) {
    // FixBlotterOrder only supports StringBuilder;
    LOGGER.error("Incorrect usage");
  }

  @Override
  public void encode(final StringBuilder sb) {
    final boolean SIMULATED_MODE = BlotterManager.isSimulated();

    // clOrdId and quote are dereferenced, so both must be set before encoding.
    appendTag(sb, 11, clOrdId.getValue());
    appendTag(sb, 32, lastQty);
    appendTag(sb, 31, lastPx);
    appendTag(sb, 6004, venue);
    appendTag(sb, 1, note);
    appendTag(sb, 207, exDestination);
    appendTag(sb, 100, exDestination);
    appendTag(sb, 6699, quote.toFixValue());
    if (!SIMULATED_MODE) {
      if (attributes.getExtendedCode() != null && attributes.getExtendedIdentifier() != null) {
        appendTag(sb, 8340, attributes.getExtendedIdentifier().getId());
        appendTag(sb, 8341, attributes.getExtendedCode().getCode());
      }
      appendTag(sb, 19, comment);
      appendTag(sb, 20, statusCode);
    }
    // Outside simulated mode, unset legs end the message with no leg count.
    if (!SIMULATED_MODE && legs == null)
      return;
    int numLegs = legs.size();
    // The leg count goes before the legs and is written even when it is 0.
    appendTag(sb, 6079, numLegs);
    if (numLegs > 0) {
      Iterator<Integer> i = sortedLegIndices().iterator();
      // Legs are written in leg-number order, or in list order when no sorted positions are
      // given (outside live mode). In simulated mode only the first one is written.
      for (int index = 0; index < numLegs; index++) {
        BlotterLeg leg = i.hasNext() ? legs.get(i.next()) : legs.get(index);
        BlotterLeg.encode(leg, sb);
        if (SIMULATED_MODE)
          break;
      }
    }
  }
}
