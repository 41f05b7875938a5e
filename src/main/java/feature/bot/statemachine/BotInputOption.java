package feature.bot.statemachine;

import feature.bot.BotViewActionId;

import java.util.LinkedHashMap;
import java.util.Map;

import trader.common.Icons;

/**
 * A button of a bot reply as the bot page draws it: made from a choice of the reply's option
 * list. Its id is what the page sends back when it is picked; a link choice opens its address
 * through the page's "openURL" command, and a choice that moves the activity on sends the next
 * action as its sub button.
 */
public class BotInputOption {

    /** The page command that opens a link. */
    public static final String OPEN_URL_COMMAND = "openURL";

    private final String id;
    private final String label;
    private final BotInput$ActionClass actionClass;
    private final BotViewActionId viewActionId;
    private final Icons icon;
    private final Icons image;
    private final String link;
    private final String command;
    private final String message;
    private final String subButton;
    private boolean highlighted;
    private Map<String, Object> extraAttributes;

    public BotInputOption(String id, String label, BotInput$ActionClass actionClass, BotViewActionId viewActionId,
            Icons icon, Icons image, String link, String command, String message, String subButton) {
        this.id = id;
        this.label = label;
        this.actionClass = actionClass;
        this.viewActionId = viewActionId;
        this.icon = icon;
        this.image = image;
        this.link = link;
        this.command = command;
        this.message = message;
        this.subButton = subButton;
    }

    /**
     * The option of a choice. Action choices are drawn with their icon on the bot action image;
     * choices moving the activity on are highlighted.
     */
    public static BotInputOption of(Choice choice) {
        Icons icon = null;
        String link = null;
        if (choice instanceof ActionChoice) {
            icon = ((ActionChoice) choice).getIcon();
            link = ((ActionChoice) choice).getUrl();
        }
        boolean isUrl = choice.getActionClass() == BotInput$ActionClass.URL;
        BotInputOption option = new BotInputOption(choice.getValue(), choice.getLabel(), choice.getActionClass(),
                choice.getActionId(), icon, icon == null ? null : Icons.BOT_ACTION_ICON,
                link != null ? link : isUrl ? choice.getValue() : null,
                isUrl ? OPEN_URL_COMMAND : null, null, choice.getNextAction());
        option.setHighlighted(choice.getType() == BotInput$ActionInput$Type.NEXT_ACTION);
        return option;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public BotInput$ActionClass getActionClass() {
        return actionClass;
    }

    /** The desktop view the option opens; null when it opens none. */
    public BotViewActionId getViewActionId() {
        return viewActionId;
    }

    /** The icon drawn on the button; null for none. */
    public Icons getIcon() {
        return icon;
    }

    /** The image the icon is drawn on; null for a button without icon. */
    public Icons getImage() {
        return image;
    }

    /** The address the option opens; null when it opens none. */
    public String getLink() {
        return link;
    }

    /** The page command the option sends; null when picking it just sends its id. */
    public String getCommand() {
        return command;
    }

    /** The text sent with the command; null for none. */
    public String getMessage() {
        return message;
    }

    /** The action sent back with the option's id; null for none. */
    public String getSubButton() {
        return subButton;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** Further attributes of the button's JSON; null when there are none. */
    public Map<String, Object> getExtraAttributes() {
        return extraAttributes;
    }

    public void putExtraAttribute(String key, Object value) {
        if (extraAttributes == null) {
            extraAttributes = new LinkedHashMap<>();
        }
        extraAttributes.put(key, value);
    }

    @Override
    public String toString() {
        return label;
    }
}
