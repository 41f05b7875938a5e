package feature.xmlalgo.inline;

import java.util.LinkedHashMap;
import java.util.Map;

import feature.details.common.CompositeElement;
import feature.details.common.ElementList;
import feature.details.common.Item;
import feature.details.order.OrderElement;
import feature.xmlalgo.plugin.PluginHandler;

import jclient.Contract2;
import jclient.Order;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.Algorithm;

import trader.common.ValidationException;

/**
 * The inline algo editor's model: one row per algorithm offered, the first being no algorithm,
 * and the values of the chosen algo's attributes as they are being typed, before they are
 * committed to the plugin that holds the attributes.
 */
public class InlineComposite implements CompositeElement, OrderElement {
    private final PluginHandler owner;
    private final Map<String, String> texts = new LinkedHashMap<>();
    private final ElementList<Item> items = new ElementList<>();
    private final InlineAlgoItem defaultItem = new InlineAlgoItem(Algorithm.NONE);

    public InlineComposite(PluginHandler owner) {
        this.owner = owner;
        items.add(defaultItem);
    }

    @Override
    public ElementList<Item> getChildElements() {
        return items;
    }

    /** The row of no algorithm. */
    public InlineAlgoItem getDefaultItem() {
        return defaultItem;
    }

    /** Offers the algorithm as a row, unless a row of that name is there already. */
    public void addAlgorithm(Algorithm algorithm) {
        for (Item item : items)
            if (((InlineAlgoItem) item).getAlgorithm().getName().equals(algorithm.getName()))
                return;
        items.add(new InlineAlgoItem(algorithm));
    }

    public PluginHandler getOwner() {
        return owner;
    }

    /** The text typed for the attribute key, else the attribute's own value as text. */
    public String getText(String key) {
        String text = texts.get(key);
        if (text != null)
            return text;
        AlgoAttribute attribute = owner.getAttributes().get(key);
        return attribute == null ? "" : attribute.getValueText();
    }

    public void setText(String key, String text) {
        if (key != null)
            texts.put(key, text == null ? "" : text);
    }

    /** Whether there are typed values not yet committed. */
    public boolean isDirty() {
        return !texts.isEmpty();
    }

    /** Drops the typed values. */
    public void reset() {
        texts.clear();
    }

    /** Whether the attribute's typed value is kept on commit. */
    protected boolean accepts(AlgoAttribute attribute) {
        return true;
    }

    /**
     * Sets the typed values on the attributes held, read for the order's contract; throws on the
     * first text that does not fit its attribute, leaving the texts for correction.
     */
    public void commit() throws ValidationException {
        Order order = owner.getOrder();
        Contract2 contract = order == null ? null : order.getContract();
        for (Map.Entry<String, String> e : texts.entrySet()) {
            AlgoAttribute attribute = owner.getAttributes().get(e.getKey());
            if (attribute == null)
                continue;
            if (accepts(attribute))
                attribute.restoreValue(contract, e.getValue(), false);
        }
        texts.clear();
    }
}
