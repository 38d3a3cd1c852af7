package app.dictionary.listeners;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.e3_2;
import androidx.appcompat.widget.f3_2;

import ir.calverio.anatomydictionary.activities.MeaningActivity;

/**
 * Holds the activity and search view that SearchFocusRunnable reads when a dialog button is
 * clicked.
 */
public final class SearchViewListener implements f3_2, e3_2 {
    public final MeaningActivity activity;
    public final SearchView searchView;

    public SearchViewListener(MeaningActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }
}
