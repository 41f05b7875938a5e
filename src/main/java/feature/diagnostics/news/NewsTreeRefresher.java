package feature.diagnostics.news;

/** Rebuilds the newswire nodes and tells the tree its structure changed; runs on the dispatch thread. */
class NewsTreeRefresher implements Runnable {
  final NewsTreeModel owner;

  NewsTreeRefresher( NewsTreeModel owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    NewsTreeModel.getRootNode( owner).refresh();
    NewsTreeModel.getTreeModel( owner).reload();
  }
}
