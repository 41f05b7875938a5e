package twslaunch.veldaren;

/**
 * Marks windows that float above their owner and never take the focus, so focus handling and
 * window lists leave them out.
 */
public interface Flags {
}
