package io.velbetia.gamechanger.models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One row of an article's content: a text row (HTML) or a widget (fixtures, cta, carousel,
 * clubTV) with its widget data, which the content API sends as JSON text.
 */
public class NewsContent implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("rowData")
    @Expose
    private RowData rowData;

    public String getType() {
        return type;
    }

    public RowData getRowData() {
        return rowData;
    }

    public static class RowData implements Serializable {

        @SerializedName("text")
        @Expose
        private String text;

        @SerializedName("widgetData")
        @Expose
        private String widgetData;

        public String getText() {
            return text;
        }

        /** The widget data's JSON text, parsed; a JSON null in it reads as the text "null". */
        public JSONObject getWidgetDataObject() throws JSONException {
            return widgetData == null ? null : new JSONObject(widgetData);
        }
    }
}
