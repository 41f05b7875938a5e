/*
 * Functional type for a Predicate over strings; it adds no methods of its own.
 */
package trader.tab;

import java.util.function.Predicate;

@FunctionalInterface
public interface TabNamePredicate extends Predicate<String> { }
