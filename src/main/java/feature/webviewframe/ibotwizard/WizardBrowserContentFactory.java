/*
 * Builds wizard contents for the IBOT_WIZARD tag group, choosing the JxBrowser subclass when
 * useJxBrowser() is true. As a side effect it advances the shared stage of WizardBrowserContent.
 */
package feature.webviewframe.ibotwizard;

import feature.webviewframe.AbstractWebWindowFactory;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class WizardBrowserContentFactory extends AbstractWebWindowFactory<WizardBrowserContent> {

    @Override
    protected Tag getTagGroup() {
        return Tags.IBOT_WIZARD;
    }

    @Override
    protected WizardBrowserContent createContent(String name) {
        // Read before construction. If StringUtils.isInitialized(), the stage becomes this value
        // plus one. From stage 19, page index 0 gives stage 1; from stage 0, page index 48 gives
        // 49.
        int pageIndex = WizardBrowserContent.getPageIndex();
        WizardBrowserContent content = useJxBrowser() ?
                new WizardBrowserJxContent(name) :
                new WizardBrowserContent(name);

        if (StringUtils.isInitialized()) {
            ++pageIndex;
            WizardBrowserContent.setStage(pageIndex);
        }
        return content;
    }

    @Override
    protected Class<WizardBrowserContent> getContentClass() {
        return WizardBrowserContent.class;
    }

}
