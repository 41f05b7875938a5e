package feature.details.order.ui;

import java.awt.Font;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import feature.details.order.OrderElement;

/** The state an order details form is shown in: its font and the elements hidden from it. */
public class OrderState {
    private Font font;
    private boolean compact;
    private final Visibility visibility = new Visibility();
    private ActionFilter filter = ActionFilter.ALL;

    /** Whether rows are laid out compactly, values beside their inputs rather than in the row. */
    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public OrderState(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    /** Which elements of a section the form takes: by default every element. */
    public ActionFilter getFilter() {
        return filter;
    }

    public void setFilter(ActionFilter filter) {
        this.filter = filter == null ? ActionFilter.ALL : filter;
    }

    /** Decides which elements of a section the form shows. */
    @FunctionalInterface
    public interface ActionFilter {
        /** Takes every element there is. */
        ActionFilter ALL = action -> action != null;

        boolean accepts(feature.details.order.AttributeItem action);
    }

    /** Which elements of the form are shown: the available ones not hidden by the user. */
    public static final class Visibility {
        private final Set<OrderElement> hidden = Collections.newSetFromMap(new WeakHashMap<>());

        public boolean isVisible(OrderElement element) {
            return element != null && element.isAvailable() && !hidden.contains(element);
        }

        public void setVisible(OrderElement element, boolean visible) {
            if (element == null)
                return;
            if (visible)
                hidden.remove(element);
            else
                hidden.add(element);
        }
    }
}
