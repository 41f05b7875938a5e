package trader.common;

/**
 * A window that offers to bring the desktop's other windows to front, e.g. from a window menu.
 */
public interface WindowHost
{
}
