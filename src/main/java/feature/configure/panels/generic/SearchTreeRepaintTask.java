package feature.configure.panels.generic;

import javax.swing.JTree;

/**
 * Runs after the matches of a search were handed to the panel: lays the tree out again so the
 * revealed rows are drawn.
 */
class SearchTreeRepaintTask implements Runnable {

    final SearchResultListener listener;

    SearchTreeRepaintTask(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        JTree tree = SearchResultListener.getTree(listener);
        tree.revalidate();
        tree.repaint();
    }
}
