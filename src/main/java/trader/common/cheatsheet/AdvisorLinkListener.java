package trader.common.cheatsheet;

import jfix.PresetValueHandle;

import trader.common.tag.Tags;

/**
 * The links of the welcome cheat sheet for an advisor: the video, the advisor's second video and
 * tool page (their presets, fetched when clicked), customizing the layout and funding the account.
 */
class AdvisorLinkListener extends CheatSheetLinkListener {

    private final PresetValueHandle videoPreset;
    private final PresetValueHandle toolPreset;

    AdvisorLinkListener(WelcomeCheatSheetPanel panel, PresetValueHandle videoPreset, PresetValueHandle toolPreset) {
        super(panel);
        this.videoPreset = videoPreset;
        this.toolPreset = toolPreset;
    }

    @Override
    boolean onLink(String anchor) {
        CheatSheetLinks links = links();
        switch (String.valueOf(anchor)) {
            case "video1":
                open(links.getVideoUrl(), Tags.VIDEO_TITLE);
                return true;
            case "video2":
                openWhenDone(videoPreset.fetchValue(), Tags.VIDEO_TITLE);
                return true;
            case "advisor_tool":
                openWhenDone(toolPreset.fetchValue(), Tags.ADVISOR_TOOL_LINK);
                return true;
            case "customize_layout":
                open(links.getCustomizeUrl(), Tags.CUSTOMIZE_TITLE);
                return true;
            case "fund_account":
                open(links.getFundAccountUrl(), Tags.ADVISOR_FUND_ACCOUNT_LINK);
                return true;
            default:
                return false;
        }
    }
}
