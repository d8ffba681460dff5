package ru.ixnolin.android.realm

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.ixnolin.android.model.meteoData.MeteoData

@Dao
interface MeteoDataDAO {

    /**
     * A conflicting row is dropped and the stored one stays. Call clear first to store newer data.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertMeteoData(meteoData: MeteoData)

    @Query("DELETE FROM ${MeteoData.CLASS_NAME}")
    fun clear()

    @Query("SELECT * FROM meteo_data")
    fun getMeteoDataLiveData(): LiveData<MeteoData>

    /**
     * If the table holds several rows, Room returns the first.
     */
    @Query("SELECT * FROM meteo_data")
    fun getMeteoData(): MeteoData
}
