package trader.common;

/**
 * A help handler of a window with a context-specific help topic, shown in place of the main page.
 */
public abstract class ContextHelpHandler extends HelpHandler
{
}
