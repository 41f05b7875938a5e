package feature.details.common;

/**
 * An element of an order's details tree: what matchers test and visitors walk.
 */
public interface Item extends ElementNode {
}
