package app.dictionary.listeners;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import ir.calverio.anatomydictionary.activities.MeaningActivity;

import tabs.TabEntry;
import tabs.TabSelectionListener;

public final class TabSelectedListener implements TabSelectionListener {
    public final KeyEvent.Callback callback;
    public final int mode;

    public TabSelectedListener(KeyEvent.Callback callback , int i) {
        this.mode = i;
        this.callback = callback;
    }

    @Override
    public final void onSelected(TabEntry tab) {
        switch (this.mode) {
            case 0 : {
                ((MeaningActivity) this.callback).viewPager.setCurrentItem(tab.position);
                return;
            }
            default : {
                ((ViewPager) this.callback).setCurrentItem(tab.position);
                return;
            }
        }
    }
}
