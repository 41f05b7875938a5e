package trader.common;

/**
 * What a panel's buttons call back into when they are pressed, e.g. to switch a chart's mode.
 */
public interface ActionCallback
{
}
