/*
 * Pages a list of fragments in a ViewPager by batching fragment work into one transaction.
 * instantiateItem and removeItem open it lazily and add, attach or detach into it, and
 * finishUpdate commits it at once and clears it. The fragment and title lists start empty here and
 * are read by position.
 */
package app.dictionary.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import pager.BasePagerAdapter;

import java.util.ArrayList;

public final class TabFragmentAdapter extends BasePagerAdapter {
    public final FragmentManager fragmentManager;
    /**
     * Each entry is cast to Fragment in instantiateItem, so anything else fails with
     * ClassCastException.
     */
    public final ArrayList fragments;
    public final ArrayList<String> titles = new ArrayList<>();
    public FragmentTransaction currentTransaction = null;
    public Fragment currentPrimary = null;

    public boolean inTransaction;
    public final ArrayList savedStates;

    public TabFragmentAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        fragments = new ArrayList();
        savedStates = new ArrayList();
    }

    @Override
    public final void removeItem(Object obj) {
        Fragment mf = (Fragment) obj;
        // Reusing the open transaction puts every detach between startUpdate and finishUpdate into
        // a single commit.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Detaching instead of removing keeps the fragment in the manager, so instantiateItem
        // later finds it detached and re-attaches it.
        currentTransaction.detach(mf);
        if (mf.equals(currentPrimary)) {
            currentPrimary = null;
        }
    }

    @Override
    public final void finishUpdate() {
        FragmentTransaction transaction = currentTransaction;
        if (transaction != null) {
            // A nested finishUpdate reached during the commit skips committing again. The finally
            // resets the flag even when the commit throws.
            if (!inTransaction) {
                try {
                    inTransaction = true;
                    // Throws "This transaction is already being added to the back stack" when it is.
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    inTransaction = false;
                }
            }
            currentTransaction = null;
        }
    }

    @Override
    public final void startUpdate(ViewPager pager) {
        // Pages are added with the container's id, so a pager without one has nowhere to host
        // them.
        if (pager.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /** Adds the page's fragment through the pending transaction, or re-attaches it once detached. */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) fragments.get(position);
        if (fragment.isDetached()) {
            currentTransaction.attach(fragment);
        } else {
            currentTransaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
