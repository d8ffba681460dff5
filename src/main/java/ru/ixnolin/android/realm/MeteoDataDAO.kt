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
     * A conflicting stored row is deleted and replaced, so newer data is stored over older.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMeteoData(meteoData: MeteoData)

    @Query("DELETE FROM ${MeteoData.TABLE_NAME}")
    fun clear()

    @Query("SELECT * FROM ${MeteoData.TABLE_NAME}")
    fun getMeteoDataLiveData(): LiveData<MeteoData>

    /**
     * If the table holds several rows, Room returns the first.
     */
    @Query("SELECT * FROM ${MeteoData.TABLE_NAME}")
    fun getMeteoData(): MeteoData
}
