/*
 * Records a run of history entries as a list of ranges over linked positions, growing the last
 * range when a new position continues it and opening a new range otherwise, while count tracks how
 * far the ranges have advanced.
 */
package talrenex.history;

import java.util.ArrayList;

import jutils.collection.NodeIterator;
import jutils.collection.NodeRangeIterator;
import jutils.collection.NodeRangeList;
import jutils.collection.Position;

public class EntryBuffer implements Iterable<TicketHistoryEntry> {
  
  private final ArrayList<NodeRangeList<TicketHistoryEntry>> blocks  = new ArrayList<>();
  private int    count;
  
  @Override
  public NodeIterator<TicketHistoryEntry> iterator() {
    return new NodeRangeIterator<TicketHistoryEntry>(blocks);
  }
  
  public int getCount() {
    return count;
  }
  
  private NodeRangeList<TicketHistoryEntry> lastBlock() {
    return blocks.isEmpty() ?
        null : blocks.get(blocks.size() - 1);
  }

  public TicketHistoryEntry peekLast() {
    
    final NodeRangeList<TicketHistoryEntry> h = lastBlock();
    // Null when nothing was added or the last range is empty.
    return h == null || h.isEmpty() ? null : h.getEnd().getNode().getValue();
    
  }
  
  public void add(final Position<TicketHistoryEntry> p) {
    
    int depth;
    
    final NodeRangeList<TicketHistoryEntry> h = lastBlock();
    
    if (h == null || !h.getEnd().canExtend(p)) {
      blocks.add(new NodeRangeList<TicketHistoryEntry>(p,p));
      depth = 1;
    }
    else {
      // A negative distance is clamped to zero, so the end stays put and count does not drop; a
      // fresh range counts as one.
      depth = Math.max(0, h.getEnd().distanceTo(p));
      h.advance(depth);
    }
    
    count += depth;

  }
  
  public void clear() {
    blocks.clear();
    count = 0;
  }
  
  public EntryBuffer copy() {
    
    final EntryBuffer b = new EntryBuffer();
    
    for (final NodeRangeList<TicketHistoryEntry> block : blocks) {
      // Each range goes through NodeRangeList's copy constructor rather than being shared.
      b.blocks.add(new NodeRangeList<TicketHistoryEntry>(block));
    }
    
    b.count = count;
    return b;
    
  }
  
}
