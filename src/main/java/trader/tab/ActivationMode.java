package trader.tab;

/** How far showing a tab goes: select it on the strip, also bring up its window, or neither. */
public enum ActivationMode
{
    NONE, SELECT, ACTIVATE
}
