/*
 * Pairs a bar index with the FinancialsPeriod entry the owner's cache gives for it. update resets
 * both neighbour bounds to -2 and refetches the entry. getStart and getEnd compute a bound on
 * first call and keep it until the next update. VwapBandIndicator alternates two slots by bar
 * parity, and isCompatibleWith moves the other slot to the previous bar to compare the two
 * entries.
 */
package com.ib.indicators.volume;

import com.ib.support.indicator.SeriesUtils;

class CacheSlot{
  final VwapBandIndicator owner;
  private FinancialsPeriod entry;
  private boolean valid;

  private int index;
  // -2 marks a bound not yet looked up
  private int cachedEnd;
  private int cachedStart;

  /**
   * Field index starts at 0, so update(-1, false) always takes the reset branch here, leaving
   * entry null and valid false.
   */
  CacheSlot(VwapBandIndicator owner){
    this.owner = owner;

    // start without an entry
    update(-1, false);
  }

  public FinancialsPeriod getEntry() {
    return entry;
  }

  private int getEntryFinish() {
    return getEntry().getStartIndex();
  }

  public int getStart(){
    if (cachedStart == -2){
      int result = index;
      if (result > 0){
        result = owner.getCache().getEntry(index - 1, valid).getStartIndex();
      } else {
        result = -1;
      }
      
      return cachedStart = result;
    } // else reuse cached result
    return cachedStart;
  }
  
  public int getEnd() {
    if (cachedEnd == -2){
      int result = index;
      if (result < VwapBandIndicator.getPriceSource(owner).getLastIndex()){
        result = owner.getStartIndex(index + 1);
      } else {
        result = -1;
      }
      
      return cachedEnd = result;
    } // else reuse cached result
    return cachedEnd;
  }

  public boolean isStartReached(){
    return VwapBandIndicator.getLastIndex(owner) >= index;
  }

  public boolean isEndReached(){
    return index >= VwapBandIndicator.getPriceFeed(owner).getLastIndex();
  }

  public boolean isEmptyRange() {
    return differs(getEntry().getStartIndex(), getEnd());
  }

  /**
   * True only when both values are set and unequal: (3, 5) gives true, while (3, -1) and (4, 4)
   * give false.
   */
  private boolean differs(int start, int end) {
    return (start != end) && (start != -1) && (end != -1);
  }

  /**
   * next is repositioned to index - 1 only when this slot is not valid and index exceeds 1,
   * because && stops at the first false term.
   */
  public boolean isCompatibleWith(CacheSlot next) {
    return !valid && (index > 1) && next.update(index - 1, false) && differs(getEntryFinish(), next.getEntryFinish()) && (next.isStale());
  }

  private boolean isStale() {
    return (index > 0) && (getEntryFinish() == getStart());
  }

  public boolean update(int index, boolean invalidate){
    if (! (this.index == index) || invalidate){
      this.index = index;
      cachedStart = -2;
      cachedEnd = -2;

      if (SeriesUtils.allNonNegative(new int[]{index})){
        int last = VwapBandIndicator.getLastIndex(owner);
        valid = last >= index;

        if (valid){
          VwapBandIndicator.getLogger().trace("{} index is considered to be an update therefore cache is revalidated", index);
        }
        entry = owner.getCache().getEntry(index, valid);
      } else {
        entry = null;
        valid = false;
      }
    } // else keep current, nothing to update
    
    return index >= 0;
  }
}
