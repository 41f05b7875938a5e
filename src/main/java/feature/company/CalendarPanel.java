package feature.company;

import pelbetec.selection.Context;

import belvalio.IContentProvider;

import trader.action.ActionBase;

/** The events panel of a company calendar dialog, made by the opener of that dialog. */
class CalendarPanel extends CompanyEventsPanel {
    private final CalendarOpener opener;

    CalendarPanel(CalendarOpener opener, Context context, IContentProvider provider, ActionBase leftAction, ActionBase rightAction) {
        super(context, provider, leftAction, rightAction);
        this.opener = opener;
    }

    /** The dialog is titled by the opener's tag (company or portfolio events), not the date field's. */
    @Override
    public String getTagName() {
        return opener.tag.getText();
    }

    /** The host whose dialog shows the panel. */
    DialogHost getHost() {
        return opener.owner;
    }
}
