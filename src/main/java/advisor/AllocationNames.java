/*
 * Copies the keys of a group list and a profile list into two insertion-ordered sets and hands out
 * read-only views of them.
 */
package advisor;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The names of the groups and profiles an advisor's order can be allocated to. */
public class AllocationNames {
    /**
     * A repeated key is kept once, at its first position.
     */
    private final Set<String> groupNames = new LinkedHashSet<>();
    private final Set<String> profileNames = new LinkedHashSet<>();

    public AllocationNames(KeyedItemList<?> groups, KeyedItemList<?> profiles) {
        // A null list adds nothing, since the null check sits in the loop condition.
        for (int i = 0; groups != null && i < groups.size(); i++) groupNames.add(groups.keyAt(i));
        for (int i = 0; profiles != null && i < profiles.size(); i++) profileNames.add(profiles.keyAt(i));
    }

    public Set<String> getGroupNames() {
        // Callers see later additions but cannot change the set.
        return Collections.unmodifiableSet(groupNames);
    }

    public Set<String> getProfileNames() {
        return Collections.unmodifiableSet(profileNames);
    }

    public boolean isEmpty() {
        return groupNames.isEmpty() && profileNames.isEmpty();
    }
}
