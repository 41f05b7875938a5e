/*
 * Holds a prefix trie of keyed patterns whose root dispatches each key by its first character;
 * every method delegates to that root.
 */
package ji18n.messages;

public class MessageTree {
    private final MessageTreeNode root;

    public MessageTree() {
        root = new BackendTreeRoot(this, "BackendMsgTreeRoot");
    }

    public void insert(KeyedPattern keyedPattern) {
        root.insert(keyedPattern);
    }

    /**
     * Removes the pattern with equal regex text from the deepest node matching the key, then
     * returns that node.
     */
    public MessageTreeNode lookup(KeyedPattern keyedPattern) {
        // Remove writes the found node's parent here to prune it.
        MessageTreeNode[] parent = new MessageTreeNode[] { root };
        MessageTreeNode node = root.remove(keyedPattern, parent);
        return node;
    }

    public MessageTreeNode find(String key) {
        MessageTreeNode node = root.find(key, 0);
        return node;
    }

    public void clear() {
        if (root == null)
            return;

        root.clear();
    }

    public void dump() {
        root.dump(System.out, "");
    }
}
