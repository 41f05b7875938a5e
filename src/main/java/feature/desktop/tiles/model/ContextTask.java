package feature.desktop.tiles.model;

/**
 * A model task bound to a context: it is skipped once the context is no longer active.
 */
public abstract class ContextTask extends ModelTask {

    private final TaskContext context;

    protected ContextTask(TaskContext context) {
        this.context = context;
    }

    public TaskContext getContext() {
        return context;
    }

    @Override
    protected boolean isValid() {
        return context == null || context.isActive();
    }
}
