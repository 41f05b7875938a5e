package feature.destination;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import feature.selector.SelectorKind;

import veldaren.table.TreeNodeItem;

/**
 * A node of the destination tree an order's route is picked from: an exchange or route with its
 * type and name, or a routed entity (user, desk, workgroup). Nodes hold their children; the
 * shared markers (separator, padding, placeholder...) stand for the special rows of the pickers.
 */
public class Destination implements TreeNodeItem {

    /** The destination used when the order names none. */
    public static final Destination DEFAULT = new Destination(DestinationType.SMART, "SMART");
    /** The "default" row of the route list. */
    public static final Destination DEFAULT_ITEM = new Destination(DestinationType.NONE, "Default");
    /** A destination that could not be resolved. */
    public static final Destination INVALID = new Destination(DestinationType.INVALID, "");
    public static final Destination SEPARATOR = new Destination(DestinationType.NONE, "");
    public static final Destination PADDING = new Destination(DestinationType.NONE, "");
    public static final Destination PLACEHOLDER = new Destination(DestinationType.ZERO, "");
    /** The row that expands the favorites to all destinations. */
    public static final Destination SHOW_ALL = new Destination(DestinationType.NONE, "Show All");

    private final DestinationType type;
    private final String name;
    private final RouteDestination entity;
    private final List<Destination> children = new ArrayList<>();
    private Destination parent;
    private SelectorKind selector;
    private boolean expanded;
    private boolean selected;
    private boolean enabled = true;
    private boolean hidden;
    private boolean dirty;
    /** Extra kinds the node is tagged with, besides its own type. */
    private final Set<DestinationType> tags = EnumSet.noneOf(DestinationType.class);
    private Destination selectedEntry;
    private Destination original;
    private belvalio.AwayLocation awayLocation;
    /** Opens a sub menu of choices instead of being picked directly. */
    private boolean menu;
    /** Turns the row into the destination actually picked, asking from the given component. */
    private Function<Component, Destination> resolver;

    public Destination(DestinationType type) {
        this(type, null);
    }

    public Destination(DestinationType type, String name) {
        this.type = type;
        this.name = name;
        this.entity = null;
    }

    /** The node of a routed entity, named by its key. */
    public Destination(RouteDestination entity) {
        this.type = entity.getType();
        this.name = entity.getKey();
        this.entity = entity;
    }

    /** A plain route destination with the given name. */
    public static Destination byName(String name) {
        return new Destination(DestinationType.DIRECTED, name);
    }

    public static boolean isPlaceholder(Destination d) {
        return d == PLACEHOLDER;
    }

    /** Whether the node is a row the user can pick, not a marker row. */
    public static boolean isSelectable(Destination d) {
        return d != null && d != SEPARATOR && d != PADDING && d != PLACEHOLDER && d != SHOW_ALL
                && d.isEnabled();
    }

    /** Whether the text of the node may be typed over: the empty and the invalid destination. */
    public static boolean isEditable(Destination d) {
        return d == null || d == INVALID || d == DEFAULT_ITEM;
    }

    public DestinationType getType() {
        return type;
    }

    /** The routed entity of the node; null for an exchange or route. */
    public RouteDestination getEntity() {
        return entity;
    }

    /** The away location orders for this destination go to while trading away; null for none. */
    public belvalio.AwayLocation getAwayLocation() {
        return awayLocation;
    }

    public void setAwayLocation(belvalio.AwayLocation awayLocation) {
        this.awayLocation = awayLocation;
    }

    /** The key the destination is saved and looked up under. */
    public String getKey() {
        return entity != null ? entity.getKey() : name;
    }

    @Override
    public String getName() {
        return name != null ? name : "";
    }

    @Override
    public String getLabel() {
        return entity != null ? entity.getLabel() : getName();
    }

    /** The text shown in a cell for the destination. */
    public String getDisplayValue() {
        return getLabel();
    }

    /** The node's id: the key of its entity, else its name. */
    public String getId() {
        return getKey();
    }

    /** The nearest node, this one or an ancestor, that stands for a routed entity. */
    public Destination getOwner() {
        Destination d = this;
        while (d.entity == null && d.parent != null) {
            d = d.parent;
        }
        return d;
    }

    /** The kind of exchange the destination sends to. */
    public DestinationType getExchange() {
        return type;
    }

    /** The route name orders are sent on. */
    public String getRoute() {
        return getName();
    }

    public void addType(DestinationType tag) {
        tags.add(tag);
    }

    /** Whether the node is of the type or was tagged with it. */
    public boolean hasType(DestinationType tag) {
        return type == tag || tags.contains(tag);
    }

    /** The choice at the index among the node's entries. */
    public Destination getEntry(int index) {
        return children.get(index);
    }

    public Destination getSelectedEntry() {
        return selectedEntry;
    }

    public void setSelectedEntry(Destination entry) {
        this.selectedEntry = entry;
    }

    /** The destination this one replaced, e.g. the exchange before smart routing. */
    private Destination template;

    /** The destination this one is shown from, e.g. the placeholder of a selector; null for none. */
    public Destination getTemplate() {
        return template;
    }

    public void setTemplate(Destination template) {
        this.template = template;
    }

    public Destination getOriginal() {
        return original;
    }

    public void setOriginal(Destination original) {
        this.original = original;
    }

    private belvalio.RoutingStrategy routing = belvalio.RoutingStrategy.DEFAULT;

    /** How a smart-routing destination looks for liquidity; DEFAULT unless set. */
    public belvalio.RoutingStrategy getRouting() {
        return routing;
    }

    public void setRouting(belvalio.RoutingStrategy routing) {
        this.routing = routing == null ? belvalio.RoutingStrategy.DEFAULT : routing;
    }

    public boolean isMenu() {
        return menu;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public Optional<Function<Component, Destination>> getResolver() {
        return Optional.ofNullable(resolver);
    }

    public void setResolver(Function<Component, Destination> resolver) {
        this.resolver = resolver;
    }

    public String formatLabel(UnitField field) {
        return format(field);
    }

    /** The destination's text for the given field of a routed unit. */
    public String format(UnitField field) {
        if (entity == null) {
            return getName();
        }
        switch (field) {
            case UNIT:
                return entity.getKey();
            case DISPLAY:
                return entity.getLabel();
            default:
                return entity.getLabel() + " (" + entity.getKey() + ")";
        }
    }

    @Override
    public Object getValue() {
        return entity != null ? entity : name;
    }

    @Override
    public SelectorKind getSelector() {
        return selector;
    }

    public void setSelector(SelectorKind selector) {
        this.selector = selector;
    }

    @Override
    public Destination getParent() {
        return parent;
    }

    @Override
    public int getLevel() {
        int level = 0;
        for (Destination d = parent; d != null; d = d.parent) {
            level++;
        }
        return level;
    }

    /** Appends a child node and makes this node its parent. */
    public void addChild(Destination child) {
        child.parent = this;
        children.add(child);
    }

    public void removeChild(Destination child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    @Override
    public Destination getChild(int index) {
        return children.get(index);
    }

    @Override
    public List<Destination> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public int getChildCount() {
        return children.size();
    }

    @Override
    public boolean isLeaf() {
        return children.isEmpty();
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean isVisible() {
        return !hidden;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public Destination clone() {
        Destination copy = entity != null ? new Destination(entity) : new Destination(type, name);
        copy.selector = selector;
        copy.expanded = expanded;
        copy.selected = selected;
        copy.enabled = enabled;
        copy.hidden = hidden;
        copy.tags.addAll(tags);
        copy.menu = menu;
        copy.resolver = resolver;
        copy.original = original;
        copy.routing = routing;
        copy.awayLocation = awayLocation;
        for (Destination child : children) {
            copy.addChild(child.clone());
        }
        return copy;
    }

    /** Two destinations are equal when type and key match; marker rows only equal themselves. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Destination) || isMarker(this) || isMarker((Destination) o)) {
            return false;
        }
        Destination other = (Destination) o;
        return type == other.type && Objects.equals(getKey(), other.getKey());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, getKey());
    }

    private static boolean isMarker(Destination d) {
        return d == SEPARATOR || d == PADDING || d == PLACEHOLDER || d == SHOW_ALL || d == DEFAULT_ITEM
                || d == INVALID;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
