package trader.option.logic;

import trader.option.OptionContext;

/**
 * The logic of an option window: what it decides from the window's context. It also knows the
 * owner the window's option model work is filed under (the model manager keeps what each owner
 * pasted apart).
 */
public abstract class OptionLogicBase {

    private final OptionContext context;
    private final Object modelOwner;

    protected OptionLogicBase(OptionContext context, Object modelOwner) {
        this.context = context;
        this.modelOwner = modelOwner != null ? modelOwner : context;
    }

    /** The window the logic works for. */
    public OptionContext context() {
        return context;
    }

    /** The owner the window's option model work is filed under. */
    public Object modelOwner() {
        return modelOwner;
    }
}
