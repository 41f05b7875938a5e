package feature.xmlalgo.inline;

import feature.inline.InlineNode;

/** The node of the inline algo editor: the row that shows the algo entry view. */
class InlineAlgoNode extends InlineNode {

    InlineAlgoNode(InlineAlgoModel model) {
        super(model);
    }

    InlineAlgoModel getAlgoModel() {
        return (InlineAlgoModel) getModel();
    }
}
