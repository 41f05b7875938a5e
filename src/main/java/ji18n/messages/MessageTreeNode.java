package ji18n.messages;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jutils.StringUtils;

/**
 * Compressed trie node: each node holds a prefix fragment, and its children are keyed by the first
 * character of their own prefix. Those first characters must differ between siblings.
 */
public class MessageTreeNode {

    /**
     * Shared "no match" marker, compared by identity in findNode. Its prefix is null, so it must
     * never be walked or inserted into.
     */
    public static final MessageTreeNode EMPTY_NODE = new MessageTreeNode(null);

    private static final String INDENT = "  |";  // indentation added per tree level when dumping

    private String prefix;

    private Map<String, MessageTreeNode> children;

    private List<RuntimeState> patterns;

    public String getPrefix() {
        return prefix;
    }

    public List<RuntimeState> getPatterns() {
        return patterns;
    }

    public MessageTreeNode(String newPrefix) {
        this(newPrefix, null, null);
    }

    public MessageTreeNode(String newPrefix, Map<String, MessageTreeNode> chidren, List<RuntimeState> patterns) {
        init(newPrefix, chidren, patterns);
    }

    // also drops the children and patterns of this node
    private void setPrefix(final String newPrefix) {
        init(newPrefix, null, null);
    }

    private void init(String newPrefix, Map<String, MessageTreeNode> node, List<RuntimeState> pattern) {
        prefix = newPrefix;
        children = node;
        patterns = pattern;
    }

    /**
     * ensure that this instance has an entry's map
     *
     * @return the children map
     */
    protected Map<String, MessageTreeNode> getChildren() {
        if (children == null) {
            children = new HashMap<String, MessageTreeNode>();
        }

        return children;
    }

    /**
     * ensure this instance has a capture entries
     *
     * @return the pattern list
     */
    private List<RuntimeState> ensurePatterns() {
        if (patterns == null)
            patterns = new ArrayList<>();

        return patterns;
    }

    /**
     * return the child keyed by the first character of prefix, creating and storing it when missing
     *
     * @param prefix
     * @return the child node
     */
    protected MessageTreeNode getOrCreateChild(String prefix) {
        // prefix must be non-empty; substring(0, 1) throws on an empty string. A new child takes
        // the whole remaining key as its prefix.
        String key = prefix.substring(0, 1);
        MessageTreeNode child = getChildren().get(key);
        if (child == null) {
            child = new MessageTreeNode(prefix);
            getChildren().put(key, child);
        }

        return child;
    }

    /**
     * organize a new pattern in the trie
     *
     * @param keyedPattern
     */
    protected void insert(KeyedPattern keyedPattern) {

        // Example: the node prefix is "abc" and the key is "abx", so length is 2. The node becomes
        // "ab" with child "c", which keeps the old children and patterns. The key then continues
        // as "x" in a new child.
        int length = this.commonPrefixLength(keyedPattern.getKey());

        // split the prefix when it is only partially matched
        if (length < this.prefix.length()) {
            // move the unmatched rest of this node into a new child
            MessageTreeNode child = new MessageTreeNode(prefix.substring(length), children, patterns);
            this.setPrefix(prefix.substring(0, length));
            this.attachChild(child);
        }

        // attach entry when fully matched to this node
        if (length == keyedPattern.getKey().length()) {
            // attach entries to this node
            this.ensurePatterns().add(keyedPattern.getEntry());
            return;
        }

        // navigate to the matching child and try to attach
        if (length < keyedPattern.getKey().length()) {
            // advance in key pattern to new key start
            keyedPattern.advance(length);
            // find child based on prefix of the remaining key pattern
            MessageTreeNode child = getOrCreateChild(keyedPattern.getKey());
            // insert recursively into the child
            child.insert(keyedPattern);
        }
    }

    private void attachChild(MessageTreeNode leaf) {
        // only first character added to children map
        getChildren().put(leaf.getPrefix().substring(0, 1), leaf);
    }

    /**
     * measure the common prefix length between this node prefix and key
     *
     * @param key
     * @return the common prefix length
     */
    int commonPrefixLength(String key) {
        int del2 = 0;

        while (del2 < prefix.length() && (del2 < key.length()) && (prefix.charAt(del2) == key.charAt(del2))) {
            ++del2;
        }

        return del2;
    }

    /**
     * measure the common prefix length between this node prefix and the input sequence
     *
     * @param key
     * @return
     */
    int matchedLength(String key, int idx) {
        // Compares prefix from 0 against key from idx. Example: prefix "lo", key "hello", idx 3
        // gives 2.
        int len = 0;

        while (len < prefix.length() && (idx < key.length()) && (prefix.charAt(len) == key.charAt(idx))) {
            ++len;
            ++idx;
        }

        return len;
    }

    /**
     * @param key
     * @return the deepest node matching key from the given position
     */
    public MessageTreeNode find(String key, int from) {
        return findNode(key, from, null);
    }

    /**
     * Walk the tree down for the matching nodes
     *
     * @param key
     * @param from
     * @return
     */
    public MessageTreeNode findNode(String key, int from, MessageTreeNode[] parent) {
        MessageTreeNode child = EMPTY_NODE;

        int matchedLen = matchedLength(key, from);
        int unmatchedSize = key.length() - from;
        // Remaining input shorter than this prefix cannot match it, even partially.
        if (unmatchedSize < this.prefix.length())
            return child; // remaining input is shorter than the prefix


        // if prefixes match then they have the same size
        if (matchedLen != this.prefix.length())
            return child;

        int newFrom = from + matchedLen;
        if (newFrom < key.length()) {
            if (children != null) {
                // Descends only through the child whose prefix starts with the next unconsumed
                // character.
                MessageTreeNode next = children.get(key.substring(newFrom, newFrom + 1));
                if (next != null) {
                    // parent[0] ends up holding the last node from which a descent was attempted.
                    if (parent != null && parent.length > 0)
                        parent[0] = this;

                    child = next.findNode(key, newFrom, parent);
                }
            }
        }

        // fall back to this node when no deeper node matched
        if (child == EMPTY_NODE)
            child = this;

        return child;
    }

    /**
     * Remove the entry when located on this node or level down
     *
     * @param keyedPattern
     * @param parent
     * @return
     */
    protected MessageTreeNode remove(KeyedPattern keyedPattern, MessageTreeNode[] parent) {
        MessageTreeNode child = this.findNode(keyedPattern.getKey(), 0, parent);
        if (child == null || child == EMPTY_NODE)
            return child;

        if (child.patterns != null) {
            for (RuntimeState patternState : child.patterns) {
                // Entries are compared by regex source text. Only the first equal entry is
                // removed, and the break stops the for-each before the modified list is iterated
                // again.
                if (patternState.getPattern().pattern().equals(keyedPattern.getEntry().getPattern().pattern())) {
                    child.patterns.remove(patternState);
                    break;
                }
            }
        }

        // pruning empty entry leaves
        if ((child.patterns == null) || (child.patterns.size() == 0)) {
            child.patterns = null;

            // pruning outer branches
            if (child.children == null) {
                // parent[0] must be non-null here; the emptied node is unlinked from it under its
                // first character.
                parent[0].children.remove(child.prefix.substring(0, 1));
            } else if (child.children.size() == 0)
                parent[0].children.remove(child.prefix.substring(0, 1));
        }

        return child;
    }

    /**
     * clears this node and its subtree
     */
    public void clear() {
        if (children != null) {
            for (String key : children.keySet()) {
                final MessageTreeNode node = children.get(key);
                node.clear();
            }
            children.clear();
            children = null;
        }

        if (patterns == null)
            return;

        patterns.clear();
        patterns = null;
    }

    @Override
    public String toString() {
        // Shows only this node's patterns, not its prefix or children.
        return (getPatterns() == null) ? StringUtils.EMPTY : getPatterns().toString();
    }

    /**
     * shows the tree structure stored
     *
     * @param out
     * @param indent
     */
    public void dump(PrintStream out, String indent) {
        String name = "- Root: [" + prefix + "]"
                + ((patterns == null ? "" : "; patterns: " + patterns));

        out.println(indent + name);
        if (children == null)
            return;

        for (MessageTreeNode child : children.values())
            child.dump(out, indent + INDENT);
        out.println(indent);
    }

}
