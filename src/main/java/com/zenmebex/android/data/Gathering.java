package com.zenmebex.android.data;

/**
 * An event that the app shows; each one keeps its data in its own database.
 */
public class Gathering {
    /**
     * The id names the gathering's database file, e.g. 7 gives gathering_7.db.
     */
    private final long id;

    public Gathering(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
