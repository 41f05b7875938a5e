package trader.tab;

/** A tab listener kept by windows that react when the shown tab of their container changes. */
public interface TabChangeListener extends TabListener
{
}
