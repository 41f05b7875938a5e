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

    private InlineEditorPanel editorPanel;
    private java.awt.Font font;
    private java.awt.Color background;
    private jtable.layout.LayoutTableView layoutView;
    private jclient.Order order;

    /** The panel the editor's rows are laid into, made on first use with the font and background set. */
    public InlineEditorPanel getEditorPanel() {
        if (editorPanel == null) {
            editorPanel = new InlineEditorPanel();
            if (font != null) {
                editorPanel.setFont(font);
            }
            if (background != null) {
                editorPanel.setBackground(background);
            }
        }
        return editorPanel;
    }

    /** Sets the font of the editor and tells the model's listeners. */
    public void setFont(java.awt.Font font) {
        this.font = font;
        if (editorPanel != null) {
            editorPanel.setFont(font);
        }
        if (model != null) {
            model.fire(new InlineModelEvent(this, InlineModelEvent.EventType.SYSTEM_FONT, null));
        }
    }

    public java.awt.Font getFont() {
        return font;
    }

    public void setBackground(java.awt.Color background) {
        this.background = background;
        if (editorPanel != null) {
            editorPanel.setBackground(background);
        }
    }

    /** The table the editor sits under; null where it stands on its own. */
    public jtable.layout.LayoutTableView getLayoutView() {
        return layoutView;
    }

    public void setLayoutView(jtable.layout.LayoutTableView layoutView) {
        this.layoutView = layoutView;
    }

    public jclient.Order getOrder() {
        return order;
    }

    /** Sets the order edited and tells the model's listeners, with a manager of its attributes. */
    public void setOrder(jclient.Order order) {
        this.order = order;
        if (model != null && order != null) {
            model.fire(new InlineModelEvent(this, InlineModelEvent.EventType.ORDER,
                    new feature.details.common.OrderAttributeManager(order)));
        }
    }

    /** Drops the editor's panel, order and model. */
    public void destroy() {
        if (editorPanel != null) {
            editorPanel.removeAll();
            editorPanel = null;
        }
        order = null;
        layoutView = null;
        model = null;
        node = null;
        editState = null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
