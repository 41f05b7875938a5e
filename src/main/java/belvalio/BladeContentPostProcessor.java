package belvalio;

/**
 * Finishes the content of a tab after it was loaded, before the tab is built from it, e.g. to
 * apply the settings of the workspace the tab belongs to.
 */
public interface BladeContentPostProcessor
{
  void process(AbstractContent content, int tabId);
}
