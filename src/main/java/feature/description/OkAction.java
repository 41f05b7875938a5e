package feature.description;

import trader.common.tag.Tag;

/**
 * A note entry of a description: a remark under the rows, labelled by its tag.
 */
public class OkAction implements AccountChangeListener {

    private final Tag tag;
    private Object context;

    public OkAction(Tag tag) {
        this.tag = tag;
    }

    @Override
    public Tag getTag() {
        return tag;
    }

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    public Object getContext() {
        return context;
    }
}
