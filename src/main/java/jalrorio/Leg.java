package jalrorio;

import jclient.Contract2;

/**
 * A leg offered for a combo: its contract, its ratio, and whether the user selected it.
 */
public interface Leg {
    Contract2 getContract();

    int getRatio();

    boolean isSelected();
}
