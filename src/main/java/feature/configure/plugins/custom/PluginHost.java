package feature.configure.plugins.custom;

/**
 * What holds configuration plugins and listens to the changes of their trees; a root node filter
 * keeps it so the tree events it passes on stay tied to that holder.
 */
interface PluginHost {
}
