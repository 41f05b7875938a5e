/*
 * A named HashSet of Class objects that adds no behavior of its own.
 */
package feature.webapp;

import java.util.HashSet;

final class ClassSet extends HashSet<Class<?>> {
}
