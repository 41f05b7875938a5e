package veldaren;

/**
 * A "?" marker that explains the option next to it in its tooltip.
 */
public class HelpIcon extends TipComponent {

    protected HelpIcon(String help) {
        super(help);
    }

    public static HelpIcon create(String help) {
        return new HelpIcon(help);
    }
}
