package com.ib.chart;

import belvalio.AbstractContent;
import belvalio.IContentProvider;

/**
 * The content a chart window keeps its views' settings in, such as the layout of the chart
 * trader's activity table. A window without saved content gets a transient one on first use.
 */
public class ChartModel implements IContentProvider {

    private AbstractContent content;

    public ChartModel() {
    }

    public ChartModel(AbstractContent content) {
        this.content = content;
    }

    @Override
    public synchronized AbstractContent getOrMakeContent() {
        if (content == null) {
            content = new IContentProvider.TransientContent();
        }
        return content;
    }

    /** Puts the window's saved content in place of the current one. */
    public synchronized void setContent(AbstractContent content) {
        this.content = content;
    }
}
