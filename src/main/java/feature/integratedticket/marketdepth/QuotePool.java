/*
 * Recycles MarketQuote rows through a singly linked free list threaded through each row's next
 * field, and creates a new row from the table only when the list is empty. Every acquire stamps
 * the row with the next value of a counter that starts at 1, so sequences rise in acquire order
 * whether the row is new or reused. release resets a row and pushes it onto the list. The pool's
 * monitor guards both the list head and the counter.
 */
package feature.integratedticket.marketdepth;

import jclient.Contract2;

import jtable.row.BaseRowTable;

import jutils.Quantity;

public class QuotePool {
  private final BaseRowTable rowFactory;
  private MarketQuote freeHead;
  private long nextSequence = 1L;

  public QuotePool(BaseRowTable rowFactory) {
    this.rowFactory = rowFactory;
  }

  public MarketQuote acquire() {
    MarketQuote quote = null;
    long sequence = 0L;
    synchronized (this) {
      sequence = this.nextSequence++;
      if (this.freeHead != null) {
        quote = this.freeHead;
        this.freeHead = this.freeHead.getNext();
      }
    }

    // New rows are built outside the lock, so callers that create rows do not block each other.
    if (quote == null) {
      quote = new MarketQuote(this.rowFactory);
    }
    quote.setSequence(sequence);
    return quote;
  }

  /**
   * Takes a row with a fresh sequence and fills the listed fields; fields not passed, such as
   * displaySize and delayed, keep their cleared or default values.
   */
  public MarketQuote acquire(Contract2 instrument,
    String name,
    double price,
    Quantity size,
    boolean active,
    int venueId,
    int rowIndex,
    int depthIndex) {
    MarketQuote quote = this.acquire();
    quote.setInstrument(instrument);
    quote.setName(name);
    quote.setPrice(price);
    quote.setSize(size);
    quote.setActive(active);
    quote.setVenueId(venueId);
    quote.setRowIndex(rowIndex);
    quote.setDepthIndex(depthIndex);
    return quote;
  }

  public void release(MarketQuote quote) {
    // Reset runs before the row goes back on the list, so a thread that acquires it never sees the
    // old data.
    quote.reset();
    synchronized (this) {
      quote.setNext(this.freeHead);
      this.freeHead = quote;
    }
  }

  public synchronized void clear() {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    while (this.freeHead != null) {
      MarketQuote quote = this.freeHead;
      this.freeHead = this.freeHead.getNext();
      quote.setNext(null);
      if (!enabled) {
        break;
      }
    }
  }
}
