package jalrotor.decorator;

import jalrotor.AccountEntry;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** Marks the rows of a balance or market value window as insured deposits, with the FDIC prefix. */
public class RowDecorator implements Decorator {

    /** The tag's text, with the FDIC prefix in front when prefixed holds. */
    public static String format(Tag tag, boolean prefixed) {
        StringBuilder builder = new StringBuilder();
        if (prefixed) {
            builder.append(Tags.FDIC_PREFIX.getText()).append(' ');
        }
        builder.append(tag.getText());
        return builder.toString();
    }

    @Override
    public AccountEntry decorate(AccountEntry entry) {
        String prefix = Tags.FDIC_PREFIX.getText() + " ";
        if (entry == null || entry.getDisplayName().startsWith(prefix)) {
            return entry;
        }
        AccountEntry marked = new AccountEntry(entry.getId(), prefix + entry.getDisplayName(), entry.isAggregate());
        marked.setInactive(entry.isInactive());
        marked.setLocked(entry.isLocked());
        marked.setClosed(entry.isClosed());
        return marked;
    }
}
