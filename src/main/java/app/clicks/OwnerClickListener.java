/*
 * Routes a click to one of two static DocumentResultDialog handlers, passing the stored dialog and
 * the clicked view; there is no binding.
 */
package app.clicks;

import android.view.View;

import ru.telvolin.biometry.sdk.feature.documentResult.ui.DocumentResultDialog;

public final class OwnerClickListener implements View.OnClickListener {
    public final int type;
    public final DocumentResultDialog host;

    public OwnerClickListener(DocumentResultDialog host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Here type 0 cancels and any other value confirms, the reverse of
        // BindingOwnerClickListener's order.
        switch (type) {
            case 0:
                DocumentResultDialog.onCancelClick(host, view);
                return;
            default:
                DocumentResultDialog.onConfirmClick(host, view);
                return;
        }
    }
}
