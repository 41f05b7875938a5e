/*
 * Holds the logon account settings in final fields that the constructor fills once from its
 * arguments, and the getters return those fields unchanged, with the IConfig members marked as
 * overrides and the rest as plain accessors. Two arguments are reshaped on the way in: a null flag
 * set becomes an empty one, and the last six string arguments are gathered into one label array
 * that getLabel reads by position.
 */
package jfix;

import java.util.Collections;
import java.util.Set;

/**
 * The configuration of the logon account, built from the logon message's values once they are
 * normalized. It carries the entry of the configured account number alongside.
 */
public final class LogonAccountConfig implements IConfig {
    private final String name;
    private final String code;
    private final String description;
    private final String category;
    private final String group;
    private final char value;
    private final String hint;
    private final String extra;
    private final String alias;
    private final String tag;
    private final String pattern;
    private final String format;
    private final String source;
    private final String target;
    private final String path;
    private final boolean enabled;
    private final boolean hidden;
    /**
     * Never null after construction, so callers can iterate it without a check; a non-null set
     * passed in is stored as the same object.
     */
    private final Set<String> flags;
    private final boolean usedSsl;
    private final AccountEntry accountEntry;
    private final String header;
    private final String footer;
    private final ClientAccount kind;
    /**
     * Always six entries long, filled in constructor argument order; an entry is null when the
     * caller passed null for it.
     */
    private final String[] labels;

    /**
     * Arguments are positional and most are Strings, so reordering parameters means updating every
     * caller, since the compiler does not catch two String arguments passed in the wrong order.
     */
    public LogonAccountConfig(String name, String code, String description, String category, String group, char value,
            String hint, String extra, String alias, String tag, String pattern, String format, String source,
            String target, String path, boolean enabled, boolean hidden, Set<String> flags, boolean usedSsl,
            AccountEntry accountEntry, String header, String footer, ClientAccount kind, String first, String second,
            String third, String fourth, String fifth, String seventh) {
        this.name = name;
        this.code = code;
        this.description = description;
        this.category = category;
        this.group = group;
        this.value = value;
        this.hint = hint;
        this.extra = extra;
        this.alias = alias;
        this.tag = tag;
        this.pattern = pattern;
        this.format = format;
        this.source = source;
        this.target = target;
        this.path = path;
        this.enabled = enabled;
        this.hidden = hidden;
        // A null set becomes the empty set from Collections, which rejects changes, so getFlags
        // never returns null.
        this.flags = flags == null ? Collections.emptySet() : flags;
        this.usedSsl = usedSsl;
        this.accountEntry = accountEntry;
        this.header = header;
        this.footer = footer;
        this.kind = kind;
        // Index 0 holds first and index 5 holds seventh, following the argument order; getLabel
        // returns null for any index outside 0 to 5.
        this.labels = new String[] { first, second, third, fourth, fifth, seventh };
    }

    /**
     * These implement IConfig by returning the stored fields directly, with no copying or
     * defaulting beyond what the constructor did.
     */
    @Override public String getName() { return name; }
    @Override public String getTag() { return tag; }
    @Override public Set<String> getFlags() { return flags; }
    @Override public boolean isEnabled() { return enabled; }
    @Override public boolean isHidden() { return hidden; }
    @Override public ClientAccount getKind() { return kind; }

    public String getCode() { return code; }
    public String getDescription() { return description; }
    public String getCategory() { return category; }
    public String getGroup() { return group; }
    /** The first character of tag 6613, '?' when none. */
    public char getValue() { return value; }
    public String getHint() { return hint; }
    public String getExtra() { return extra; }
    public String getAlias() { return alias; }
    public String getPattern() { return pattern; }
    public String getFormat() { return format; }
    public String getSource() { return source; }
    public String getTarget() { return target; }
    public String getPath() { return path; }
    public boolean isUsedSsl() { return usedSsl; }
    /** The entry of the configured account number, under the allowed parent. */
    public AccountEntry getAccountEntry() { return accountEntry; }
    public String getHeader() { return header; }
    public String getFooter() { return footer; }
    /** The labels of tags 6815, 8306, 8305, 8310, 8311 and 8335, by index. */
    public String getLabel(int index) { return index >= 0 && index < labels.length ? labels[index] : null; }
}
