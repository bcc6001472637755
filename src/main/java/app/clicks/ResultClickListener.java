/*
 * Routes a click, together with the stored fragment and the clicked view, to a handler chosen by
 * the fixed type code.
 */
package app.clicks;

import android.view.View;

import ru.telvolin.biometry.sdk.feature.documentResult.ui.DocumentResultFragment;
import ru.telvolin.biometry.sdk.feature.documentResult.ui.InnInfoCollectingJob;

public final class ResultClickListener implements View.OnClickListener {
    public final int type;
    public final DocumentResultFragment host;

    public ResultClickListener(DocumentResultFragment host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 goes to InnInfoCollectingJob.showInnInfoSheet, not to the fragment; every other
        // value goes to DocumentResultFragment.onResultClick.
        switch (type) {
            case 0:
                InnInfoCollectingJob.showInnInfoSheet(host, view);
                return;
            default:
                DocumentResultFragment.onResultClick(host, view);
                return;
        }
    }
}
