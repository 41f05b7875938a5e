package feature.xmlalgo.plugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import feature.xmlalgo.inline.InlineComposite;

import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.AttributeEvaluator;

import trader.common.ValidationException;

/**
 * A panel that edits the attributes of an algo through its plugin: one labelled field per shown
 * attribute. Typed values reach the attributes on commitEdits; with release set they are checked
 * against the algo's rules there.
 */
public class AlgoAttributesPanel extends JPanel {
    private PluginHandler handler;
    private boolean release;
    private ColumnFilter secType;

    public AlgoAttributesPanel() {
        super(new GridBagLayout());
    }

    /** The plugin the panel works through, made on first use. */
    public PluginHandler getHandler() {
        if (handler == null)
            handler = createHandler();
        return handler;
    }

    /** Makes the plugin; panels give their own kind. */
    protected PluginHandler createHandler() {
        return new XmlAlgoPlugin();
    }

    public AttributeHolder getAttributeHolder() {
        return getHandler();
    }

    /** Whether the values are checked against the algo's rules when committed. */
    public boolean isRelease() {
        return release;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    /** The order the attributes are edited for; null before attributes were applied. */
    public Order getOrder() {
        return getHandler().getOrder();
    }

    public ColumnFilter getSecType() {
        return secType;
    }

    /** The name of the algo whose attributes are shown. */
    public String getAlgoName() {
        return getHandler().getAttributes().getAlgoName();
    }

    public Set<Map.Entry<String, AlgoAttribute>> entrySet() {
        return getHandler().getAttributes().entrySet();
    }

    /**
     * Shows the attributes of the algo exchange for the kind of contract: an order for the
     * contract (a placeholder where none is given) is made to hold them.
     */
    public void applyAttributes(ColumnFilter secType, Contract2 contract, String exchange, AlgoAttributeMap map) {
        this.secType = secType;
        PluginHandler h = getHandler();
        Order order = new Order(Contract2.isEmpty(contract) ? Contract2.DEFAULT : contract);
        if (exchange != null)
            order.setExchange(exchange);
        h.clearAttributes();
        h.applyAttributes(map);
        if (map != null)
            order.getAlgoAttributeMap().copyFrom(map);
        if (exchange != null)
            order.getAlgoAttributeMap().setExchange(exchange);
        h.setOrder(order);
        rebuild();
    }

    /** Applies the selector's preset values and shows them. */
    public void applySelector(RendererShapeSelector selector) {
        if (selector == null)
            return;
        selector.select(getHandler());
        rebuild();
    }

    /** Commits the typed values; with release set, throws where they break the algo's rules. */
    public void commitEdits() throws ValidationException {
        PluginHandler h = getHandler();
        h.commitEdits();
        Order order = h.getOrder();
        if (release && order != null)
            new AttributeEvaluator<AlgoAttribute>(order, order).validate();
    }

    /** Drops the fields and the plugin's state. */
    public void cleanup() {
        removeAll();
        if (handler != null)
            handler.cleanup();
        revalidate();
        repaint();
    }

    /** One row per attribute that is not hidden: its name and a field for its value. */
    private void rebuild() {
        removeAll();
        InlineComposite editor = getHandler().getEditor();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        int row = 0;
        for (AlgoAttribute attribute : getHandler().getAttributes().valueIterable()) {
            if (attribute.isHidden() || attribute.isStrategySelector())
                continue;
            c.gridy = row++;
            c.gridx = 0;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            add(new JLabel(attribute.getDisplayName()), c);
            c.gridx = 1;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            JTextField field = new JTextField(editor.getText(attribute.getKey()), 12);
            String key = attribute.getKey();
            field.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    editor.setText(key, field.getText());
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    editor.setText(key, field.getText());
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    editor.setText(key, field.getText());
                }
            });
            add(field, c);
        }
        revalidate();
        repaint();
    }
}
