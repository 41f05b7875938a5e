package trader.common.cheatsheet;

import trader.common.tag.Tags;

/**
 * The links of the welcome cheat sheet for a user who is not an advisor: the video, the quick
 * tour, customizing the layout and funding the account.
 */
class DefaultLinkListener extends CheatSheetLinkListener {

    DefaultLinkListener(WelcomeCheatSheetPanel panel) {
        super(panel);
    }

    @Override
    boolean onLink(String anchor) {
        CheatSheetLinks links = links();
        switch (String.valueOf(anchor)) {
            case "video":
                open(links.getVideoUrl(), Tags.VIDEO_TITLE);
                return true;
            case "quick_tour":
                open(links.getTourUrl(), Tags.TOUR_WINDOW_TITLE);
                return true;
            case "customize_layout":
                open(links.getCustomizeUrl(), Tags.CUSTOMIZE_TITLE);
                return true;
            case "fund_account":
                open(links.getFundAccountUrl(), Tags.FUND_ACCOUNT_LINK);
                return true;
            default:
                return false;
        }
    }
}
