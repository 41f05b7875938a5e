package norrivio.attribs.internal;

import feature.selector.SelectorCategory;

import norrivio.Attribute;
import norrivio.Attributes;

import jclient.Order;

import syvivio.SessionKind;
import syvivio.TypeContext;

import talnozo.MarketRules;

import trader.common.tag.Tag;

/**
 * An attribute kept only in the client: it is never sent with the order nor exported, and its
 * value is whatever the subclass holds.
 *
 * @param <A> the attribute's own class
 */
public abstract class LocalAttribute<A extends LocalAttribute<A>> extends Attribute<Object>
{
    protected LocalAttribute( int position, Tag tag )
    {
        super( position, SessionKind.ALL, SelectorCategory.ORDER, -1, "", tag );
    }

    /** Whether the client may propose values for the order. */
    public abstract boolean isSuggestable( Order order, Attributes attributes, TypeContext context );

    /** The values the client proposes for the order. */
    public abstract Object[] getValues( Order order, Attributes attributes, TypeContext context );

    /** The value as described with the order; null when there is nothing to say. */
    public abstract String describe( MarketRules rules, Order order );

    public abstract Object currentValue();

    @Override
    public boolean isInternal()
    {
        return true;
    }

    @Override
    public boolean isUnset()
    {
        return currentValue() == null;
    }
}
