/*
 * Collects configuration values through chained setters, each assigning one field and returning
 * the same builder, and then serves as the IConfig itself through six getters. Every setter has a
 * second, tag-named alias that delegates to it, so both names write the same field and the later
 * call wins. Nothing is checked or copied: each value is stored exactly as passed, null included.
 */
package jfix;

import java.util.Optional;
import java.util.Set;

public final class ConfigBuilder implements IConfig {

        /**
         * No defaults are assigned, so every String field stays null until its setter or alias is
         * called.
         */
        private String name;
        
        private String label;

        private String code;

        private String description;

        private String category;

        private String group;

        private String value;

        private String hint;

        private String extra;

        private String alias;

        private String tag;

        private String pattern;

        private String format;

        private String source;

        private String target;

        private String path;

        /**
         * Holds the caller's set itself, so later changes to that set show through getFlags, and
         * passing null makes getFlags return null rather than an empty set.
         */
        private Set<String> flags;

        /**
         * Both booleans are false unless their setters are called.
         */
        private boolean enabled;

        private boolean hidden;

        private String header;

        private String footer;

        private ClientAccount kind;

        /**
         * Stays null, not Optional.empty(), until setOptional or withSettingsFlag is called.
         */
        private Optional<Boolean> optional;

        private String first;

        private String second;

        private String third;

        private String fourth;

        private String fifth;

        private String sixth;

        private String seventh;

        /**
         * Setters are package-private and return this, so a chain such as new
         * ConfigBuilder().setName(n).setTag(t) fills several fields in one expression; calling a
         * setter again overwrites the earlier value.
         */
        ConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        ConfigBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        ConfigBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        ConfigBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        ConfigBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        ConfigBuilder setGroup(String group) {
            this.group = group;
            return this;
        }

        ConfigBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        ConfigBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        ConfigBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        ConfigBuilder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        ConfigBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        ConfigBuilder setPattern(String pattern) {
            this.pattern = pattern;
            return this;
        }

        ConfigBuilder setFormat(String format) {
            this.format = format;
            return this;
        }

        ConfigBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        ConfigBuilder setTarget(String target) {
            this.target = target;
            return this;
        }

        ConfigBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        ConfigBuilder setFlags(Set<String> flags) {
            this.flags = flags;
            return this;
        }

        ConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        ConfigBuilder setHidden(boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        ConfigBuilder setHeader(String header) {
            this.header = header;
            return this;
        }

        ConfigBuilder setFooter(String footer) {
            this.footer = footer;
            return this;
        }

        /**
         * The parameter accType is stored in kind, which getKind returns.
         */
        ConfigBuilder setKind(ClientAccount accType) {
            this.kind = accType;
            return this;
        }

        ConfigBuilder setOptional(Optional<Boolean> optional) {
            this.optional = optional;
            return this;
        }
        
        /**
         * The seven ordinal fields first to seventh are each fed by one tag alias below, for
         * example withTag6815 for first.
         */
        ConfigBuilder setFirst(String first) {
            this.first = first;
            return this;
        }
        
        ConfigBuilder setSecond(String second) {
            this.second = second;
            return this;
        }
        
        ConfigBuilder setThird(String third) {
            this.third = third;
            return this;
        }

        ConfigBuilder setFourth(String fourth) {
            this.fourth = fourth;
            return this;
        }

        ConfigBuilder setFifth(String fifth) {
            this.fifth = fifth;
            return this;
        }

        ConfigBuilder setSixth(String sixth) {
            this.sixth = sixth;
            return this;
        }

        ConfigBuilder setSeventh(String seventh) {
            this.seventh = seventh;
            return this;
        }

        // The logon message's names for the setters above, by the tag each value comes from.
        ConfigBuilder withTag6095(String v) { return setName(v); }
        /**
         * An alias returns what its setter returns, the same builder, so aliases and setters can
         * be mixed in one chain: withTag6096(a).setLabel(b) leaves label as b.
         */
        ConfigBuilder withTag6096(String v) { return setLabel(v); }
        ConfigBuilder withTag6378(String v) { return setCode(v); }
        ConfigBuilder withTag6558(String v) { return setDescription(v); }
        ConfigBuilder withTag8364(String v) { return setCategory(v); }
        ConfigBuilder withTag6615(String v) { return setGroup(v); }
        ConfigBuilder withTag6613(String v) { return setValue(v); }
        ConfigBuilder withTag6662(String v) { return setHint(v); }
        ConfigBuilder withTag6709(String v) { return setExtra(v); }
        ConfigBuilder withTag6770(String v) { return setAlias(v); }
        ConfigBuilder withTag6845(String v) { return setTag(v); }
        ConfigBuilder withTag6582(String v) { return setPattern(v); }
        ConfigBuilder withTag8088(String v) { return setFormat(v); }
        ConfigBuilder withTag6961(String v) { return setSource(v); }
        ConfigBuilder withTag6963(String v) { return setTarget(v); }
        ConfigBuilder withTag8025(String v) { return setPath(v); }
        /**
         * The aliases that take non-String values pass them on unchanged, so a false flag, a null
         * set or a null Optional is stored like any other value.
         */
        ConfigBuilder withIdSet(Set<String> v) { return setFlags(v); }
        ConfigBuilder withUsedSsl(boolean v) { return setEnabled(v); }
        ConfigBuilder withTag9815Flag(boolean v) { return setHidden(v); }
        ConfigBuilder withTag8186(String v) { return setHeader(v); }
        ConfigBuilder withTag8200(String v) { return setFooter(v); }
        ConfigBuilder withSessionConfig(ClientAccount v) { return setKind(v); }
        ConfigBuilder withSettingsFlag(Optional<Boolean> v) { return setOptional(v); }
        /**
         * Tags feed the ordinal fields out of numeric order: 8306 goes to second but 8305 to
         * third, and 8301 goes to sixth. When adding a field, match it by the setter, not by tag
         * order.
         */
        ConfigBuilder withTag6815(String v) { return setFirst(v); }
        ConfigBuilder withTag8306(String v) { return setSecond(v); }
        ConfigBuilder withTag8305(String v) { return setThird(v); }
        ConfigBuilder withTag8310(String v) { return setFourth(v); }
        ConfigBuilder withTag8311(String v) { return setFifth(v); }
        ConfigBuilder withTag8301(String v) { return setSixth(v); }
        ConfigBuilder withTag8335(String v) { return setSeventh(v); }

        /**
         * Getters read the fields directly with no fallback, so an unset name, tag or kind comes
         * back null.
         */
        @Override public String getName() { return name; }
        @Override public String getTag() { return tag; }
        @Override public Set<String> getFlags() { return flags; }
        @Override public boolean isEnabled() { return enabled; }
        @Override public boolean isHidden() { return hidden; }
        @Override public ClientAccount getKind() { return kind; }

        /**
         * The constructor is package-private, so builders are created only inside jfix, and all
         * fields start at their Java defaults.
         */
        ConfigBuilder() {
        }

    }
