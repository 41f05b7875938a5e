package scanner.sidecar;

import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * Applies the stored template of a content to its tab once the scanner parameters are loaded:
 * the template is looked up again in the store, and nothing happens when it is still missing.
 */
class ApplyTemplateTask implements Runnable {
    final SidecarScannerContent content;
    final SidecarScannerTabState tabState;
    final FeatureFlags featureFlags;

    ApplyTemplateTask(SidecarScannerContent content, SidecarScannerTabState tabState, FeatureFlags featureFlags) {
        this.content = content;
        this.tabState = tabState;
        this.featureFlags = featureFlags;
    }

    @Override
    public void run() {
        SidecarScannerTemplate template = featureFlags.getTemplateStore().find(content.getTemplateId(), content.isPredefined());
        if (template != null) {
            SidecarScannerContent.applyTemplate(content, tabState, template);
        }
    }
}
