package trader.tab;

/**
 * Float state of a tab container: a locked container keeps its size and place and is only
 * brought to front.
 */
public class FloatState {
    private boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
