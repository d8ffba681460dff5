package ru.ixnolin.android.realm

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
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
    fun insertArtInfoList(artInfoList: List<ArtInfo>)

    /**
     * Deletes the stored row with this uid: the art queue drops its head this way.
     */
    @Delete
    fun deleteArtInfo(artInfo: ArtInfo)

    @Query("SELECT * FROM art_info WHERE isForWidget = 0")
    fun getArtInfoLiveData(): LiveData<List<ArtInfo>>

    /**
     * Runs the same query as getArtInfoLiveData, once.
     */
    @Query("SELECT * FROM art_info WHERE isForWidget = 0")
    fun getArtInfoSnapshot(): List<ArtInfo>

    @Query("SELECT * FROM art_info WHERE isForWidget = 1")
    fun getArtInfoList(): List<ArtInfo>
}
