package feature.details.common.filter;

import feature.details.common.AttributeDetail;
import feature.details.common.Item;
import feature.details.common.OrderAttributeManager;

/**
 * A filter that writes the value of each attribute item it visits into the order's attributes
 * of the context it was last given; with no context it leaves the items alone.
 */
public class ContextListener extends AbstractMatcher {

    @Override
    public void a(Item element) {
        OrderAttributeManager context = getContext();
        if (context != null && element instanceof AttributeDetail) {
            ((AttributeDetail) element).b(context);
        }
    }
}
