package optionmodel;

import jclient.TopView;

/** One recalculation of an option model: the view it was for, when, and whether it produced a value. */
public class Computation {

    private final TopView view;
    private final long time;
    private final boolean computed;

    Computation(TopView view, long time, boolean computed) {
        this.view = view;
        this.time = time;
        this.computed = computed;
    }

    public TopView getView() {
        return view;
    }

    public long getTime() {
        return time;
    }

    public boolean isComputed() {
        return computed;
    }

    @Override
    public String toString() {
        return view + " at " + time + (computed ? "" : " (no value)");
    }
}
