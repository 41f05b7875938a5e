package jtscomponent.cascadinglists;

/**
 * What happened in a cascading list and on which level of the cascade: 1 for the first list,
 * 2 for the list it opened, and so on.
 */
public final class CascadingEvent {

    private final CascadingList.EventTypeEnum type;
    private final int level;

    public CascadingEvent(CascadingList.EventTypeEnum type, int level) {
        this.type = type;
        this.level = level;
    }

    public CascadingList.EventTypeEnum getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public boolean is(CascadingList.EventTypeEnum other) {
        return type == other;
    }

    @Override
    public String toString() {
        return "CascadingEvent[" + type + ", level " + level + "]";
    }
}
