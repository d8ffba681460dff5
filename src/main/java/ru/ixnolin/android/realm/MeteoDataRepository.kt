/*
 * Forwards meteo data reads and writes to MeteoDataDAO on the caller's thread, with no caching or
 * threading of its own.
 */
package ru.ixnolin.android.realm

import androidx.lifecycle.LiveData
import ru.ixnolin.android.model.meteoData.MeteoData

class MeteoDataRepository internal constructor(private val meteoDataDAO: MeteoDataDAO) {

    /**
     * Replaces a conflicting stored row. See MeteoDataDAO.insertMeteoData.
     */
    fun saveMeteoData(meteoData: MeteoData) {
        meteoDataDAO.insertMeteoData(meteoData)
    }

    fun getMeteoDataLiveData(): LiveData<MeteoData> {
        return meteoDataDAO.getMeteoDataLiveData()
    }

    fun getMeteoData(): MeteoData {
        return meteoDataDAO.getMeteoData()
    }

    /**
     * Deletes every row, so observers of getMeteoDataLiveData are next given a null value.
     */
    fun clearMeteoData() {
        meteoDataDAO.clear()
    }
}
