package feature.rss.newswire;

import belvalio.NewswirePageContent;

import feature.rest.news2.NewsCategory;

import jfix.ConidExchangePair;

import pelbetec.selection.SelectionContext;

/**
 * Makes the contents of newswire pages opened in a window group.
 */
public final class NewswireContents {

    private NewswireContents() {
    }

    /** The default page (news of the portfolio and watchlists), linked to the context's group. */
    public static NewswirePageContent create(SelectionContext context) {
        NewswirePageContent content = NewswirePageContent.createDefault();
        content.setWindowGroup(context == null ? null : context.getGroup());
        return content;
    }

    /**
     * A page of the news of the category, titled with its name and linked to the context's group:
     * the news of the category's contract when it names one. Without a category the page is the
     * default one.
     */
    public static NewswirePageContent create(NewsCategory category, SelectionContext context) {
        if (category == null) {
            return create(context);
        }
        NewswirePageContent content = new NewswirePageContent();
        content.setWindowGroup(context == null ? null : context.getGroup());
        content.setTitle(category.getName());
        Integer conid = category.getConid();
        if (conid != null && conid > 0) {
            content.setMode(NewsContractsSupplier$Mode.MULTI);
            content.setCustom(true);
            content.getContracts().add(new ConidExchangePair(conid, ""));
        }
        return content;
    }
}
