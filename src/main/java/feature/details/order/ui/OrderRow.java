package feature.details.order.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.details.common.OrderAttributeManager;
import feature.details.common.OrderDetails;
import feature.details.order.OrderElement;
import feature.details.order.OrderEvent;
import feature.inline.InlineSettings;

import jclient.ClientContext;
import jclient.Order;

import trader.common.ValidationException;

/**
 * A row of the order details form: it shows one element of the order under a caption looked up
 * from its prefix and key, and passes the actions the user asks for to the form it is bound to.
 */
public abstract class OrderRow extends JPanel implements OrderComponent {
    private static final long serialVersionUID = 1L;

    /** Action asked for when the value of an element changed. */
    public static final int ACTION_CHANGED = 1;

    private final String prefix;
    private final String key;
    private final RowStyle style;
    private OrderElement element;
    private ChildContext childContext;
    private boolean built;
    private OrderDetails details;
    private Order order;
    private InlineSettings settings;
    private final List<Component> editors = new ArrayList<>();

    protected OrderRow(String prefix, String key, RowStyle style) {
        setLayout(createLayout(this));
        this.prefix = prefix;
        this.key = key;
        this.style = style == null ? RowStyle.DEFAULT : style;
        setOpaque(false);
    }

    public String getPrefix() {
        return prefix;
    }

    public String getKey() {
        return key;
    }

    public RowStyle getStyle() {
        return style;
    }

    protected DetailsUiFactory getFactory() {
        return DetailsUiFactory.INSTANCE;
    }

    @Override
    public OrderElement getElement() {
        return element;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    /** Lays out the row's caption; rows add their own parts after it. Runs before the first refresh. */
    protected void buildLayout() {
        if (!style.hasFlag(RowStyle.NO_CAPTION))
            add(createLabel());
    }

    /** The row's caption: the header text of its key. */
    protected JLabel createLabel() {
        return new JLabel(getFactory().getText(prefix, key, "Header"));
    }

    /** Shows the element's state; the layout is built on the first call. */
    public void refresh(OrderAttributeManager manager, OrderElement element, OrderState state) {
        this.element = element;
        if (!built) {
            built = true;
            buildLayout();
        }
        if (state != null && state.getFont() != null)
            setFont(state.getFont());
    }

    @Override
    public void update(OrderAttributeManager manager, OrderElement element, OrderState state) {
        refresh(manager, element, state);
    }

    /** Shows the order's details after the event; the element shown stays the same. */
    public void refresh(OrderDetails details, OrderEvent event, OrderState state) {
        this.details = details;
        if (details != null && details.getOrder() != order)
            setOrder(details.getOrder());
        refresh(details == null ? null : details.getManager(), element, state);
    }

    /** The layout the row lays its parts out with: left to right without gaps. */
    protected LayoutManager createLayout(Container target) {
        return new FlowLayout(FlowLayout.LEFT, 0, 0);
    }

    /** Sets the gap between the row's parts where its layout has one. */
    public void setGap(int gap) {
        if (getLayout() instanceof FlowLayout)
            ((FlowLayout) getLayout()).setHgap(gap);
    }

    /** The inputs of the row, e.g. to enable them together. */
    public List<Component> getEditors() {
        return editors;
    }

    /** The row's settings, made on first use. */
    public InlineSettings getSettings() {
        if (settings == null)
            settings = createSettings();
        return settings;
    }

    protected InlineSettings createSettings() {
        return new InlineSettings(!style.hasFlag(RowStyle.NO_CAPTION));
    }

    public Order getOrder() {
        return order;
    }

    /** Sets the order the row shows and starts following its changes. */
    public void setOrder(Order order) {
        this.order = order;
        if (order != null)
            observeOrder(order);
    }

    /** Follows the order's changes: the row is repainted after each. */
    protected void observeOrder(Order order) {
        order.addListener(o -> repaint());
    }

    protected ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /** Adds the source to the target unless it is there already; true when it was added. */
    protected boolean addChildren(Container target, Component source) {
        if (source == null || source.getParent() == target)
            return false;
        target.add(source);
        return true;
    }

    private JLabel caption;

    /** Makes the caption label of the row from its prefix and key, once. */
    protected void prepareCaption() {
        if (caption == null)
            caption = new JLabel(getFactory().getText(prefix, key, "Header"));
        caption.setFont(getFont());
    }

    /** The caption label; null before prepareCaption ran. */
    protected JLabel getCaption() {
        return caption;
    }

    /** Adds a part of the row after the parts already there. */
    protected void addContent(Component component) {
        if (component != null)
            add(component);
    }

    /** Adds the component to the target unless it is there already. */
    protected void appendComponent(Container target, Component component) {
        if (component != null && component.getParent() != target)
            target.add(component);
    }

    /** Gives the component the row's font and text color. */
    protected void styleComponent(javax.swing.JComponent component) {
        if (component == null)
            return;
        component.setFont(getFont());
        component.setForeground(getFactory().getForegroundColor());
        component.setOpaque(false);
    }

    /** Gives a styled component the row's font and colors. */
    protected void applyStyle(feature.ui.StyledComponent component) {
        if (component != null)
            component.applyStyle(getFont(), getFactory().getForegroundColor(), getBackground());
    }

    /** Shows the attribute of the element in the panel: the row's font and the attribute's tip. */
    protected void refreshPanel(JPanel panel, feature.details.common.AttributeElement model, OrderState state) {
        if (panel == null || model == null)
            return;
        if (state != null && state.getFont() != null)
            panel.setFont(state.getFont());
        panel.setToolTipText(getFactory().attributeTooltip(model.getAttribute()));
        panel.revalidate();
    }

    /** Takes the component out of the row, as removeChild. */
    protected boolean removeRowComponent(Component component) {
        return removeChild(component);
    }

    /** Forgets the element and the form the row was bound to. */
    public void unbind() {
        element = null;
        childContext = null;
    }

    /** The row was taken out of the form. */
    public void onDetached() {
        unbind();
    }

    @Override
    public void bindChildren(ChildContext context) {
        childContext = context;
    }

    @Override
    public void unbindChildren(ChildContext context) {
        if (childContext == context)
            childContext = null;
    }

    /** Passes the action asked for on the element to the form the row is bound to. */
    protected void requestAction(OrderElement element, int action) {
        if (childContext != null)
            childContext.requestAction(element, action);
    }

    /** Tells the form the element's value changed. */
    protected void notifyChanged(OrderElement element) {
        requestAction(element, ACTION_CHANGED);
    }

    /** The row's own description; empty where it has none. */
    public String getDescription() {
        String text = getFactory().translateOrDefault(prefix, key, "Description");
        return text == null ? "" : text;
    }

    /** The details of the order the row was last refreshed with; null before. */
    public OrderDetails getDetails() {
        return details;
    }

    /** The component that takes the focus when the row is pointed at. */
    public Component getFocusComponent() {
        return this;
    }

    @Override
    public OrderComponent findChild(ValidationException exception) {
        return this;
    }

    /** Adds the component unless it is placed already; true when it was added. */
    protected boolean addChild(OrderComponent child) {
        Component c = child.getComponent();
        if (c.getParent() == this)
            return false;
        add(c);
        return true;
    }

    public Component add(OrderComponent child, int index) {
        return add(child.getComponent(), index);
    }

    /** Takes the component out of the row; true when it was in it. */
    protected boolean removeChild(Component child) {
        if (child == null || child.getParent() != this)
            return false;
        remove(child);
        return true;
    }

    protected boolean removeChild(OrderComponent child) {
        return removeChild(child.getComponent());
    }

    /** The place of the component among the container's children; -1 where it is none of them. */
    protected static int indexOfChild(Container parent, OrderComponent child) {
        Component c = child == null ? null : child.getComponent();
        for (int i = 0; i < parent.getComponentCount(); i++)
            if (parent.getComponent(i) == c)
                return i;
        return -1;
    }
}
