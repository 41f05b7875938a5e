package feature.bot.ui;

import feature.bot.statemachine.commands.AnchorComponent;
import feature.bot.ui.template.CellValueCalculator;
import feature.bot.ui.template.BotResponse;

import jclient.Contract2;

/**
 * One piece of bot output shown in the conversation, with the choices offered under it. A
 * skipped piece stays in the conversation but is left out when replies are rendered.
 */
public abstract class BotViewInput {
    private OptionList options;
    private boolean skipped;
    private String cid;
    private Contract2 contract;
    private int topicNumber;
    private AnchorComponent anchor;
    private BotContentItem content;
    private boolean thumbs;
    private boolean expandable;
    private String relatedUrl;
    private String leftIcon;
    private String rightIcon;

    public OptionList getOptions() {
        return options;
    }

    public void setOptions(OptionList options) {
        this.options = options;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    /** The id of the conversation this output belongs to, or null. */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /** The contract the output is about; null when it is about none. */
    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    /** The number the output is picked by in a numbered list; 0 outside such a list. */
    public int getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

    /** The contracts offered with the output for the user to pick from; null when none are. */
    public AnchorComponent getAnchor() {
        return anchor;
    }

    public void setAnchor(AnchorComponent anchor) {
        this.anchor = anchor;
    }

    /** The card content the output shows; null when it shows none. */
    public BotContentItem getContent() {
        return content;
    }

    public void setContent(BotContentItem content) {
        this.content = content;
    }

    /** Whether the reply offers thumbs up and down for feedback. */
    public boolean showsThumbs() {
        return thumbs;
    }

    public void setShowsThumbs(boolean thumbs) {
        this.thumbs = thumbs;
    }

    /** Whether the reply is shown folded, to be expanded by the user. */
    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /** The address of a page related to the reply; null when there is none. */
    public String getRelatedUrl() {
        return relatedUrl;
    }

    public void setRelatedUrl(String relatedUrl) {
        this.relatedUrl = relatedUrl;
    }

    /** The name of the icon shown left of the reply; null for none. */
    public String getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    /** The name of the icon shown right of the reply; null for none. */
    public String getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    /**
     * What a channel sends back when the choice is picked as a quick reply: the user input of
     * this output's conversation, as JSON text {"cid", "text", "subButton", "capabilities"}; the
     * capabilities are those of the channel's view engine, so the answer is drawn for it.
     */
    public String createPayload(BotMessageContext context, feature.bot.statemachine.Choice choice) {
        return new org.json.JSONObject(payloadData(context, choice)).toString();
    }

    private java.util.Map<String, Object> payloadData(BotMessageContext context, feature.bot.statemachine.Choice choice) {
        java.util.Map<String, Object> data = new java.util.LinkedHashMap<>();
        if (cid != null) {
            data.put("cid", cid);
        }
        data.put("text", choice.getValue());
        if (choice.getNextAction() != null) {
            data.put("subButton", choice.getNextAction());
        }
        if (context != null) {
            data.put("capabilities", context.getCapabilities());
        }
        return data;
    }

    /**
     * What a channel sends back when the choice is picked from a postback button: the page
     * action with the quick reply's data, as JSON text {"action", "data"}. A choice labelled
     * "intentSelection" selects its value as the intent; any other choice is user input.
     */
    public String createPostbackPayload(BotMessageContext context, feature.bot.statemachine.Choice choice) {
        java.util.Map<String, Object> message = new java.util.LinkedHashMap<>();
        boolean intent = "intentSelection".equals(choice.getLabel());
        message.put("action", intent ? "intentSelection" : "userInput");
        message.put("data", new org.json.JSONObject(payloadData(context, choice)));
        return new org.json.JSONObject(message).toString();
    }

    /** The reply the given templates make of this output; the default reply unless overridden. */
    public BotResponse render(CellValueCalculator templates) {
        return templates.defaultResponse();
    }
}
