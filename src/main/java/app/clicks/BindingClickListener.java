/*
 * Routes a click to one of two static handlers on DocumentResultFragment. The handler gets the
 * binding and fragment this listener was built with, plus the clicked view. The type code, fixed
 * at construction, picks the handler.
 */
package app.clicks;

import android.view.View;

import ru.telvolin.biometry.sdk.databinding.DocumentResultBinding;
import ru.telvolin.biometry.sdk.feature.documentResult.ui.DocumentResultFragment;

public final class BindingClickListener implements View.OnClickListener {
    public final int type;
    public final DocumentResultBinding binding;
    public final DocumentResultFragment host;

    public BindingClickListener(DocumentResultBinding binding, DocumentResultFragment host, int type) {
        this.type = type;
        this.binding = binding;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 calls onBindingClick, and every other value, negatives included, falls to
        // onBindingAction.
        switch (type) {
            case 0:
                DocumentResultFragment.onBindingClick(binding, host, view);
                return;
            default:
                DocumentResultFragment.onBindingAction(binding, host, view);
                return;
        }
    }
}
