package feature.bot.statemachine;

import feature.bot.BotViewActionId;

import trader.common.Icons;
import trader.common.tag.Tag;

/**
 * A choice that runs a desktop action when picked, drawn with an icon. Given a URL, it becomes a
 * link that opens that address.
 */
public class ActionChoice extends Choice {
    private final Icons icon;
    private String url;

    public ActionChoice(Tag label, Icons icon, BotViewActionId actionId) {
        this(label.text(), new ChoiceValue(label.text()), icon, actionId, BotInput$ActionClass.PRIMARY);
    }

    private ActionChoice(String label, ChoiceValue value, Icons icon, BotViewActionId actionId,
            BotInput$ActionClass actionClass) {
        super(label, value, actionClass, actionId);
        this.icon = icon;
    }

    public Icons getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    /** A copy of this choice that opens the given address; its value is the address. */
    public ActionChoice withUrl(String url) {
        ActionChoice link = new ActionChoice(getLabel(), new ChoiceValue(url), icon, getActionId(), BotInput$ActionClass.URL);
        link.url = url;
        return link;
    }
}
