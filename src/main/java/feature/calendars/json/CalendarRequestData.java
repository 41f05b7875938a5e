package feature.calendars.json;

import java.util.List;

import feature.json.JsonField;

/**
 * The data of a message to the calendar web page: the id of the request it answers, the text or
 * symbol searched, and the contract ids of the portfolio, watchlist or competitors asked for.
 * Members that are not set are left out of the message.
 */
public class CalendarRequestData {

    @JsonField(name = "id")
    private String id;

    @JsonField(name = "query")
    private String query;

    @JsonField(name = "symbol")
    private String symbol;

    @JsonField(name = "portfolio")
    private List<String> portfolio;

    @JsonField(name = "watchlist")
    private List<String> watchlist;

    @JsonField(name = "competitors")
    private List<String> competitors;

    public void setId(String id) {
        this.id = id;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setPortfolio(List<String> conids) {
        this.portfolio = conids;
    }

    public void setWatchlist(List<String> conids) {
        this.watchlist = conids;
    }

    public void setCompetitors(List<String> conids) {
        this.competitors = conids;
    }
}
