/*
 * Supplies Mosby view-state handling to activities by building a view-state delegate lazily the
 * first time it is asked for. The delegate stores and reads the view state through setViewState
 * and getViewState. The restore hooks are no-ops, and isRestoringViewState always reports false.
 */
package ru.ixnolin.android.features.base;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.delegate.ActivityMvpDelegate;
import com.hannesdorfmann.mosby3.mvp.delegate.MvpViewStateDelegateCallback;
import com.hannesdorfmann.mosby3.mvp.delegate.ActivityMvpViewStateDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>> extends MvpActivity<V, P>  implements MvpViewStateDelegateCallback<V, P, VS> {

    protected VS viewState;

    @Override
    public VS getViewState() {
        return viewState;
    }

    @Override
    protected ActivityMvpDelegate<V, P> getMvpDelegate() {
        // Builds the delegate only once, passing this activity as both host and view-state
        // callback, so every later call returns the same instance.
        if(mvpDelegate == null)
        {
            mvpDelegate = new ActivityMvpViewStateDelegateImpl<>(this, this, true);
        }
        return mvpDelegate;
    }

    @Override
    public void setViewState(VS viewState) {
        this.viewState = viewState;
    }

    @Override
    public void onViewStateInstanceRestored(boolean retained) {

    }

    @Override
    public void setRestoringViewState(boolean restoringViewState) {

    }

    @Override
    public boolean isRestoringViewState() {
        // Returns false regardless of what setRestoringViewState was told, since that setter
        // stores nothing.
        return false;
    }
}
