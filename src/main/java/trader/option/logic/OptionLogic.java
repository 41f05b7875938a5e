package trader.option.logic;

import trader.option.OptionContext;
import trader.option.data.OptionData;
import trader.option.data.OptionDataListener;

/** Reacts to changes of an option window's data: the window's state is brought up to date. */
public class OptionLogic implements OptionDataListener {
    private final OptionContext context;
    private OptionData data;

    public OptionLogic(OptionContext context) {
        this.context = context;
        this.data = context.getOptionData();
        if (data != null) {
            data.a(this);
        }
    }

    @Override
    public void a(int kind) {
        if (context.getStateLogic() != null) {
            context.getStateLogic().m();
        }
    }

    public void destroy() {
        if (data != null) {
            data.b(this);
            data = null;
        }
    }
}
