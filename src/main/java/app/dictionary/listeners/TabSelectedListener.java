/*
 * Moves a pager to the selected tab's position. Mode 0 treats callback as a MeaningActivity and
 * drives its viewPager, and any other mode treats callback itself as the ViewPager. Unselect and
 * reselect are ignored.
 */
package app.dictionary.listeners;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ir.calverio.anatomydictionary.activities.MeaningActivity;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final KeyEvent.Callback callback;
    public final int mode;

    public TabSelectedListener(KeyEvent.Callback callback , int i) {
        this.mode = i;
        this.callback = callback;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (this.mode) {
            // The callback's type must match the mode, or the cast throws ClassCastException.
            case 0 : {
                ((MeaningActivity) this.callback).viewPager.setCurrentItem(tab.getPosition());
                return;
            }
            default : {
                ((ViewPager) this.callback).setCurrentItem(tab.getPosition());
                return;
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
