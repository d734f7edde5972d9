/*
 * Keeps a fixed BaseActivity reference and serves as a ZipExtractor extraction listener.
 */
package app.ui.base;

import app.billing.ZipExtractor;

public class ActivityHolder implements ZipExtractor.ExtractListener {
    public final BaseActivity activity;

    public ActivityHolder(BaseActivity activity) {
        this.activity = activity;
    }
}
