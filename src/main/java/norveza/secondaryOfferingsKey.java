package norveza;

import java.util.function.Predicate;

import jclient.Contract2;

import lannovio.BookWindow;

import trader.common.tag.Tags;

/**
 * Matches an open click trader window, other than the given one, that shows the contract.
 */
class secondaryOfferingsKey implements Predicate<BookWindow>
{
    private final ClickTraderWindow window;
    private final Contract2 contract;

    secondaryOfferingsKey(ClickTraderWindow window, Contract2 contract)
    {
        this.window = window;
        this.contract = contract;
    }

    @Override
    public boolean test(BookWindow book)
    {
        return book != null && book != window && book.getTag() == Tags.CLICK_TRADER_TAG
                && Contract2.isSame(book.getSession(), contract);
    }
}
