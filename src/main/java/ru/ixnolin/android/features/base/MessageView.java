package ru.ixnolin.android.features.base;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * View that can show a message.
 */

public interface MessageView extends MvpView {

    /**
     * Implementations may ignore the message. BaseMvpFragment does by default.
     */
    void showMessage(String msg);
}
