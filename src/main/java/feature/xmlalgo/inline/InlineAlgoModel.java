package feature.xmlalgo.inline;

import feature.inline.InlineModel;

/** The model of the inline algo editor: the algo chosen for the order being edited. */
class InlineAlgoModel extends InlineModel {
    private String algoName;

    InlineAlgoModel() {
    }

    /** The name of the algo chosen; null while none is. */
    String getAlgoName() {
        return algoName;
    }

    void setAlgoName(String algoName) {
        this.algoName = algoName;
    }
}
