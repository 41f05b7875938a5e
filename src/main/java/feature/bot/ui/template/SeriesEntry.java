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

    public SeriesEntry(ElementField request) {
        this.request = request;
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
