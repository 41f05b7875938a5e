/*
 * Sort key for entries by time then symbol, plus BEFORE and AFTER ranked bound keys from
 * beforeDate and afterDate that bracket a day at its lower and upper time bounds.
 */
package talrenex.history;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;

import jfix.FixOrderStatusRequest;

final class EntryTimeKey implements Comparable<EntryTimeKey> {

  private static final int     BEFORE    = -1;
  private static final int     AFTER     =  1;

  private final LocalDateTime  time;
  private final String         symbol;
  private final int            rank;

  public LocalDateTime getTime() {
    return time;
  }

  public String getSymbol() {
    return symbol;
  }

  boolean isOddRank() {
    // Under this test -1 and 1 are both odd and rank 0 is even.
    return (rank & 1) != 0;
  }
  
  public EntryTimeKey(final FixOrderStatusRequest request) {
    this.time   = TicketHistoryMgr.toLocalDateTime(request.getTime());
    this.symbol = request.getSymbol();
    this.rank   = 0;
  }

  private EntryTimeKey(final int rank, final LocalDateTime t) {
    this.time   = t;
    this.symbol = "*";
    this.rank   = rank;
  }

  @Override
  public int compareTo(final EntryTimeKey o) {

    /**
     * The ranks are one of BEFORE, AFTER, (OTHER)
     */
    final int diff = rank - o.rank;
    final Comparator<EntryTimeKey> byTime = Comparator.comparing(EntryTimeKey::getTime,
        Comparator.nullsFirst(Comparator.naturalOrder()));

    // Equal ranks fall back to symbol, nulls first, so two request keys at one instant still
    // order.
    if (diff == 0) { //rank is same
      return byTime.thenComparing(EntryTimeKey::getSymbol,
          Comparator.nullsFirst(Comparator.naturalOrder())).compare(this, o);
    }

    // Keys of different rank compare by time alone; only when the odd-ranked key has no time does
    // the rank difference decide, e.g. -1 minus 0 gives -1 and puts the bound first.
    final EntryTimeKey f = isOddRank() ? this : o;

    return (f.time == null ? diff : byTime.compare(this, o));

  }

  public static EntryTimeKey beforeDate(final LocalDate d) {
    return new EntryTimeKey(BEFORE, TicketHistoryMgr.toLowerBound(d));
  }

  public static EntryTimeKey afterDate(final LocalDate d) {
    return new EntryTimeKey(AFTER,  TicketHistoryMgr.toUpperBound(d));
  }

}
