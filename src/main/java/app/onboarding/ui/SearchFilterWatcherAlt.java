/*
 * Narrows the given spinner adapter as the user types. Each text change creates an ItemFilter
 * bound to that adapter and filters on the whole current text.
 */
package app.onboarding.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the supplied {@link SpinnerAdapter} as the user types.
 */
public final class SearchFilterWatcherAlt implements TextWatcher {

    public final SpinnerAdapter adapter;

    public SearchFilterWatcherAlt(SpinnerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // No-op.
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // adapter.new binds the ItemFilter to this adapter instance, and a new filter object is
        // built for each change.
        adapter.new ItemFilter().filter(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // No-op.
    }
}
