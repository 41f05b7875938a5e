package feature.fyi;

import feature.webapp.WebLinkOpener;

import pelbetec.selection.SelectionContext;

/**
 * A tool FYI links open as a web page.
 */
final class FYIWebTool {

   /** Opens the page at the url, from the component of the selection. */
   void openUrl(SelectionContext selection, String url) {
      WebLinkOpener.openUrl(url, selection == null ? null : selection.getSource());
   }
}
