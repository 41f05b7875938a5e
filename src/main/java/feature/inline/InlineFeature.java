package feature.inline;

/**
 * A feature shown inline under an order row: it builds its model, its node and its edit state
 * when initialized.
 */
public abstract class InlineFeature {
    private InlineModel model;
    private InlineNode node;
    private EditState editState;
    private boolean enabled;

    protected InlineFeature() {
        this.enabled = isDefaultEnabled();
    }

    protected abstract EditState createEditState();

    protected abstract InlineModel createModel();

    /** Builds the node; the model is already there. */
    protected abstract InlineNode createNode();

    /** Builds the model, the node and the edit state; called once before the feature is shown. */
    public void initialize() {
        if (model != null) {
            return;
        }
        model = createModel();
        node = createNode();
        model.setNode(node);
        editState = createEditState();
        editState.initialize();
    }

    public InlineModel getModel() {
        return model;
    }

    public InlineNode getNode() {
        return node;
    }

    public EditState getEditState() {
        return editState;
    }

    /** Whether the feature shows a title row above its editor. */
    public boolean hasTitle() {
        return true;
    }

    /** Whether the feature is on before the user chooses. */
    public boolean isDefaultEnabled() {
        return false;
    }

    /** Whether the user can fold the feature's editor away. */
    public boolean isCollapsible() {
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
