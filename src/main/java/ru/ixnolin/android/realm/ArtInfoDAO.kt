package ru.ixnolin.android.realm

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.ixnolin.android.model.ArtInfo

@Dao
interface ArtInfoDAO {
    /**
     * A row that conflicts with a stored one is dropped, and the stored row is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertArtInfoList(requaredExamList: List<ArtInfo>)

    /**
     * A conflicting stored row is deleted and replaced by this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertArtInfo(requaredExam: ArtInfo)

    @Query("SELECT * FROM art_info")
    fun getArtInfoLiveData(): LiveData<List<ArtInfo>>

    /**
     * Runs the same query as getArtInfoList.
     */
    @Query("SELECT * FROM art_info")
    fun getArtInfoSnapshot(): List<ArtInfo>

    @Query("SELECT * FROM art_info")
    fun getArtInfoList(): List<ArtInfo>
}
