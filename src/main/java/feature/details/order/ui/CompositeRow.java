/*
 * Base row for a composite order element whose children are themselves order components held in a
 * ChildList. updateChildren walks the composite model's child elements. It updates and adds the
 * component of each available, visible child and removes the others, and it reports whether the
 * row's contents changed. With style flag 8, the row also shows an expand/collapse link whose text
 * follows the model's expanded state. Clicking the link requests action 4 or 3 on the element
 * instead of flipping that state here. bindChildren and unbindChildren forward to every child, and
 * findChild maps a validation failure to the component of the failed element.
 */
package feature.details.order.ui;

import feature.details.common.CompositeElement;
import feature.details.common.ElementException;
import feature.details.common.ElementList;
import feature.details.common.ElementNode;
import feature.details.common.OrderAttributeManager;
import feature.details.common.OrderDetails;
import feature.details.common.itr.ElementFilter;
import feature.details.order.ExpandableOrderElement;
import feature.details.order.OrderElement;
import feature.details.order.composite.ElementMatcher;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

import jutils.StringUtils;

import trader.common.ValidationException;

public abstract class CompositeRow extends OrderRow {
    /**
     * Passed to OrderRow as the key, and also the prefix under which the expand and collapse link
     * texts are looked up.
     */
    private static final String COMPOSITE_KEY = "Composite";

    private static final String EXPAND_KEY = "Expand";
    private static final String COLLAPSE_KEY = "Collapse";

    /**
     * The four borders are chosen by styleChild: a top gap for instrument or sub-composite
     * children, a left indent under rows with flag 8 or 128, and a 10-pixel indent for flag 8192
     * children.
     */
    private static final Border TOP_BORDER = BorderFactory.createEmptyBorder(RowInsets.TOP_GAP, 0, 0, 0);
    private static final Border TOP_INDENT_BORDER = BorderFactory.createEmptyBorder(RowInsets.TOP_GAP, RowInsets.LEFT_INDENT, 0, 0);
    private static final Border INDENT_BORDER = BorderFactory.createEmptyBorder(0, RowInsets.LEFT_INDENT, 0, 0);
    private static final Border NESTED_BORDER = BorderFactory.createEmptyBorder(0, 10, 0, 0);

    /**
     * Owned by this row and disposed in unbind; getChildList may return a section's list instead.
     */
    private final ChildList children;
    private feature.details.order.AttributeGroup ownerSection;
    /**
     * Remembers the component that setContent last added, so that it can be removed when it is
     * replaced.
     */
    private java.awt.Component content;

    private final String expandText;
    private final String collapseText;

    private JLabel toggleLabel;

    public ChildList getChildren() {
        return children;
    }

    /** The section the row shows; null for a row of no section. */
    public feature.details.order.AttributeGroup getOwnerSection() {
        return ownerSection;
    }

    public void setOwnerSection(feature.details.order.AttributeGroup ownerSection) {
        this.ownerSection = ownerSection;
    }

    /** The components the row lays out: its section's when it has one, its own otherwise. */
    public ChildList getChildList() {
        return ownerSection != null ? ownerSection.getChildList() : children;
    }

    /**
     * Fills the row for the order the manager edits; true when it changed. By default the row's
     * children are updated.
     */
    protected boolean populate(OrderAttributeManager attributeManager, OrderState orderState,
            feature.details.common.itr.RowContext context) {
        // The default ignores the context and uses the default filter.
        return updateChildren(attributeManager, orderState, feature.details.common.itr.ElementFilter.DEFAULT);
    }

    /** Fills the row for the element it was bound to and lays it out again when it changed. */
    @Override
    public void bind(OrderAttributeManager manager, feature.details.order.AttributeItem action, OrderState state) {
        // The row is laid out and repainted again only when populate reports a change.
        if (populate(manager, state, new feature.details.common.itr.RowContext(action))) {
            revalidate();
            repaint();
        }
    }

    /** Shows the component as the row's content, in place of the one shown before. */
    public void setContent(java.awt.Component content) {
        // Setting the same component again is a no-op, which avoids a remove, re-add and relayout.
        if (this.content == content) {
            return;
        }
        if (this.content != null) {
            remove(this.content);
        }
        this.content = content;
        if (content != null) {
            addContent(content);
        }
        revalidate();
        repaint();
    }

    /** The components of the children, as getChildren. */
    public ChildList getComponentMap() {
        // Unlike getChildList, this ignores any owner section.
        return children;
    }

    protected CompositeElement getCompositeModel() {
        return (CompositeElement) super.getElement();
    }

    protected ExpandableOrderElement getOrderModel() {
        return (ExpandableOrderElement) super.getElement();
    }

    private final ActionListener toggleListener = new ToggleListener(this);

    public CompositeRow(String label, RowStyle style) {
        super(COMPOSITE_KEY, label, style);
        children = createChildList();
        // Both link texts are resolved once from the label; refresh only switches between them.
        expandText = getFactory().toLinkText(
                getFactory().getText(COMPOSITE_KEY, label, EXPAND_KEY));
        collapseText = getFactory().toLinkText(
                getFactory().getText(COMPOSITE_KEY, label, COLLAPSE_KEY));
    }

    protected ChildList createChildList() {
        return new ChildList(false);
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        // The toggle label exists only with flag 8, and refresh checks the same flag before using
        // it.
        if (!getStyle().hasFlag(8)) {
            return;
        }
        toggleLabel = new JLabel();
        getFactory().styleLinkLabel(toggleLabel);
        add(getFactory().wrapLinkLabel(toggleLabel, getStyle()));
        getFactory().addLinkListener(toggleLabel, toggleListener);
    }

    @Override
    public void unbind() {
        super.unbind();
        children.dispose();
    }

    @Override
    public void refresh(OrderAttributeManager orderAttributeManager, OrderElement element, OrderState orderState) {
        super.refresh(orderAttributeManager, element, orderState);
        if (!getStyle().hasFlag(8)) {
            return;
        }
        toggleLabel.setFont(orderState.getFont());
        boolean expanded = getOrderModel().isExpanded();
        toggleLabel.setText(expanded ? collapseText : expandText);
    }

    @Override
    public void onDetached() {
    }

    /**
     * Removes every child component and returns true when any removal reported a change. The
     * non-short-circuit | makes removeChild run for every child, even after an earlier one
     * returned true.
     */
    protected boolean hasVisibleChildren() {
        boolean removed = false;
        List<?> list = children.getAll();
        int index = 0;
        while (index < list.size()) {
            removed = removeChild((Component) list.get(index)) | removed;
            index++;
        }
        return removed;
    }

    @Override
    public void bindChildren(ChildContext childContext) {
        // The row binds itself first, then each child in list order; unbindChildren follows the
        // same order.
        super.bindChildren(childContext);
        List<?> list = children.getAll();
        int index = 0;
        while (index < list.size()) {
            ((OrderComponent) list.get(index)).bindChildren(childContext);
            index++;
        }
    }

    @Override
    public void unbindChildren(ChildContext childContext) {
        super.unbindChildren(childContext);
        List<?> list = children.getAll();
        int index = 0;
        while (index < list.size()) {
            ((OrderComponent) list.get(index)).unbindChildren(childContext);
            index++;
        }
    }

    /**
     * Requests action 4 while expanded and 3 while collapsed. The expanded flag itself is not
     * changed here, so the link text changes only on a later refresh.
     */
    private void onToggleExpandState() {
        boolean expanded = getOrderModel().isExpanded();
        requestAction(getElement(), expanded ? 4 : 3);
    }

    /** Updates the children for the order's details, as for their attribute manager. */
    protected boolean updateChildren(OrderDetails details, OrderState orderState, ElementFilter filter) {
        return updateChildren(details.getManager(), orderState, filter);
    }

    /**
     * If any visible child is still missing from the row, every non-excluded child is removed
     * first. The loop then adds them back one by one in child-element order, so a newly visible
     * child lands in its model position instead of at the end. For example, with A and C shown and
     * B becoming visible, all three are removed and then A, B and C are added again.
     */
    protected boolean updateChildren(OrderAttributeManager orderAttributeManager, OrderState orderState,
            ElementFilter filter) {
        boolean result = false;

        if (containsSelected(orderState, filter))
            result = anySelected(filter);
        ElementList childStates = getCompositeModel().getChildElements();
        ChildList childList = getChildren();

        for (int index = 0; index < childStates.size(); index++) {
            ElementNode childState = childStates.get(index);

            // Excluded children are neither updated, added nor removed.
            if (filter.excludes(childState))
                continue;

            OrderComponent component = childList.componentFor(childState);
            // NONE marks an element that has no component in this list.
            if (component == OrderComponent.NONE)
                continue;

            boolean changed;
            if (childState.isAvailable()
                    && orderState.getVisibility().isVisible((OrderElement) childState)) {
                // Every visible child is updated, including ones already placed, so placed
                // children refresh even though they are not re-added.
                component.update(orderAttributeManager, (OrderElement) childState, orderState);

                // Already placed in this row
                if (indexOfChild(this, component) >= 0)
                    continue;
                // The border is set before addChild, so the child enters the row already styled.
                styleChild(component);
                changed = addChild(component);
            } else {
                // Unavailable or hidden children are removed, and removeChild reports whether
                // anything changed.
                changed = removeChild(component);
            }
            result = changed || result;
        }
        return result;
    }

    /**
     * Applies the same exclusion, component, availability and visibility tests as updateChildren's
     * add branch. It returns true as soon as one child that passes them is not yet in the row.
     */
    private boolean containsSelected(OrderState orderState, ElementFilter filter) {
        boolean result = false;
        ElementList childStates = getCompositeModel().getChildElements();
        ChildList childList = getChildren();

        for (int index = 0; index < childStates.size(); index++) {
            ElementNode childState = childStates.get(index);

            if (filter.excludes(childState))
                continue;

            OrderComponent component = childList.componentFor(childState);
            if (component == OrderComponent.NONE)
                continue;

            if (!childState.isAvailable())
                continue;

            if (!orderState.getVisibility().isVisible((OrderElement) childState))
                continue;

            if (indexOfChild(this, component) < 0) {
                result = true;
                break;
            }
        }

        return result;
    }

    // Picks the child's border from its own style and this row's flags
    protected void styleChild(OrderComponent component) {
        // Components that are not OrderRow keep their own border.
        if (!(component instanceof OrderRow))
            return;

        OrderRow row = (OrderRow) component;
        RowStyle rowStyle = row.getStyle();

        boolean instrument = rowStyle.hasFlag(32);
        boolean attribute = getStyle().hasFlag(8) | getStyle().hasFlag(128);

        boolean composite = rowStyle == RowStyle.SUB_COMPOSITE;
        boolean machine = rowStyle.hasFlag(8192);

        boolean useInstrument = instrument | composite;

        // The first matching case wins. For example, a SUB_COMPOSITE child under a row with flag 8
        // gets TOP_INDENT_BORDER, and flag 8192 only applies when none of the earlier cases match.
        if (useInstrument && attribute) {
            component.setBorder(TOP_INDENT_BORDER);
            return;
        }

        if (useInstrument) {
            component.setBorder(TOP_BORDER);
            return;
        }

        if (attribute) {
            component.setBorder(INDENT_BORDER);
            return;
        }

        if (machine) {
            component.setBorder(NESTED_BORDER);
        }
    }

    /**
     * Removes every non-excluded child that has a component, whether or not it is visible, and
     * returns whether any removal changed the row. Callers use this for a collapsed row and before
     * re-adding children in order.
     */
    protected boolean anySelected(ElementFilter filter) {
        boolean result = false;
        ElementList childStates = getCompositeModel().getChildElements();
        ChildList childList = getChildren();

        for (int index = 0; index < childStates.size(); index++) {
            ElementNode childState = childStates.get(index);

            if (filter.excludes(childState))
                continue;

            OrderComponent component = childList.componentFor(childState);

            if (component != OrderComponent.NONE) {
                boolean selected = removeChild(component);
                result = selected | result;
            }
        }

        return result;
    }

    public void forEachChild(ElementList elements) {
        // The visit starts from a state holding this row and a null second value, and the
        // ChildVisitor walks the given elements from there.
        VisitState state = new VisitState(this, null);
        elements.traverse(
                new ChildVisitor(this, state));
    }

    @Override
    public OrderComponent findChild(ValidationException exception) {
        // Only an ElementException can name a failed element; any other exception resolves to this
        // row.
        if (exception instanceof ElementException) {

            ElementNode state = ((ElementException) exception).getFailedElement();
            if (getElement() == state)
                return this;

            // A failure while matching is logged, and the row itself is returned as a fallback.
            try {
                ElementMatcher matcher = new ElementMatcher(this,
                        (ElementException) exception);
                getCompositeModel().getChildElements().visit(matcher);

                OrderComponent component = matcher.getMatch();
                if (component != null)
                    return matcher.getMatch();
            } catch (Exception e) {
                StringUtils.logException(e);
            }
        }

        return this;
    }

    /**
     * These static accessors expose the private toggle handler and the child list to other classes
     * in this package.
     */
    static void toggleExpandState(CompositeRow row) {
        row.onToggleExpandState();
    }

    static ChildList childrenOf(CompositeRow row) {
        return row.children;
    }
}
