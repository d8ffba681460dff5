/*
 * Wraps StatisticsStore: reads pass straight through, observed as LiveData or fetched at once,
 * while writes are launched on GlobalScope.
 */
package ru.ixnolin.android.realm

import androidx.lifecycle.LiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.ixnolin.android.model.AppStatistics
import ru.ixnolin.android.realm.statistics.StatisticsStore

class AppStatisticsRepository internal constructor(private val appStatisticsDAO: StatisticsStore) {

    fun getAppStatisticsLiveData(): LiveData<AppStatistics> {
        return appStatisticsDAO.observeStatistics()
    }

    fun getAppStatistics(): AppStatistics {
        return appStatisticsDAO.getStatistics()
    }

    /**
     * Returns before the write finishes, so an immediate getAppStatistics may still see the old
     * values.
     */
    fun updateAppStatistics(appStatistics: AppStatistics) {
        GlobalScope.launch {
            appStatisticsDAO.setStatistics(appStatistics)
        }
    }
}
