package jclient;

/**
 * How tooltips show contract texts. With escaping on, a contract whose name holds markup
 * characters gets an escaped tooltip, so the name is shown as typed and not read as HTML.
 */
public class TooltipSettings {

    private volatile boolean escapeMarkup = true;
    private volatile boolean componentTooltips = true;

    public boolean isEscapeMarkup() {
        return escapeMarkup;
    }

    public void setEscapeMarkup( boolean on) {
        this.escapeMarkup = on;
    }

    /** Whether a cell made of several values shows the tooltip of the value under the mouse. */
    public boolean isComponentTooltipsEnabled() {
        return componentTooltips;
    }

    public void setComponentTooltipsEnabled( boolean on) {
        this.componentTooltips = on;
    }

    /** Whether the contract's tooltip must be escaped: escaping is on and its name holds markup characters. */
    public boolean shouldEscape( Contract2 contract) {
        if ( !escapeMarkup || contract == null) {
            return false;
        }
        String name = contract.getName();
        return name != null && (name.indexOf( '<') >= 0 || name.indexOf( '>') >= 0 || name.indexOf( '&') >= 0);
    }
}
