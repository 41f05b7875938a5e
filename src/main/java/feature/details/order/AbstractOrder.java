/*
 * Base for order nodes that own a filter tree. bindContext runs the subclass's own matches test
 * against the order's attributes, records whether the filter root finds a NOT_NULL match, and can
 * raise the active flag. attachContext gives the order's attributes to a ContextListener and adds
 * that listener to the filter root. The find methods search the root, by attribute class or by
 * node type, for attribute holders or RuleCondition nodes.
 */
package feature.details.order;

import feature.details.common.AttributeHolder;
import feature.details.common.Component2;
import feature.details.common.Item;
import feature.details.common.OrderAttributeManager;
import feature.details.common.filter.AttributeClassMatcher;
import feature.details.common.filter.ContextListener;
import feature.details.common.filter.Matcher2;
import feature.details.order.ui.ChildList;
import feature.details.order.ui.CompositeRow;
import feature.details.order.ui.DetailsUiFactory;
import feature.details.order.ui.OrderComponent;

import norrivio.Attribute;

import jclient.AppContext;

import jutils.StringUtils;

public abstract class AbstractOrder extends Component2<OrderNode> implements OrderNode, ActiveState {

	/**
	 * One listener per node; attachContext sets its context and installs it as a filter on the
	 * root.
	 */
	private final ContextListener filterHelper = new ContextListener();
	private boolean reserved;
	private boolean active;
	private boolean matched;

	@Override
	public boolean isActive() {
		return active;
	}

	protected DetailsUiFactory getTab() {
		return DetailsUiFactory.INSTANCE;
	}

	@Override
	public void setActive(final boolean active) {
		this.active = active;
	}

	protected AppContext getSession() {
		return AppContext.getInstance();
	}

	public AbstractOrder(final String label) {
		super(label);
	}

	@Override
	protected Attribute findAttribute(final Attribute attribute) {
		// findMatch's result is used only when it is an AttributeHolder; when nothing is found or
		// the result is not a holder, the method returns null.
		final Item object = getFilterRoot().findMatch(new AttributeClassMatcher(attribute));
		if (!(object instanceof AttributeHolder))
			return null;
		return ((AttributeHolder) object).getAttribute();
	}

	public RuleCondition findRule(final Attribute target) {
		final Item object = getFilterRoot().findMatch(new AttributeClassMatcher(target));
		// A null result passes through the cast, but a match of any type other than RuleCondition
		// makes the cast throw ClassCastException.
		return (RuleCondition) object;
	}

	public RuleCondition findRuleOfType(final Class targetType) {
		final Item object = getByType(targetType);
		return (RuleCondition) object;
	}

	public abstract void bindView(ChildList view);

	protected ChildList viewOf(final ChildList view) {
		// The view built for this node must be a CompositeRow, and its child list is returned; any
		// other view type makes the cast throw.
		return ((CompositeRow) view.getView(this)).getChildren();
	}

	protected abstract boolean matches(OrderAttributeManager context);

	@Override
	public boolean isOrderless() {
		return false;
	}

	@Override
	public OrderCondition[] getRules() {
		// Returns null rather than an empty array, so callers that iterate the result must check
		// for null.
		return null;
	}

	@Override
	public boolean isMatched() {
		return matched;
	}

	@Override
	public boolean isHoldingPosition() {
		return reserved;
	}

	public OrderComponent getView() {
		return OrderComponent.NONE;
	}

	@Override
	public void bindContext(final OrderAttributeManager context) {
		super.bindContext(context);
		final String[] cache = OrderAction.getCache();
		// matched comes from the subclass's own test, not from its children; reserved, reported by
		// isHoldingPosition, is true when the filter root has a match for NOT_NULL.
		matched = matches(context);
		reserved = getFilterRoot().hasMatch(Matcher2.NOT_NULL);
		// While OrderAction's cache is null, a matched node also needs hasValue to become active,
		// so matched true with hasValue false leaves active as it was; this method only ever sets
		// active to true and never clears it.
		if (cache == null) {
			if (isMatched() && hasValue())
				this.active = true;
		} else if (isMatched())
			this.active = true;
		if (cache != null)
			StringUtils.setFlag(StringUtils.isOtherFlagSet());
	}

	@Override
	public void attachContext(final OrderAttributeManager context) {
		filterHelper.setContext(context);
		// The context is set first, so the listener already holds these attributes when addFilter
		// receives it.
		getFilterRoot().addFilter(filterHelper);
	}
}
