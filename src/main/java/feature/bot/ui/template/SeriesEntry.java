package feature.bot.ui.template;

import feature.bot.ui.OptionList;

/**
 * One entry of a contract list: the item it draws in the list's image and the choices it offers.
 * The entry is pending while its data is still loading; its response is null until then.
 */
public class SeriesEntry {
    private final ElementField request;
    private OptionList response;
    private boolean pending = true;
    private String title;
    private String subtitle;
    private feature.bot.statemachine.Choice defaultChoice;

    public SeriesEntry(ElementField request) {
        this.request = request;
    }

    /** The title the entry is listed under; null for none. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The line shown under the title; null for none. */
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** The choice made when the entry itself is picked; null for none. */
    public feature.bot.statemachine.Choice getDefaultChoice() {
        return defaultChoice;
    }

    public void setDefaultChoice(feature.bot.statemachine.Choice defaultChoice) {
        this.defaultChoice = defaultChoice;
    }

    public ElementField getRequest() {
        return request;
    }

    public OptionList getResponse() {
        return response;
    }

    public boolean isPending() {
        return pending;
    }

    /** The entry's data arrived: its choices are set and it is no longer pending. */
    public void setResponse(OptionList response) {
        this.response = response;
        this.pending = false;
    }
}
