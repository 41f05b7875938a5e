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
        List<ColumnDefinition> definitionList = null;
        if (definitions != null) {
            definitionList = new ArrayList<>(config.getDefinitions());
            for (int i = 0; i < definitions.length(); i++) {
                JSONObject d = definitions.getJSONObject(i);
                definitionList.add(new ColumnDefinition(d.optString("id", null), d.optString("name", null), d.optString("code", null)));
            }
        }
        JSONArray items = root.optJSONArray("items");
        List<ColumnConfigItem> itemList = null;
        if (items != null) {
            itemList = new ArrayList<>(config.getItems());
            for (int i = 0; i < items.length(); i++) {
                itemList.add(toItem(items.getJSONObject(i)));
            }
        }
        if (definitionList != null) {
            config.setDefinitions(definitionList);
        }
        if (itemList != null) {
            config.setItems(itemList);
        }
    }

    /** Classpath resource of the labels of the combo table of the name. */
    static String labelsResource(String name) {
        return "/feature/combo/json/" + name + ".json";
    }

    /**
     * The labelled row keys of the combo table of the name (e.g. "c_spread"), read from its
     * resource of the form {"labels": [{"index", "title"}]}, in resource order. A missing or
     * unreadable resource gives no labels.
     */
    public static List<LabelItem> loadLabels(String name) {
        String resource = labelsResource(name);
        List<LabelItem> labels = new ArrayList<>();
        try (InputStream in = ComboJsonLoader.class.getResourceAsStream(resource)) {
            if (in == null) {
                StringUtils.log("Combo labels not found: " + resource);
                return labels;
            }
            JSONObject root = new JSONObject(new JSONTokener(new InputStreamReader(in, StandardCharsets.UTF_8)));
            JSONArray items = root.optJSONArray("labels");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject o = items.getJSONObject(i);
                    labels.add(new LabelItem(o.optInt("index", i), o.optString("title", "")));
                }
            }
        } catch (IOException | JSONException | ClassCastException e) {
            StringUtils.log("Combo labels could not be read: " + resource, e);
            labels.clear();
        }
        return labels;
    }

    /** The titles of the labels by their index, in label order; a later label of an index wins. */
    public static java.util.Map<Integer, String> indexTitles(List<LabelItem> labels) {
        java.util.Map<Integer, String> titles = new java.util.LinkedHashMap<>();
        for (LabelItem label : labels) {
            titles.put(label.getIndex(), label.getTitle());
        }
        return titles;
    }

    /** The column entry of a "key=title" or plain label. */
    public static ColumnEntry parseColumn(String label) {
        return ColumnEntry.of(label);
    }

    /** The row entry of a "key=title" or plain label. */
    public static RowEntry parseRow(String label) {
        return RowEntry.of(label);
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
