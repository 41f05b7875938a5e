/*
 * Parses a post-expiration margin detail response into a name and a list of margin groups.
 * parseResponse walks the fields in order, keeping running counters, margins and lists. Tag 6928
 * begins a group and first stores the previous one. The last group is stored after the loop.
 * Declared counts of records, conids and position deltas are compared with what was collected, and
 * mismatches are only logged.
 */
package jfix;

import java.util.ArrayList;
import java.util.List;

public class PostExpirationMarginDetailResponse extends FixMessageBase {
  private String m_name;
  private final jalrotor.postexpiry.MarginGroupList m_margins = new jalrotor.postexpiry.MarginGroupList();

  public String getName() {
    return m_name;
  }

  public jalrotor.postexpiry.MarginGroupList getMargins() {
    return m_margins;
  }
  
  public PostExpirationMarginDetailResponse(final String response) {
    parseResponse( response);
  }

  private void parseResponse(final String response) {
    int numRecords = 0;
    int numConids = 0;
    int numPositionDeltas = 0;
    // MAX_VALUE marks values not yet received. Margins are not reset per group, so a group without
    // its own 6929 or 6930 takes the last value seen.
    int marginConid = Integer.MAX_VALUE;
    double currentMargin = Double.MAX_VALUE;
    double iniMargin = Double.MAX_VALUE;
    List marginGroupConids = null;
    List marginGroupPositionDeltas = null;
    for( FieldIterator it = new FieldIterator( response); it.hasNext(); ) {
      FixField ffld = it.next();
      int fixTag = ffld.getTag();
      String value = ffld.getValue();
      switch( fixTag) {
        case 6556:
          m_name = value;
          break;
        case 6927:
          numRecords = ffld.getInt();
          break;
        case 6008:
          // The latest conid is also the conid of each later 6932 delta. For example, 6931=2,
          // 6008=11, 6932=1.5, 6008=12, 6932=-1 gives deltas (11, 1.5) and (12, -1).
          marginConid = ffld.getInt();
          // conids listed before the position deltas belong to the group itself
          if (marginGroupPositionDeltas == null) {
            marginGroupConids.add( Integer.valueOf(marginConid) );
          }
          break;
        case 6928:
          // a new group starts here; store the previous one first
          if (marginGroupConids != null) {
            // Uses whichever initial and current margins were read last, before this new 6928.
            jalrotor.postexpiry.MarginGroup group = new jalrotor.postexpiry.MarginGroup( iniMargin, currentMargin);
            group.setConids( marginGroupConids);
            group.setPositionDeltas( marginGroupPositionDeltas);
            m_margins.add( group);

            if (marginGroupConids.size() != numConids) {
              jutils.StringUtils.logError("Error in FixPostExpirationMarginDetailResponse: numConids %s different from actual size %s", new Object[] {numConids, marginGroupConids.size()} );
            }
            if (marginGroupPositionDeltas != null && marginGroupPositionDeltas.size() != numPositionDeltas) {
              jutils.StringUtils.logError("Error in FixPostExpirationMarginDetailResponse: numPositionDeltas %s different from actual size %s", new Object[] {numPositionDeltas, marginGroupPositionDeltas.size()} );
            }
          }
          marginGroupConids = new ArrayList();
          // Clearing the deltas makes the following 6008 values group members again, until a 6931
          // appears.
          marginGroupPositionDeltas = null;
          numConids = ffld.getInt();
          break;
        case 6931:
          numPositionDeltas = ffld.getInt();
          // From here on, 6008 values no longer join the group's conid list.
          marginGroupPositionDeltas = new ArrayList();
          break;
        case 6932:
          double position = ffld.getDouble();
          marginGroupPositionDeltas.add(new jalrotor.postexpiry.PositionDelta(marginConid, position));
          break;
        case 6930:
          currentMargin = ffld.getDouble();
          break;
        case 6929:
          iniMargin = ffld.getDouble();
          break;
      }
    }
    // Stores the final group, since no later 6928 triggers it.
    if (marginGroupConids != null) {
      jalrotor.postexpiry.MarginGroup group = new jalrotor.postexpiry.MarginGroup( iniMargin, currentMargin);
      group.setConids( marginGroupConids);
      group.setPositionDeltas( marginGroupPositionDeltas);
      m_margins.add( group);
    }

    // numRecords stays 0 when tag 6927 is absent, so any group at all then logs a mismatch.
    if (numRecords != m_margins.size()) {
      jutils.StringUtils.logError("Error in FixPostExpirationMarginDetailResponse: numRecords %s different from actual size %s", new Object[] {numRecords, m_margins.size()} );
    }
  }
}
