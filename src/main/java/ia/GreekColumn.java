package ia;

/**
 * A column that shows an option greek (delta, gamma, theta, vega) of its rows.
 */
public interface GreekColumn {
}
