/*
 * Declares two lookups of an object by a string name.
 */
package feature.webviewframe;

public interface ObjectResolver {
    Object resolveName(String name);
    Object findByName(String name);
}
