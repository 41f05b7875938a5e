package jutils;

/**
 * Decides which names are offered, e.g. in a combo box.
 */
@FunctionalInterface
public interface NameFilter {
  /** Accepts every name that has text. */
  NameFilter DEFAULT = StringUtils::hasText;

  boolean accept(String name);
}
