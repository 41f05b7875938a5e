package feature.inline;

/** A node of an inline feature: the row that shows the feature's editor in the table. */
public class InlineNode {
    private final InlineModel model;
    private Object view;

    public InlineNode(InlineModel model) {
        this.model = model;
    }

    public InlineModel getModel() {
        return model;
    }

    /** The row showing the node, or null before it is built. */
    public Object getView() {
        return view;
    }

    public void setView(Object view) {
        this.view = view;
    }
}
