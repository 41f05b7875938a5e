package feature.bot.statemachine;

import feature.bot.BotMessage;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.ColumnSelection;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.template.CellValueCalculator;
import feature.bot.ui.template.BotResponse;
import feature.rss.NewsObserver;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

/**
 * Makes the replies of a bot activity: a message, the quote columns, the news and the history
 * of a contract. Each reply is drawn by the templates of the view it is shown in.
 */
public class BotResponder {

    /** The reply of a message. */
    public BotViewInput wrap(BotMessage message) {
        return new MessageReply(message);
    }

    /** The reply of the quote columns of the contract. */
    public BotViewInput build(Contract2 contract, ColumnSelection columns) {
        return withContract(new ColumnsReply(columns), contract);
    }

    /** The reply of the contract's news. */
    public BotViewInput build(Contract2 contract, IntentSpec news) {
        return withContract(new NewsReply(news), contract);
    }

    /** The reply of the contract's history, a column per kind; withTime for a history by time of day. */
    public BotViewInput build(Contract2 contract, HistoryResult history, List<BotQuoteType> types, boolean withTime) {
        return withContract(new HistoryReply(history, types, withTime), contract);
    }

    /** The reply of a message, as wrap makes it. */
    public BotViewInput message(BotMessage message) {
        return wrap(message);
    }

    /** The reply of the contract's details: its description and the research the permissions grant. */
    public BotViewInput contractDetails(Contract2 contract, feature.bot.statemachine.commands.ResearchPermissions permissions) {
        return withContract(new DetailsReply(permissions), contract);
    }

    /** The reply summing up the orders that close the account's positions with the settings. */
    public BotViewInput orderSummary(jalrotor.def.AccountSpec account, belvalio.OrderSettings settings) {
        StringBuilder sb = new StringBuilder("Close the positions of ")
                .append(account != null ? account.getDisplayName() : "all accounts")
                .append(" with ").append(settings.getOrderType()).append(" orders");
        if (settings.getTimeInForce() != null) {
            sb.append(", time in force ").append(settings.getTimeInForce());
        }
        if (settings.getOutsideRth()) {
            sb.append(", outside regular trading hours");
        }
        sb.append('?');
        return wrap(BotMessage.info(sb.toString()));
    }

    /** One reply of the replies, shown together in their order. */
    public BotViewInput group(BotViewInput... replies) {
        return new GroupReply(replies);
    }

    /** The details of a contract with the research granted for it. */
    public static class DetailsReply extends BotViewInput {
        private final feature.bot.statemachine.commands.ResearchPermissions permissions;

        DetailsReply(feature.bot.statemachine.commands.ResearchPermissions permissions) {
            this.permissions = permissions;
        }

        public feature.bot.statemachine.commands.ResearchPermissions getPermissions() {
            return permissions;
        }

        @Override
        public BotResponse render(CellValueCalculator templates) {
            return templates.plainResponse(toString());
        }

        @Override
        public String toString() {
            List<String> lines = new ArrayList<>();
            if (getContract() != null) {
                lines.add(getContract().getDescription());
            }
            if (permissions != null) {
                for (String text : permissions.getGranted().values()) {
                    if (!text.isEmpty()) {
                        lines.add(text);
                    }
                }
            }
            return String.join("\n", lines);
        }
    }

    /** Replies shown together, in their order. */
    public static class GroupReply extends BotViewInput {
        private final List<BotViewInput> replies;

        GroupReply(BotViewInput... replies) {
            this.replies = java.util.Arrays.asList(replies.clone());
        }

        public List<BotViewInput> getReplies() {
            return java.util.Collections.unmodifiableList(replies);
        }

        @Override
        public BotResponse render(CellValueCalculator templates) {
            return templates.plainResponse(toString());
        }

        @Override
        public String toString() {
            List<String> lines = new ArrayList<>();
            for (BotViewInput reply : replies) {
                lines.add(String.valueOf(reply));
            }
            return String.join("\n", lines);
        }
    }

    private static BotViewInput withContract(BotViewInput reply, Contract2 contract) {
        reply.setContract(contract);
        return reply;
    }

    /** A response of the language service: its reply text, or the default reply without one. */
    public static class ResponseReply extends BotViewInput {
        private final feature.bot.nlp.NlpResponse response;

        ResponseReply(feature.bot.nlp.NlpResponse response) {
            this.response = response;
        }

        public feature.bot.nlp.NlpResponse getResponse() {
            return response;
        }

        @Override
        public BotResponse render(CellValueCalculator templates) {
            return response.getReply() != null ? templates.plainResponse(response.getReply()) : templates.defaultResponse();
        }

        @Override
        public String toString() {
            return String.valueOf(response.getReply());
        }
    }

    /** A message of the bot. */
    public static class MessageReply extends BotViewInput {
        private final BotMessage message;

        MessageReply(BotMessage message) {
            this.message = message;
        }

        public BotMessage getMessage() {
            return message;
        }

        @Override
        public BotResponse render(CellValueCalculator templates) {
            return templates.botMessageResponse(message);
        }

        @Override
        public String toString() {
            return message.getText();
        }
    }

    /** The quote columns of a contract. */
    public static class ColumnsReply extends BotViewInput {
        private final ColumnSelection columns;

        ColumnsReply(ColumnSelection columns) {
            this.columns = columns;
        }

        public ColumnSelection getColumns() {
            return columns;
        }

        @Override
        public BotResponse render(CellValueCalculator templates) {
            return templates.plainResponse(toString());
        }

        @Override
        public String toString() {
            return (getContract() != null ? getContract().getSymbol() + "\n" : "") + columns.describe();
        }
    }

    /** The news of a contract. */
    public static class NewsReply extends BotViewInput {
        private final IntentSpec news;

        NewsReply(IntentSpec news) {
            this.news = news;
        }

        public IntentSpec getNews() {
            return news;
        }

        @Override
        public BotResponse render(CellValueCalculator templates) {
            return templates.intentResponse(getContract(), news);
        }

        @Override
        public String toString() {
            List<String> lines = new ArrayList<>();
            for (NewsObserver item : news.getItems()) {
                lines.add(item.getHeadline());
            }
            return String.join("\n", lines);
        }
    }

    /** The history of a contract. */
    public static class HistoryReply extends BotViewInput {
        private final HistoryResult history;
        private final List<BotQuoteType> types;
        private final boolean withTime;

        HistoryReply(HistoryResult history, List<BotQuoteType> types, boolean withTime) {
            this.history = history;
            this.types = new ArrayList<>(types);
            this.withTime = withTime;
        }

        public HistoryResult getHistory() {
            return history;
        }

        public boolean isWithTime() {
            return withTime;
        }

        @Override
        public BotResponse render(CellValueCalculator templates) {
            return templates.quoteListResponse(getContract(), history, types, true);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (HistoryResult.Row row : history.getRows()) {
                sb.append(row.getLabel());
                for (BotQuoteType type : types) {
                    sb.append(' ').append(type.key()).append('=').append(row.getValue(type));
                }
                sb.append('\n');
            }
            return sb.toString().trim();
        }
    }
}
