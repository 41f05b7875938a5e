/*
 * Selects the thread that owns the lock the given thread waits on, and rejects it when its id is
 * in the blocked set.
 */
package jutils.health;

import java.lang.management.ThreadInfo;
import java.util.HashSet;

class ThreadFilter implements ThreadSelector
{
	final ThreadInfo info;

	final HashSet blockedIds;

	final ComplexSelectionCallback owner;

	ThreadFilter(ComplexSelectionCallback threads, ThreadInfo threadInfo, HashSet blocked)
	{
		owner = threads;
		info = threadInfo;
		blockedIds = blocked;
	}

	@Override
	public boolean accept( Thread th)
	{
		long tid = th.getId();
		long ltid = info.getLockOwnerId();

		// only the lock owner passes, and only if it is not blocked itself
		if( tid != ltid)
			return false;
		
        // The id is boxed to Long, so the set must hold Long values for a match.
        boolean blocked = blockedIds.contains(th.getId());
        
        if( blocked)
        	return false;
        return true;
   	}
}
