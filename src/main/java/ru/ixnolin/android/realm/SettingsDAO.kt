/*
 * Reads and writes the settings table; insertSettings replaces any row with the same id, and both
 * reads run the same SELECT, once or as LiveData.
 */
package ru.ixnolin.android.realm

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.ixnolin.android.model.settings.Settings

@Dao
interface SettingsDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSettings(settings: Settings)

    @Query("SELECT * FROM settings")
    fun getSettingsLiveData(): LiveData<Settings>

    @Query("SELECT * FROM settings")
    fun getSettings(): Settings
}
