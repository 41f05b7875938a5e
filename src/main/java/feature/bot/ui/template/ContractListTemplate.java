/*
 * Gathers the series entries for one dialog and presents them as a single template. With exactly
 * one entry, that entry's own response is returned as-is; otherwise the choices of every entry
 * that has a response are merged into one OptionList with empty text. nextTemplate returns this
 * same instance, and toRequests builds one BotTemplate holding the dialog's contract header
 * followed by each entry's request.
 */
package feature.bot.ui.template;

import feature.bot.statemachine.Choice;
import feature.bot.statemachine.commands.ClickTraderTableModel;
import feature.bot.ui.OptionList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jutils.StringUtils;

public class ContractListTemplate extends AbstractBotTemplate {

    private final List<SeriesEntry> items;
    private OptionList fallback;
    private final boolean autoAdvance;

    public List<SeriesEntry> getItems() {
        return items;
    }

    public boolean isAutoAdvance() {
        return autoAdvance;
    }

    @Override
    public AbstractBotTemplate nextTemplate() {
        return this;
    }

    @Override
    public OptionList buildResponse() {
        // An empty list takes the merge branch and yields an OptionList with no choices.
        return items.size() == 1
                ? items.get(0).getResponse()
                : new OptionList(collectStates(), StringUtils.EMPTY);
    }

    public OptionList getFallback() {
        return fallback;
    }

    public void setFallback(OptionList fallback) {
        this.fallback = fallback;
    }

    /**
     * Package-private constructors; the no-argument form leaves autoAdvance off.
     */
    ContractListTemplate() {
        this(false);
    }

    ContractListTemplate(boolean autoAdvance) {
        items = new ArrayList<>();
        this.autoAdvance = autoAdvance;
    }

    public boolean hasPending() {
        // False for an empty list; true as soon as any entry is pending.
        return items.stream().anyMatch(item -> item.isPending());
    }

    private List<Choice> collectStates() {
        // Entries whose response is null are skipped, and the choices keep entry order, then the
        // order within each entry.
        return items.stream()
                .filter(item -> item.getResponse() != null)
                .flatMap(item -> Arrays.stream(item.getResponse().getChoices()))
                .collect(Collectors.toList());
    }

    @Override
    public List<ImageSource> toRequests() {
        // One BotTemplate holds everything: the contract header first, then one body item per
        // entry in list order.
        BotTemplate item = new BotTemplate();
        item.addContractHeader(getDialog());
        items.stream()
                .map(entry -> entry.getRequest())
                .forEach(f -> item.getBodyItems().add(f));
        return Arrays.asList(item);
    }

    @Override
    public void onResponse(OptionList input) {
        // do nothing
    }

    @Override
    public void onSpeak(String fullUtterance) {
        // do nothing
    }

    @Override
    public void onReprompt(String speechOutput) {
        // do nothing
    }

    @Override
    public void onCards(List<ClickTraderTableModel> cards) {
        // do nothing
    }

}
