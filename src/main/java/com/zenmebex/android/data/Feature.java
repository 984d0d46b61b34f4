package com.zenmebex.android.data;

/**
 * A row of a gathering's features table: one screen of the app, such as a page.
 */
public class Feature {
    private final long id;
    private final String type;
    private final String label;

    /**
     * FeatureActivity fills these from the columns _id, type and label, in that order.
     */
    public Feature(long id, String type, String label) {
        this.id = id;
        this.type = type;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
