package feature.combo.json;

import feature.column.json.ColumnConfig;
import feature.column.json.ColumnConfigItem;
import feature.column.json.ColumnDefinition;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import jutils.StringUtils;

/**
 * Reads the JSON column configuration shipped with the application: the column definitions and
 * the columns as shown. A missing or unreadable resource leaves the configuration as it was.
 */
public final class ComboJsonLoader {

    /** Classpath resource of the column configuration. */
    public static final String COLUMN_CONFIG_RESOURCE = "/feature/column/json/columns.json";

    private ComboJsonLoader() {
    }

    /** Fills the configuration from the shipped column configuration resource. */
    public static void load(ColumnConfig config) {
        try (InputStream in = ComboJsonLoader.class.getResourceAsStream(COLUMN_CONFIG_RESOURCE)) {
            if (in == null) {
                StringUtils.log("Column configuration not found: " + COLUMN_CONFIG_RESOURCE);
                return;
            }
            JSONObject root = new JSONObject(new JSONTokener(new InputStreamReader(in, StandardCharsets.UTF_8)));
            load(config, root);
        } catch (IOException | JSONException | ClassCastException e) {
            StringUtils.log("Column configuration could not be read: " + COLUMN_CONFIG_RESOURCE, e);
        }
    }

    /**
     * Fills the configuration from a parsed document of the form
     * {"definitions": [{"id", "name", "code"}], "items": [{"key", "columnName", "columnIds", ...}]}.
     */
    static void load(ColumnConfig config, JSONObject root) {
        JSONArray definitions = root.optJSONArray("definitions");
        if (definitions != null) {
            List<ColumnDefinition> list = new ArrayList<>(config.getDefinitions());
            for (int i = 0; i < definitions.length(); i++) {
                JSONObject d = definitions.getJSONObject(i);
                list.add(new ColumnDefinition(d.optString("id", null), d.optString("name", null), d.optString("code", null)));
            }
            config.setDefinitions(list);
        }
        JSONArray items = root.optJSONArray("items");
        if (items != null) {
            List<ColumnConfigItem> list = new ArrayList<>(config.getItems());
            for (int i = 0; i < items.length(); i++) {
                list.add(toItem(items.getJSONObject(i)));
            }
            config.setItems(list);
        }
    }

    private static ColumnConfigItem toItem(JSONObject o) {
        ColumnConfigItem item = new ColumnConfigItem();
        item.setKey(o.optString("key", null));
        item.setColumnName(o.optString("columnName", null));
        JSONArray ids = o.optJSONArray("columnIds");
        if (ids != null) {
            List<String> columnIds = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                columnIds.add(ids.getString(i));
            }
            item.setColumnIds(columnIds);
        }
        item.setHeader(o.optString("header", null));
        item.setTitle(o.optString("title", null));
        item.setLabel(o.optString("label", null));
        item.setTooltip(o.optString("tooltip", null));
        item.setSortable(o.optBoolean("sortable", true));
        item.setResizable(o.optBoolean("resizable", true));
        item.setWrapped(o.optBoolean("wrapped", true));
        item.setHighlighted(o.optBoolean("highlighted", false));
        return item;
    }
}
