/*
 * Seeds default rows at process start: it opens the database through AppDatabase, wraps its DAOs
 * in UserPreferenceRepository and AppStatisticsRepository, and makes sure a UserPreference row and
 * an AppStatistics row exist before any screen reads them. It then fills the 24-hour flag from the
 * device setting when it is unset, replaces the -1 tutorial count with 1, and bumps the launch
 * counter unless that counter holds -1. All of this runs synchronously in onCreate, so the
 * database work happens on the main thread before the first activity starts.
 */
package ru.ixnolin.android.features

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import java.util.Date
import ru.ixnolin.android.model.AppStatistics
import ru.ixnolin.android.model.UserPreference
import ru.ixnolin.android.realm.AppDatabase
import ru.ixnolin.android.realm.AppStatisticsRepository
import ru.ixnolin.android.realm.UserPreferenceRepository

class AAApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        // enable loading vector drawables from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // UserPreference defult values
        val userPreferenceDao = AppDatabase.getDatabase(this)!!.getUserPreferenceDAO()
        val userPreferenceRepository = UserPreferenceRepository(userPreferenceDao)
        var userPreference = userPreferenceRepository.getUserPreference()
        if (userPreference == null) {
            userPreference = UserPreference()
            userPreferenceRepository.updateUserPreference(userPreference)
        }
        // A null flag means it was never set, so it is filled once from the device's 24-hour
        // setting and saved; later changes to the device setting are not picked up here.
        if (userPreference.is24HourFormat == null) {
            val is24HourFormat = android.text.format.DateFormat.is24HourFormat(this)
            userPreference.setIs24HourFormat(is24HourFormat)
            userPreferenceRepository.saveUserPreference(userPreference)
        }

        if (userPreference.tutorialImageCount == -1) {
            userPreferenceRepository.setTutorialImageCount(1)
        }

        // app statistics defult values
        val appStatisticsDAO = AppDatabase.getDatabase(this)!!.getAppStatisticsDAO()
        val appStatisticsRepository = AppStatisticsRepository(appStatisticsDAO)

        var statistics = appStatisticsRepository.getAppStatistics()

        if (statistics == null) {
            statistics = AppStatistics()
            statistics.installTime = Date()
            appStatisticsRepository.updateAppStatistics(statistics)
        }

        // On a fresh install, AppStatistics starts with appLaunchCount 1 and is stored, and this
        // block raises it to 2 in the same onCreate.
        if (statistics.isNeedShowQuestionDialog) {
            statistics.appLaunchCount = statistics.appLaunchCount + 1
            appStatisticsRepository.updateAppStatistics(statistics)
        }
    }

}
