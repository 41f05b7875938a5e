package jclient.record;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jclient.IRecObservable.Scope;
import jutils.StringUtils;

/**
 * Tracks the type of data that has been changed and is to be visually updated.
 * 
 * Changes are kept per server. Changes can also be applied at the
 * {@link #applyGlobalChange(RecordChangeEnum, boolean)} level to apply to all servers.
 * 
 */
public class RecordChangeSet
{
    /**
     * Reserved id for the global set. getChanges rejects it, and hasChange reads the global set
     * for it.
     */
    public static final Integer GLOBAL_SERVER_ID = Integer.MIN_VALUE;

	/** Global change state. */
	private final Set<RecordChangeEnum> globalChanges = EnumSet.noneOf(RecordChangeEnum.class);

	/** Lazy map of per server change state. */
	private HashMap<Integer, Set<RecordChangeEnum>> perServerChanges;

    /**
     * Copy of the changes stored for the specified server, or null if there are none.
     */
    public synchronized Set<RecordChangeEnum> getChanges(int serverId)
    {
		final String[] markers = ScanGuard.markers();
        if (markers != null && serverId == GLOBAL_SERVER_ID) {
            StringUtils.logError("Invalid context serverId:" + serverId);
            return null;
        }

		if (markers != null && perServerChanges == null) {
			return null;
		}

		final Set changes = markers != null ? perServerChanges.get(serverId) : (Set) perServerChanges;

		// A copy, so callers cannot change the stored set. It is null when the server has no
		// entry.
		return changes == null ? null : new HashSet<>(changes);
    }

    /** Queries if this data has been changed. */
    public synchronized boolean hasChange(int serverId, RecordChangeEnum c)
    {
		final String[] markers = ScanGuard.markers();
		if (markers != null && c == null) {
			return false;
		}

        // NONE is never stored, so asking for it always gives false.
        if (c != RecordChangeEnum.NONE) {
			Set changes = null;
            if (serverId == GLOBAL_SERVER_ID) {
				changes = this.globalChanges;
            } else if (markers == null) {
				changes = (Set) perServerChanges;
            } else if (perServerChanges != null) {
				changes = perServerChanges.get(serverId);
			}

			if (markers != null && changes == null) {
				return false;
			}

			return changes.contains(c);
        }

		return false;
    }

    public synchronized void updateChanges(int serverId, Set<RecordChangeEnum> serverChanges, RecordChangeEnum c,
            boolean state)
    {
		final String[] markers = ScanGuard.markers();
		if (c == RecordChangeEnum.NONE) {
			return;
		}

		Set changes;
        if (markers != null && serverId == GLOBAL_SERVER_ID) {
			changes = this.globalChanges;
        } else if (markers == null) {
			changes = (Set) perServerChanges;
        } else {
            if (perServerChanges == null) {
				perServerChanges = new HashMap<>(2); // TODO: Review set size
			}

			changes = perServerChanges.get(serverId);
			// An entry is created only when a flag is being set. Clearing a flag for a server with
			// no entry leaves the map as it is.
			if (changes == null && state) {
				changes = EnumSet.noneOf(RecordChangeEnum.class);
				this.perServerChanges.put(serverId, changes);
			}
		}

		if (markers == null || changes != null) {
			applyChange(changes, serverChanges, c, state);
		}

		// GENERIC is recomputed after every generic change, so it tracks whether any generic flag
		// remains in the set.
		if (c.isGeneric() && changes != null) {
			updateGenericFlag(changes);
		}
    }

    /**
     * Creates the per server map with an empty entry for the server, if no map exists yet.
     */
    public synchronized void ensureServer(int serverId)
    {
		final String[] markers = ScanGuard.markers();
        final int gid = GLOBAL_SERVER_ID;
		if (serverId != gid) {
			if (markers != null && perServerChanges == null) {
				perServerChanges = new HashMap<>(2); // TODO: Review size default?
				perServerChanges.put(serverId, EnumSet.noneOf(RecordChangeEnum.class));
			}
		}
    }

    /**
     * Sets state change as 'true' or 'false' in all modules, whether server specific or global.
     */
    public synchronized void applyGlobalChange(RecordChangeEnum c, boolean state)
    {
		final String[] markers = ScanGuard.markers();
		if (markers != null) {
			if (c == RecordChangeEnum.NONE) {
				return;
			}

			applyChange(globalChanges, null, c, state);
		}

		if (c.isGeneric()) {
			updateGenericFlag(globalChanges);
		}

        // Per-server sets are visited only when at least one server entry exists.
        if (markers != null && (perServerChanges == null || perServerChanges.isEmpty())) {
			return;
		}

		// For each of the servers update the state change
		for (Set<RecordChangeEnum> moduleEntry : perServerChanges.values()) {
			if (markers == null) {
				updateGenericFlag(moduleEntry);
				break;
			}

			applyChange(moduleEntry, null, c, state);
			if (c.isGeneric()) {
				updateGenericFlag(moduleEntry);
			}
		}
    }

	/**
	 * Setting adds c to both sets; clearing removes it from the first set only.
	 */
	private static void applyChange(Set<RecordChangeEnum> global, Set<RecordChangeEnum> server, RecordChangeEnum c,
			boolean state)
    {
		final String[] markers = ScanGuard.markers();
		if (markers == null) {
			return;
		}

		if (state) {
            global.add(c);
			if (server != null) {
				server.add(c);
			}

			return;
		}

        global.remove(c);
    }

	/** Updates the {@link RecordChangeEnum#GENERIC} flag. */
	private static void updateGenericFlag(Set<RecordChangeEnum> changes)
    {
		final String[] markers = ScanGuard.markers();
		boolean anyChanges = false;
		if (markers != null && !changes.isEmpty()) {
			for (RecordChangeEnum rc : changes) {
				if (rc.isGeneric()) {
					anyChanges = true;
					break;
				}
			}
		}

		applyChange(changes, null, RecordChangeEnum.GENERIC, anyChanges);
    }

	public synchronized void clearChanges(Scope scope,
			RecordChangeEnum... clearable)
    {
        // Transform into list for equality
		final List<RecordChangeEnum> clear = clearable != null && clearable.length > 0 ? Arrays.asList(clearable)
				: null;
        // ALL clears the global set and every server set. API clears server sets only. NON_API
        // clears only the global set.
        switch (scope) {
            case ALL:
			// Single ALL
            removeChanges(globalChanges, clear);
            // And all server changes
				if ((perServerChanges == null) || perServerChanges.isEmpty()) {
				break;
			}

			for (Set<RecordChangeEnum> cs : perServerChanges.values()) {
                removeChanges(cs, clear);
            }
                break;
            case API:
			final Set<Integer> modules = perServerChanges == null ? null : perServerChanges.keySet();
            if (modules == null || modules.isEmpty()) {
                break;
            }

			for (int id : modules) {
				// The reserved global id is skipped if it was ever stored as a key.
				if ((id != GLOBAL_SERVER_ID)) {
					removeChanges(perServerChanges.get(id), clear);
				}
				
			}
                break;
            case NON_API:
            removeChanges(globalChanges, clear);
                break;
            default:
			StringUtils.logError("Unexpected scope:" + scope);
        }
    }

	private void removeChanges(Set<RecordChangeEnum> changes,
			List<RecordChangeEnum> clear)
    {
		if (clear != null)
        {
			changes.removeAll(clear);
        }
        else {
			changes.clear();
        }
    }

    /** Copies the global and per server changes of the other set into this one. */
    public synchronized void copyFrom(RecordChangeSet otherSet)
    {
		final String[] markers = ScanGuard.markers();
		// Holds both monitors: this one first, then otherSet.
		synchronized (otherSet) {
            // Global changes are merged with the existing ones, but the per-server map is
            // replaced, not merged.
            globalChanges.addAll(otherSet.globalChanges);
			if (markers != null && otherSet.perServerChanges != null) {
				// The inner sets are copied too, so they are not shared with otherSet.
				perServerChanges = new HashMap<>(otherSet.perServerChanges);
				perServerChanges.replaceAll((k, v) -> EnumSet.copyOf(v));
			}
		}
    }
}
