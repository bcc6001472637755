/*
 * Copies each INN edit into the state's innField. Each copy keeps the field's current enabled flag
 * and marks an error unless the text is exactly 12 characters.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui;

import android.text.Editable;
import android.text.TextWatcher;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Publishes each INN edit into the state's innField.
 */
public final class InnInputWatcher implements TextWatcher {
    public final DocumentResultFragment fragment;

    public InnInputWatcher(DocumentResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // getState is the Kotlin accessor of the fragment's state property.
        DocumentResultState state = this.fragment.getState();
        // For example, "7701" gives length 4, so the new value carries error true; a 12-digit text
        // gives error false.
        String value = String.valueOf(charSequence);
        MutableStateFlow mutableStateFlow = state.innField;
        Object current;
        // Retries until the new field state is published without a concurrent change.
        do {
            current = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(current, new TextFieldData(value, ((TextFieldData) current).enabled, value.length() != 12)));
    }
}
