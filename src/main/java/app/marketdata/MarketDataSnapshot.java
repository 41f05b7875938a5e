/*
 * Holds one mutable snapshot of market data for an instrument. It carries top-of-book prices and
 * sizes as Quantity values, per-side integer attributes and timestamps, and, for deep data, a list
 * of IndivBookData levels. The constructors fix the payload, the two clocks, the type and the
 * source tag; every other field is filled afterwards through setters, so callers build a snapshot
 * field by field. Integer attributes start at UNSET and Quantity fields start as null, so readers
 * can tell a value that never arrived from a real zero. recordTimestamp keeps a running last
 * timestamp that a full update resets.
 */
package app.marketdata;

import java.util.ArrayList;
import java.util.List;

import rallero.TopQuote;

import jutils.Clock;

import twslaunch.jutils.Log;

public class MarketDataSnapshot implements
    Cloneable // shallow cloneable
{
  /**
   * Sentinel for integer attributes that have not been received yet; as -1 it has every bit set,
   * so bit tests must check for it first.
   */
  static public final int UNSET = -1;

  public static final int ONE  = 1;
  public static final int ZERO = 0;
  private static final int BIT_ONE = 1;
  private static final int BIT_TWO = 2;
  private static final int BIT_FOUR = 4;
  private static final int BIT_EIGHT = 8;
  private static final int MASK_ONE = BIT_ONE;
  private static final int MASK_TWO = BIT_TWO;
  public static final int EPOCH_DATE = 19700101;

  private Object payload;
  private Quantity bid;
  private Quantity ask;
  private Quantity last; // last price
  private Quantity close; // last close
  private Quantity open;  // todays open
  private Quantity bidSize;
  private Quantity askSize;
  private Quantity lastSize;// last size
  private Quantity high;
  private Quantity low;
  private Quantity volume;
  /**
   * Exchange codes default to 0, and toString treats 0 as absent rather than checking UNSET.
   */
  private int bidExch;
  private int askExch;
  /**
   * The per-side attributes from here on start at UNSET; setFlagsFromBits overwrites the halted
   * and eligible ones with 0 or 1.
   */
  private int bidEligible = UNSET;
  private int askEligible = UNSET;
  private int bidTick = UNSET;
  private int askTick = UNSET;
  private int bidHalted = UNSET;
  private int askHalted = UNSET;
  private int bidMinSize = UNSET;
  private int askMinSize = UNSET;
  private int bidLevelCount = UNSET;
  private int askLevelCount = UNSET;
  private int bidState = UNSET;
  private int askState = UNSET;
  private boolean bidAvailable;
  private boolean askAvailable;
  private boolean lastAvailable;
  /**
   * Defaults to ALL until a caller picks another updating mode.
   */
  private MarketData.UpdatingMode updatingMode = MarketData.UpdatingMode.ALL;
  private MarketDataType type;
  private SourceTag sourceTag;
  private boolean delayed; // true if the price is delayed
  private int bidLotSize = UNSET;
  private int askLotSize = UNSET;
  private int bidTickSize = UNSET;
  private int askTickSize = UNSET;
  private int bidRank = UNSET;
  private int askRank = UNSET;
  private int bidCount = UNSET;
  private int askCount = UNSET;
  private int bidSeq = UNSET;
  private int askSeq = UNSET;
  private int bidStamp = UNSET;
  private int askStamp = UNSET;
  private Quantity bidBook;
  private Quantity askBook;
  private Quantity tradeBook;
  /**
   * Stays UNSET until setFlagBits is called; isFlagOne and isFlagTwo read it.
   */
  private int flagBits = UNSET;
  private static final int INITIAL_CAPACITY = 100;
  private final Clock clock;
  private boolean flagged;
  private final Clock deepClock;
  /**
   * Allocated only by the main constructor, and only for deep types; for other types it stays
   * null.
   */
  private List<IndivBookData> depthLevels;
  private Quantity bidLegacy;
  private Quantity askLegacy;
  private Quantity lastLegacy;
  /**
   * Running maximum of the per-field timestamps passed to recordTimestamp; a full update resets it
   * to 0.
   */
  private long lastTimestamp;
  private Quantity closeLegacy;

  private Quantity bidMid;
  private Quantity askMid;
  private Quantity lastMid;
  private Quantity closeMid;
  private String description;
  /**
   * Both price bounds start at Double.MAX_VALUE and keep it until their setters are called.
   */
  private double lowestPrice = Double.MAX_VALUE;
  private double highestPrice = Double.MAX_VALUE;
  /**
   * Timestamp of the last full update, set only by recordTimestamp with bothTypes true.
   */
  private long timestamp;
  private Quantity depthBook;
  private boolean deepRequested;
  private TopQuote topQuote;

  public Object getPayload()
  {
    return payload;
  }

  public TopQuote getTopQuote()
  {
    return topQuote;
  }

  public MarketDataType getType()
  {
    return type;
  }

  public SourceTag getSourceTag()
  {
    return sourceTag;
  }

  public Quantity getBid()
  {
    return bid;
  }

  public Quantity getAsk()
  {
    return ask;
  }

  public Quantity getLast()
  {
    return last;
  }

  public Quantity getClose()
  {
    return close;
  }

  public Quantity getOpen()
  {
    return open;
  }

  public Quantity getBidSize()
  {
    return bidSize;
  }

  public Quantity getAskSize()
  {
    return askSize;
  }

  public Quantity getLastSize()
  {
    return lastSize;
  }

  public int getBidEligible()
  {
    return bidEligible;
  }

  public int getAskEligible()
  {
    return askEligible;
  }

  public int getBidExch()
  {
    return bidExch;
  }

  public int getAskExch()
  {
    return askExch;
  }

  public int getDepthCount()
  {
    // Non-deep snapshots have no list, so they report zero levels instead of throwing.
    if(depthLevels==null)
    {
      return 0;
    }
    return depthLevels.size();
  }

  public int getBidTick()
  {
    return bidTick;
  }

  public int getAskTick()
  {
    return askTick;
  }

  public Quantity getHigh()
  {
    return high;
  }

  public Quantity getLow()
  {
    return low;
  }

  public Quantity getVolume()
  {
    return volume;
  }

  public int getBidHalted()
  {
    return bidHalted;
  }

  public int getAskHalted()
  {
    return askHalted;
  }

  public int getBidMinSize()
  {
    return bidMinSize;
  }

  public int getAskMinSize()
  {
    return askMinSize;
  }

  public int getBidLevelCount()
  {
    return bidLevelCount;
  }

  public int getAskLevelCount()
  {
    return askLevelCount;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public long getLastTimestamp()
  {
    return lastTimestamp;
  }

  public Quantity getDepthBook()
  {
    return depthBook;
  }

  public int getBidState()
  {
    return bidState;
  }

  public int getAskState()
  {
    return askState;
  }

  public boolean getBidAvailable()
  {
    return bidAvailable;
  }

  public boolean getAskAvailable()
  {
    return askAvailable;
  }

  public boolean getLastAvailable()
  {
    return lastAvailable;
  }

  public Quantity getBidMid()
  {
    return bidMid;
  }

  public Quantity getAskMid()
  {
    return askMid;
  }

  public Quantity getLastMid()
  {
    return lastMid;
  }

  public Quantity getCloseMid()
  {
    return closeMid;
  }

  public String getDescription()
  {
    return description;
  }

  public double getLowestPrice()
  {
    return lowestPrice;
  }

  public double getHighestPrice()
  {
    return highestPrice;
  }

  public boolean isDelayed()
  {
    return delayed;
  }

  public Clock getClock() { return clock; }

  public Clock getDeepClock() { return deepClock; }

  public int getBidLotSize() { return bidLotSize; }

  public int getAskLotSize() { return askLotSize; }

  public int getBidTickSize() { return bidTickSize; }

  public int getAskTickSize() { return askTickSize; }

  public int getBidRank() { return bidRank; }

  public int getAskRank() { return askRank; }

  public int getBidCount() { return bidCount; }

  public int getAskCount() { return askCount; }

  public int getBidSeq() { return bidSeq; }

  public int getAskSeq() { return askSeq; }

  public int getBidStamp() { return bidStamp; }

  public int getAskStamp() { return askStamp; }
  public Quantity getAskBook() { return askBook; }

  public Quantity getTradeBook() { return tradeBook; }
  public Quantity getBidBook() { return bidBook; }
  public Quantity getBidLegacy() { return bidLegacy; }
  public Quantity getAskLegacy() { return askLegacy; }
  public Quantity getLastLegacy() { return lastLegacy; }
  public Quantity getCloseLegacy() { return closeLegacy; }

  public boolean getDeepRequested() { return deepRequested; }
  public MarketData.UpdatingMode getUpdatingMode() { return updatingMode; }

  public void setBid(Quantity bid)
  {
    this.bid = bid;
  }

  public void setAsk(Quantity ask)
  {
    this.ask = ask;
  }
  public void setLast(Quantity last)
  {
    this.last = last;
  }

  public void setClose(Quantity close)
  {
    this.close = close;
  }

  public void setOpen(Quantity open)
  {
    this.open = open;
  }

  public void setBidSize(Quantity bidSize)
  {
    this.bidSize = bidSize;
  }

  public void setAskSize(Quantity askSize)
  {
    this.askSize = askSize;
  }

  public void setLastSize(Quantity lastSize)
  {
    this.lastSize = lastSize;
  }



  public void setBidExch(int bidExch)
  {
    this.bidExch = bidExch;
  }

  public void setAskExch(int askExch)
  {
    this.askExch = askExch;
  }

  public void setBidEligible(int bidEligible)
  {
    this.bidEligible = bidEligible;
  }

  public void setAskEligible(int askEligible)
  {
    this.askEligible = askEligible;
  }

  public void setBidTick(int bidTick)
  {
    this.bidTick = bidTick;
  }

  public void setAskTick(int askTick)
  {
    this.askTick = askTick;
  }



  public void setHigh(Quantity high)
  {
    this.high = high;
  }

  public void setLow(Quantity low)
  {
    this.low = low;
  }

  public void setVolume(Quantity volume)
  {
    this.volume = volume;
  }

  public void setBidHalted(int bidHalted)
  {
    this.bidHalted = bidHalted;
  }

  public void setAskHalted(int askHalted)
  {
    this.askHalted = askHalted;
  }

  public void setBidMinSize(int bidMinSize)
  {
    this.bidMinSize = bidMinSize;
  }

  public void setAskMinSize(int askMinSize)
  {
    this.askMinSize = askMinSize;
  }





  public void setBidLevelCount(int bidLevelCount)
  {
    this.bidLevelCount = bidLevelCount;
  }

  public void setAskLevelCount(int askLevelCount)
  {
    this.askLevelCount = askLevelCount;
  }

  public void setBidState(int bidState)
  {
    this.bidState = bidState;
  }

  public void setAskState(int askState)
  {
    this.askState = askState;
  }

  public void setBidAvailable(boolean bidAvailable)
  {
    this.bidAvailable = bidAvailable;
  }

  public void setAskAvailable(boolean askAvailable)
  {
    this.askAvailable = askAvailable;
  }

  public void setLastAvailable(boolean lastAvailable)
  {
    this.lastAvailable = lastAvailable;
  }

  public void setUpdatingMode(MarketData.UpdatingMode updatingMode) {
    this.updatingMode = updatingMode;
  }

  public void setBidMid(Quantity bidMid)
  {
    this.bidMid = bidMid;
  }

  public void setAskMid(Quantity askMid)
  {
    this.askMid = askMid;
  }

  public void setLastMid(Quantity lastMid)
  {
    this.lastMid = lastMid;
  }


  public void setCloseMid(Quantity closeMid)
  {
    this.closeMid = closeMid;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setLowestPrice(double lowestPrice)
  {
    this.lowestPrice = lowestPrice;
  }

  public void setHighestPrice(double highestPrice)
  {
    this.highestPrice = highestPrice;
  }

  /**
   * Writes the same field as setLastSize, so whichever of the two is called last wins.
   */
  public void setLastSizeAlt(Quantity lastSize) { this.lastSize = lastSize; }

  /**
   * Same field as setLast; the later call overwrites the earlier one.
   */
  public void setLastAlt(Quantity last)
  {
    this.last = last;
  }

  public void setBidTickSize(int bidTickSize) { this.bidTickSize = bidTickSize; }

  public void setAskTickSize(int askTickSize) { this.askTickSize = askTickSize; }

  public void setBidLotSize(int bidLotSize) { this.bidLotSize = bidLotSize; }

  public void setAskLotSize(int askLotSize) { this.askLotSize = askLotSize; }

  public void setBidRank(int bidRank) { this.bidRank = bidRank; }

  public void setAskRank(int askRank) { this.askRank = askRank; }

  public void setBidCount(int bidCount) { this.bidCount = bidCount; }

  public void setAskCount(int askCount) { this.askCount = askCount; }

  public void setBidSeq(int bidSeq) { this.bidSeq = bidSeq; }

  public void setAskSeq(int askSeq) { this.askSeq = askSeq; }

  public void setBidStamp(int bidStamp) {
    this.bidStamp = bidStamp;
  }

  public void setAskStamp(int askStamp) {
    this.askStamp = askStamp;
  }

  /**
   * The Alt setters write the same fields as their plain counterparts and add no other behaviour.
   */
  public void setBidAlt(Quantity bid) { this.bid = bid; }

  public void setAskAlt(Quantity ask) { this.ask = ask; }

  public void setAskBook(Quantity askBook) {
    this.askBook = askBook;
  }

  public void setTradeBook(Quantity tradeBook) {
    this.tradeBook = tradeBook;
  }

  public void setBidBook(Quantity bidBook) {
    this.bidBook = bidBook;
  }

  /**
   * Same field as setBidSize.
   */
  public void setBidSizeAlt(Quantity bidSize) { this.bidSize = bidSize; }

  public void setAskSizeAlt(Quantity askSize) { this.askSize = askSize; }

  public void setVolumeAlt(Quantity volume) { this.volume = volume; }

  public void setHighAlt(Quantity high) { this.high = high; }

  public void setLowAlt(Quantity low) { this.low = low; }

  /**
   * Legacy prices are kept in their own fields and never replace bid, ask, last or close.
   */
  public void setBidLegacy(Quantity bidLegacy) { this.bidLegacy = bidLegacy; }
  public void setAskLegacy(Quantity askLegacy) { this.askLegacy = askLegacy; }
  public void setLastLegacy(Quantity lastLegacy) { this.lastLegacy = lastLegacy; }
  public void setCloseLegacy(Quantity closeLegacy) { this.closeLegacy = closeLegacy; }

  /**
   * Takes the raw bits as given; only bits 1 and 2 are read back, through isFlagOne and isFlagTwo.
   */
  public void setFlagBits(int flagBits) { this.flagBits = flagBits; }

  /**
   * Returns the live list, not a copy, so callers add depth levels through it; it is null for
   * non-deep types.
   */
  public List<IndivBookData> getDepthLevels() { return depthLevels; }
  /**
   * Replaces the payload and the top quote together, so the pair never mixes two updates.
   */
  public void setPayloadAndTopQuote(Object payload, TopQuote topQuote)
  {
    this.payload = payload;
    this.topQuote = topQuote;
  }

  public void setDeepRequested(boolean deepRequested) { this.deepRequested = deepRequested; }

  /** Depth sizes carried as they are, rather than in ticks of the snapshot's tick scheme. */
  private boolean genuineTick;
  /** The tick scheme (size unit) the depth sizes of the snapshot are counted in. */
  private jutils.Quantity minTick = jutils.Quantity.NONE;

  public boolean isGenuineTick() { return genuineTick; }

  public void setGenuineTick(boolean genuineTick) { this.genuineTick = genuineTick; }

  public jutils.Quantity getMinTick() { return minTick; }

  public void setMinTick(jutils.Quantity minTick) { this.minTick = minTick; }

  public void setDelayed(boolean delayed) { this.delayed = delayed; }

  public void setFlagged(boolean flagged) { this.flagged = flagged; }

  /**
   * Delegates with an EMPTY source tag, then sets TopQuote.NONE, because the main constructor
   * leaves topQuote null.
   */
  public MarketDataSnapshot(Object payload, Clock time, MarketDataType type, Clock deepTime)
  {
    this(payload, time, type, SourceTag.EMPTY, deepTime);
    this.topQuote = TopQuote.NONE;
  }

  /**
   * For top-quote data the type is fixed to TOP, so no depth list is created.
   */
  public MarketDataSnapshot(Object payload, Clock time, TopQuote topQuote, Clock deepTime)
  {
    this(payload, time, MarketDataType.TOP, SourceTag.EMPTY, deepTime);
    this.topQuote = topQuote;
  }

  /**
   * The type must not be null, since its isDeep() is called here.
   */
  public MarketDataSnapshot(Object payload, Clock time, MarketDataType type, SourceTag sourceTag, Clock deepTime)
  {
    this.payload = payload;
    this.clock = time;
    this.type = type;
    this.sourceTag = sourceTag;
    this.deepClock = deepTime;
    if (!type.isDeep())
    {
      return; // only deep market data keeps depth levels
    }
    // Starts at capacity INITIAL_CAPACITY (100) to limit resizing as levels are appended.
    depthLevels = new ArrayList<IndivBookData>(INITIAL_CAPACITY);
  }

  public static final int LARGE_LIMIT = 1000;

  /**
   * Positive values only are applied; zero or negative timestamps leave both fields unchanged.
   */
  public void recordTimestamp(long lastTimestamp, boolean bothTypes)
  {
    if (lastTimestamp > 0)
    {
      // With bothTypes the value becomes the snapshot timestamp and the tracked last timestamp
      // starts again from 0, so the next partial update is compared against 0.
      if (bothTypes)
      {
        // a full update restarts the tracked last timestamp
        timestamp = lastTimestamp;
        this.lastTimestamp = 0;
        return;
      }
      // Keeps the largest value seen. For example, with 100 tracked, 120 replaces it, while 90
      // keeps 100 and logs a warning; an equal value does nothing.
      if (lastTimestamp > this.lastTimestamp)
      {
        this.lastTimestamp = lastTimestamp;
      } else if (lastTimestamp < this.lastTimestamp)
      {
        // An older value is logged but not stored, so lastTimestamp never moves backwards between
        // full updates.
        Log.warn("Last timestamp delta is less then before:" + lastTimestamp + " vs " + this.lastTimestamp);
      }
    }
  }

  public void setDepthBook(Quantity depthBook) { this.depthBook = depthBook; }

  // bit 1: bid halted, bit 2: ask halted, bit 4: bid eligible, bit 8: ask eligible
  public void setFlagsFromBits(int bits) {
    // Each flag becomes exactly 0 or 1. For example, bits = 5 (1 + 4) gives bidHalted 1, askHalted
    // 0, bidEligible 1 and askEligible 0, and the UNSET defaults are replaced.
    bidHalted = (bits & MASK_ONE) > ZERO ? ONE : ZERO;
    askHalted = (bits & MASK_TWO) > ZERO ? ONE : ZERO;
    bidEligible = (bits & BIT_FOUR) > ZERO ? ONE : ZERO;
    askEligible = (bits & BIT_EIGHT) > ZERO ? ONE : ZERO;
  }

  public boolean isFlagTwo() {
    // Without this check, UNSET (-1, all bits set) would report the flag as raised.
    if(flagBits==UNSET)
    {
      return false;
    }
    // For example, flagBits = 2 gives true here and false from isFlagOne.
    return (flagBits & BIT_TWO)>0;
  }

  public boolean isFlagOne() {
    // Same guard as isFlagTwo: an unset field reads as no flag.
    if(flagBits==UNSET)
    {
      return false;
    }
    return (flagBits & BIT_ONE)>0;
  }
  /**
   * Prints either the depth levels or the top-of-book fields, never both.
   */
  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    // A deep snapshot with at least one level prints only its levels and returns; an empty or
    // absent list falls through to the top fields.
    if(depthLevels!=null && depthLevels.size()>0)
    {
      b.append("\r\nDeepMarketData\r\n");
      for(IndivBookData inst : depthLevels) {
        b.append(inst.toString());
      }
      return b.toString();
    }
    // Each Quantity is printed only when non-null, so fields that never arrived are left out.
    Quantity d = bid;
    if(d!=null) {
      b.append(" Bid: ").append(bid.toString());
    }
    d = ask;
    if(d!=null) {
      b.append( " Ask: ").append(ask.toString());
    }
    d = last;
    if(d!=null) {
      b.append(" Last: ").append(last.toString());
    }
    d = close;
    if(d!=null) {
      b.append(" Close: ").append(close.toString());
    }
    d = open;
    if(d!=null) {
      b.append(" Open: ").append(open.toString());
    }
    d = bidSize;
    if(d!=null) {
      b.append(" BidSize: ").append(bidSize.toString());
    }
    d = askSize;
    if(d!=null) {
      b.append(" AskSize: ").append(askSize.toString());
    }
    d = lastSize;
    if(d!=null) {
      b.append(" LastSize: ").append(lastSize.toString());
    }
    // Eligibility is printed only after it has been set; UNSET is left out.
    if(bidEligible!= UNSET)
    {
      b.append(" BidEligible: " + bidEligible);
    }
    if(askEligible!= UNSET)
    {
      b.append( " AskEligible: " + askEligible);
    }
    // An exchange code of 0 is taken as unset and is not printed.
    if(bidExch!= ZERO)
    {
      b.append(" BidExch: " + bidExch);
    }
    if(askExch!= ZERO)
    {
      b.append(" AskExch: " + askExch);
    }
    if(delayed)
    {
      b.append(" Delayed");
    }
    return b.toString();
  }
}
