/*
 * Registry states of an ideal model; at POPULATED the bootstrapper skips recalculation.
 */
package portfolio.model;

import mivalia.DontObfuscate;

public enum IdealModelsManager$IdealState implements DontObfuscate {
    EMPTY,
    PROGRESS,
    POPULATED,
    OLD_STYLE
}
