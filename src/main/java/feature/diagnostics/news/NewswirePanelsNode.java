/*
 * Root of the news tree, with no parent; refresh clears it and adds one NewswireNode per newswire
 * of the client's manager, so each refresh rebuilds every subtree from scratch.
 */
package feature.diagnostics.news;

import feature.diagnostics.DiagnosticNode2;
import feature.rss.newswire.Newswire;


import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Root node listing the newswire panels
 */
class NewswirePanelsNode extends DiagnosticNode2<NewswireNode> {

  NewswirePanelsNode() {
    super( null);
  }

  public void refresh() {
   StringUtils[] flags = NewsTreeModel.getFlags();
    removeAllChildren();

    for (Newswire newswire : ClientContext.instance().getNewswireManager().getNewswires()) {
      addChild( new NewswireNode( this, newswire) );
      if ( flags == null) break;
    }
  }

  @Override
  public String toString() {
    return "Newswire panels";
  }
}
