/*
 * Single-method predicate over items that the filter code uses, with ready-made matcher instances
 * shared as interface constants so callers can reuse them.
 */
package feature.details.common.filter;

import feature.details.common.Item;

public interface Matcher2 {

	Matcher2 ANY = new NegatingMatcher();

	Matcher2 ALWAYS = new AlwaysMatcher();

	Matcher2 NOT_NULL = new NotNullMatcher();

	Matcher2 ALGO_ATTRIBUTE = new EmptyMatcher();

	Matcher2 CONTAINER_ATTRIBUTE = new ContainerAttributeMatcher();

	Matcher2 KEYED_ATTRIBUTE = new KeyedAttributeMatcher();

	boolean matches(Item item);

}
