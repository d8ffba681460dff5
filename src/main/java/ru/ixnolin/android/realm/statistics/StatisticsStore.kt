/*
 * Declares reading, replacing and observing a single AppStatistics value through LiveData.
 */
package ru.ixnolin.android.realm.statistics

import androidx.lifecycle.LiveData
import ru.ixnolin.android.model.AppStatistics

interface StatisticsStore {
    fun getStatistics(): AppStatistics
    fun setStatistics(statistics: AppStatistics)
    fun observeStatistics(): LiveData<AppStatistics>
}
