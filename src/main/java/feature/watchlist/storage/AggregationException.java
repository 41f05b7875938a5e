package feature.watchlist.storage;

import feature.json.Converter;
import feature.json.JsonField;
import feature.json.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * The stored form of a watchlist's columns: the list of rows, each knowing its column. It is read
 * from and written to JSON text.
 */
public class AggregationException implements Converter {
    private static final Logger LOG = LogManager.getLogger(AggregationException.class);

    @JsonField(key = "rows", elementType = StoredWatchlistRow.class)
    private List<StoredWatchlistRow> rows = new ArrayList<>();

    /** The model stored in the text; empty for empty text, and for text that is not valid JSON. */
    static AggregationException parse(String text) {
        AggregationException model = new AggregationException();
        if (text == null || text.trim().isEmpty()) {
            return model;
        }
        try {
            JsonMapper.read(new JSONObject(text), model);
        } catch (RuntimeException e) {
            LOG.warn("Cannot read stored watchlist columns, starting empty", e);
            model.rows = new ArrayList<>();
        }
        if (model.rows == null) {
            model.rows = new ArrayList<>();
        }
        return model;
    }

    /** The JSON text of the model, as parse reads it back. */
    @Override
    public String toJsonText() {
        return JsonMapper.toJson(this).toString();
    }

    List<StoredWatchlistRow> getRows() {
        return rows;
    }

    void setRows(List<StoredWatchlistRow> rows) {
        this.rows = rows == null ? new ArrayList<>() : rows;
    }

    public int size() {
        return rows.size();
    }
}
