package jclient.record;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A group of subscribables handled as one: each call is passed on to every member, in the order
 * they were added.
 */
public class SubscribableGroup implements Subscribable {
    private final List<Subscribable> members = new CopyOnWriteArrayList<>();

    /** Adds a member to the group; a member already in the group is not added twice. */
    public void add(Subscribable member) {
        if (member != null && !members.contains(member)) {
            members.add(member);
        }
    }

    @Override
    public void subscribe() {
        for (Subscribable member : members) {
            member.subscribe();
        }
    }

    @Override
    public void desubscribe() {
        for (Subscribable member : members) {
            member.desubscribe();
        }
    }

    /** Destroys every member and empties the group. */
    @Override
    public void destroy() {
        for (Subscribable member : members) {
            member.destroy();
        }
        members.clear();
    }

    @Override
    public String toString() {
        return "SubscribableGroup" + members;
    }
}
