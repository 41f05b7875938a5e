package trader.option.logic;

import trader.option.OptionContext;
import trader.option.data.OptionData;
import trader.option.data.OptionDataListener;

/** Reacts to changes of an option window's data: the window's state is brought up to date. */
public class OptionLogic implements OptionDataListener {
    private final OptionContext context;
    private OptionData data;
    private volatile boolean enabled = true;

    public OptionLogic(OptionContext context) {
        this.context = context;
        this.data = context.getOptionData();
        if (data != null) {
            data.a(this);
        }
    }

    @Override
    public void a(int kind) {
        if (enabled && context.getStateLogic() != null) {
            context.getStateLogic().m();
        }
    }

    /** Brings the window's state up to date with its data now. */
    public void start() {
        a(0);
    }

    /** Turns the reactions to data changes on or off; turning them on brings the state up to date. */
    public void setEnabled(boolean enable) {
        boolean was = enabled;
        enabled = enable;
        if (enable && !was) {
            start();
        }
    }

    public void destroy() {
        if (data != null) {
            data.b(this);
            data = null;
        }
    }
}
