package feature.bot.ui;

import feature.bot.statemachine.commands.AnchorComponent;
import feature.bot.ui.template.CellValueCalculator;
import feature.bot.ui.template.Converter;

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

    /** The reply the given templates make of this output; the default reply unless overridden. */
    public Converter render(CellValueCalculator templates) {
        return templates.defaultResponse();
    }
}
