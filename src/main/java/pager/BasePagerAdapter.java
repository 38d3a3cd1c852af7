/*
 * The final overrides forward PagerAdapter's calls and drop the container and position. Subclasses
 * see only the object to remove and, when an update starts, the pager itself.
 */
package pager;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Bridges androidx PagerAdapter's update and destroy calls to three shorter methods.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract void removeItem(Object obj);

    public abstract void finishUpdate();

    public abstract void startUpdate(ViewPager pager);

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        removeItem(object);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        finishUpdate();
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        // The container must be a ViewPager, or this cast throws when an update starts.
        startUpdate((ViewPager) container);
    }
}
