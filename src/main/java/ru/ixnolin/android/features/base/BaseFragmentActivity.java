/*
 * Activity base that shows fragments in one container supplied by the subclass through
 * getContainerId. addFragment stacks a fragment on top and records a back-stack entry.
 * replaceFragment first empties the whole back stack and then swaps the container's content
 * without recording an entry. The back button pops one added fragment at a time and only leaves
 * the activity once the stack is empty. fragmentManager is assigned in onCreate, so every fragment
 * method here must run after it.
 */
package ru.ixnolin.android.features.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

/**
 * Base activity work with fragments.
 */

public abstract class BaseFragmentActivity<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>>
        extends BaseMvpActivity<V, P, VS> {

    protected FragmentManager fragmentManager;

    public abstract int getContainerId();

    /**
     * Method that replace in activity current fragment to another.
     */
    public void replaceFragment(Fragment fragment) {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry. After two
        // addFragment calls the count drops from 2 to 0 before the replace.
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(getContainerId(), fragment)
                .commit();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    public void addFragment(Fragment fragment) {
        // The entry recorded here is what lets onBackPressed and replaceFragment undo this add
        // later.
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .add(getContainerId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // With entries left, back removes only the latest added fragment and the activity stays
        // open.
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        else
            super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
    }

    public Fragment getCurrentFragment() {
        // Returns whatever fragment the last transaction placed in the container, or null if none
        // has been placed.
        return fragmentManager.findFragmentById(getContainerId());
    }
}
