package twslaunch.veldaren.plaf;

/**
 * A component whose painted shape is cut off at one edge so it can join a neighbour; the value
 * names the edge (a {@link javax.swing.SwingConstants} side), 0 for none.
 */
public interface CutoffAware {

    int getCutoff();
}
