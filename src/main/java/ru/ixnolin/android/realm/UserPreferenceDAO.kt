/*
 * Stores the user_preference row: saveUserPreference inserts or replaces by key,
 * updateUserPreference changes only a row that already exists, and both reads run the same SELECT.
 */
package ru.ixnolin.android.realm

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ru.ixnolin.android.model.UserPreference

@Dao
interface UserPreferenceDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUserPreference(userPreference: UserPreference)

    /**
     * If no stored row matches the key, nothing is written.
     */
    @Update
    fun updateUserPreference(userPreference: UserPreference)

    @Query("SELECT * FROM user_preference")
    fun getUserPreference(): UserPreference

    @Query("SELECT * FROM user_preference")
    fun getLiveUserPreference(): LiveData<UserPreference>
}
