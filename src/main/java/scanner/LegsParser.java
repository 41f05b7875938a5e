/*
 * Splits a comma-separated leg string into EdtTask legs and answers questions about them: leg
 * count, front and back leg, and total quantity. The front and back accessors treat a two-leg list
 * as a pair, and getTotalQuantity builds on getBackLeg.
 */
package scanner;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jutils.StringUtils;

public class LegsParser {
  /**
   * Shared instance with no legs, since an empty string skips parsing.
   */
  public static final LegsParser EMPTY = new LegsParser("");
  
  private final List legs = new ArrayList();	

  public int getLegCount() {
    return legs.size();
  }
  public int count() {
    return getLegCount();
  }
  public EdtTask getLeg(int index){
    return (EdtTask) legs.get(index);
  }
  
  public LegsParser(String tosym) {
    if(StringUtils.isNotEmpty(tosym))
      for(final StringTokenizer st=new StringTokenizer(tosym,","); st.hasMoreTokens();){
        // Tokens that EdtTask.parse turns into null are dropped, so the leg count can be lower
        // than the token count.
        final EdtTask leg = EdtTask.parse(st.nextToken());
        if(leg != null)
          legs.add(leg);
      }
  }

  public EdtTask getBackLeg() {
    int[] flags = ScannerListItem.getFlags();
    // With null flags, a list that does not hold exactly two legs yields null instead of reading
    // index 1.
    return flags == null && getLegCount() != 2 ? null : getLeg(1);
  }

  public EdtTask getFrontLeg() {
    int[] flags = ScannerListItem.getFlags();
    return flags == null && getLegCount() != 2 ? null : getLeg(0);
  }

  public int getTotalQuantity() {
    int[] flags = ScannerListItem.getFlags();
    int result = 0;
    EdtTask backleg = getBackLeg();
    // With null flags, two legs give the back leg's quantity; otherwise the first leg's quantity
    // is used, or 0 with no legs. Example: two legs whose back leg has quantity 3 give 3, and a
    // single leg of quantity 5 gives 5.
    if (flags != null || backleg != null) {
      result = backleg.getQuantity();
      if (flags == null)
        return result;
    }
    int size = getLegCount();
    if (flags != null)
      return size;
    if (size > 0)
      result = getLeg(0).getQuantity();

    return result;
  }

  @Override
  public String toString() {
    return "ArLeg data [" + legs + "]";
  }

}
