/*
 * Text watcher that keeps the INN editor's accept button enabled state in step with the length of
 * the typed text; only afterTextChanged does any work.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui;

import android.text.Editable;
import android.text.TextWatcher;

import ru.telvolin.biometry.sdk.databinding.EditInnBinding;

/**
 * Enables the button only for an INN text of exactly 12 characters.
 */
public final class InnButtonWatcher implements TextWatcher {
    public final EditInnBinding binding;

    public InnButtonWatcher(EditInnBinding editInnBinding) {
        this.binding = editInnBinding;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // String.valueOf turns a null Editable into "null", which has length 4, so the button is
        // disabled; texts of 11 or 13 characters disable it too.
        this.binding.btnAccept.setEnabled(String.valueOf(editable).length() == 12);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
