package jclient.action.ui2menu;

import javax.swing.JMenuItem;

import jclient.ClientContext;

import trader.workspace.predefined.bundle.WorkspaceTemplate;

/**
 * Keeps a workspace template item of the file menu enabled only while the session can switch
 * workspaces and the template is not the workspace already shown.
 */
class TemplateItemAction implements Runnable {

   final FileMenu menu;
   final JMenuItem item;
   final WorkspaceTemplate template;

   TemplateItemAction(FileMenu menu, JMenuItem item, WorkspaceTemplate template) {
      this.menu = menu;
      this.item = item;
      this.template = template;
   }

   @Override
   public void run() {
      ClientContext context = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
      trader.workspace.Workspace current = context == null || context.getWorkspaceManager() == null ? null
            : context.getWorkspaceManager().getCurrentWorkspace();
      item.setEnabled(context != null && (current == null || !template.getTitle().getKey().equals(current.getName())));
   }
}
