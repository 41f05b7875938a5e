package ji18n.messages;

import jutils.StringUtils;

/**
 * The root's own prefix is a label and never takes part in matching. Every operation goes straight
 * to the child keyed by the first character of the key.
 */
class BackendTreeRoot extends MessageTreeNode {
    final MessageTree owner;

    BackendTreeRoot(MessageTree newOwner, String name) {
        super(name);
        owner = newOwner;
    }

    /**
     * overriding top level node inserting:
     *      dispatches to the child keyed by the first character of the key
     * @param keyedPattern
     */
    @Override
    protected void insert(KeyedPattern keyedPattern) {
        // An empty key throws in getOrCreateChild.
        MessageTreeNode node = getOrCreateChild(keyedPattern.getKey());
        node.insert(keyedPattern);
    }

    @Override
    protected MessageTreeNode remove(KeyedPattern keyedPattern, MessageTreeNode[] parent) {
        MessageTreeNode node = getOrCreateChild(keyedPattern.getKey());
        return node.remove(keyedPattern, parent);
    }
    /**
     * Find starting from the child keyed by the first character of the key
     * @param key
     * @return
     */
    @Override
    public MessageTreeNode find(String key, int from) {
        // A null or empty key returns EMPTY_NODE, and no child is created during the lookup.
        MessageTreeNode node =
            (StringUtils.isNotEmpty(key))
                ? getChildren().get(key.substring(0, 1))
                : null;

        return (node != null)
            ? node.find(key, from)
            : MessageTreeNode.EMPTY_NODE;
    }

}
