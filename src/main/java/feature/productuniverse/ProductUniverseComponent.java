package feature.productuniverse;

/**
 * Marks a component that offers the user's product universe: its windows and items open for the
 * products the user may trade.
 */
public interface ProductUniverseComponent {
}
