package feature.xmlalgo.plugin;

import feature.xmlalgo.inline.InlineComposite;

import jclient.Order;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;

import trader.common.ValidationException;

/**
 * The plugin an algo panel works through: it holds the algo's attributes and the order they are
 * for, and gives the editor their values are typed into.
 */
public abstract class PluginHandler implements AttributeHolder {
    private final AlgoAttributeMap attributes = new AlgoAttributeMap();
    private Order order;
    private InlineComposite editor;

    @Override
    public AlgoAttributeMap getAttributes() {
        return attributes;
    }

    @Override
    public void applyAttributes(AlgoAttributeMap values) {
        if (values == null)
            return;
        for (AlgoAttribute a : values.valueIterable())
            attributes.put(a.clone());
        if (values.getName() != null)
            attributes.setName(values.getName());
    }

    @Override
    public void clearAttributes() {
        attributes.clear();
        if (editor != null)
            editor.reset();
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /** The editor the values are typed into, made on first use. */
    public InlineComposite getEditor() {
        if (editor == null)
            editor = createEditor();
        return editor;
    }

    /** Makes the editor; plugins give their own kind. */
    protected InlineComposite createEditor() {
        return new InlineComposite(this);
    }

    /** Commits the typed values to the attributes and the attributes to the order. */
    public void commitEdits() throws ValidationException {
        if (editor != null)
            editor.commit();
        if (order != null)
            order.getAlgoAttributeMap().copyFrom(attributes);
    }

    /** Drops the editor and the order. */
    public void cleanup() {
        editor = null;
        order = null;
    }
}
