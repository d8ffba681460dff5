/*
 * Mosby presenter for the main screen that only reads the stored user preference; the fragment's
 * sheet callback uses it to get the tutorial image count.
 */
package ru.ixnolin.android.features.mainScreen;

import android.content.Context;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import ru.ixnolin.android.model.UserPreference;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.UserPreferenceRepository;

public class MainScreenPresenter extends MvpBasePresenter<MainScreenView>
        implements MainScreenPresenterContract {
    private UserPreferenceRepository userPreferenceDao;

    /**
     * The repository wraps the user preference DAO of the shared AppDatabase.
     */
    public MainScreenPresenter(Context context) {
        userPreferenceDao = new UserPreferenceRepository(
                AppDatabase.getDatabase(context).getUserPreferenceDAO());
    }

    public UserPreference getUserPreference() {
        return userPreferenceDao.getUserPreference();
    }
}
