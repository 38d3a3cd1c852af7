package app.dictionary.listeners;

import androidx.fragment.app.a_2;
import androidx.fragment.app.b1_2;
import androidx.fragment.app.e0_2;
import androidx.viewpager.widget.ViewPager;

import pager.BasePagerAdapter;

import java.util.ArrayList;

public final class TabFragmentAdapter extends BasePagerAdapter {
    public final b1_2 fragmentManager;
    public final ArrayList fragments;
    public a_2 currentTransaction = null;
    public e0_2 currentPrimary = null;

    public boolean inTransaction;
    public final ArrayList savedStates;

    public TabFragmentAdapter(b1_2 fragmentManager) {
        this.fragmentManager = fragmentManager;
        fragments = new ArrayList();
        savedStates = new ArrayList();
    }

    @Override
    public final void removeItem(Object obj) {
        e0_2 mf = (e0_2) obj;
        if (currentTransaction == null) {
            b1_2 manager = fragmentManager;
            manager.getClass();
            currentTransaction = new a_2(manager);
        }
        currentTransaction.f(mf);
        if (mf.equals(currentPrimary)) {
            currentPrimary = null;
        }
    }

    @Override
    public final void finishUpdate() {
        a_2 transaction = currentTransaction;
        if (transaction != null) {
            if (!inTransaction) {
                try {
                    inTransaction = true;
                    if (transaction.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    transaction.p.y(transaction, true);
                } finally {
                    inTransaction = false;
                }
            }
            currentTransaction = null;
        }
    }

    @Override
    public final void startUpdate(ViewPager pager) {
        // -1 is View.NO_ID; the pager must have a real id.
        if (pager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
