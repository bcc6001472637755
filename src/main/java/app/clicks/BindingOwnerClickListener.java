/*
 * Routes a click to one of two static handlers on DocumentResultDialog. The handler gets the
 * stored layout binding and dialog, plus the clicked view. The type code given at construction
 * picks the handler.
 */
package app.clicks;

import android.view.View;

import ru.telvolin.biometry.sdk.databinding.LayoutBinding;
import ru.telvolin.biometry.sdk.feature.documentResult.ui.DocumentResultDialog;

public final class BindingOwnerClickListener implements View.OnClickListener {
    public final int type;
    public final LayoutBinding binding;
    public final DocumentResultDialog host;

    public BindingOwnerClickListener(LayoutBinding binding, DocumentResultDialog host, int type) {
        this.type = type;
        this.binding = binding;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 confirms; any other value cancels.
        switch (type) {
            case 0:
                DocumentResultDialog.onBindingConfirm(binding, host, view);
                return;
            default:
                DocumentResultDialog.onBindingCancel(binding, host, view);
                return;
        }
    }
}
