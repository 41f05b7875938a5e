package feature.fyi;

import feature.fyi.lib.communication.FYIFields$ToolId;

/**
 * Key of a tool named by its tool id; equal to the string key of the id's name.
 */
final class FYIToolIdKey extends FYIToolKey {
   private final FYIFields$ToolId toolId;

   FYIToolIdKey(FYIFields$ToolId toolId, String path) {
      super(toolId.name(), path);
      this.toolId = toolId;
   }

   FYIFields$ToolId getToolId() {
      return toolId;
   }
}
