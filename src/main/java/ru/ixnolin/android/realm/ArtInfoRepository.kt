/*
 * Passes art reads and writes straight to ArtInfoDAO on the caller's thread: the snapshot and
 * LiveData give rows with isForWidget 0, getArtInfoList gives rows with isForWidget 1.
 */
package ru.ixnolin.android.realm

import androidx.lifecycle.LiveData
import ru.ixnolin.android.model.ArtInfo

class ArtInfoRepository internal constructor(private val artInfoDAO: ArtInfoDAO) {

    fun getArtInfoSnapshot(): List<ArtInfo> {
        return artInfoDAO.getArtInfoSnapshot()
    }

    fun getArtInfoList(): List<ArtInfo> {
        return artInfoDAO.getArtInfoList()
    }

    fun getArtInfoLiveData(): LiveData<List<ArtInfo>> {
        return artInfoDAO.getArtInfoLiveData()
    }

    /**
     * Rows that conflict with a stored key are skipped by the DAO's IGNORE rule, so saving the
     * same list twice adds nothing.
     */
    fun saveArtInfoList(artInfoList: List<ArtInfo>) {
        return artInfoDAO.insertArtInfoList(artInfoList)
    }

    /**
     * Deletes the stored row with this uid. See ArtInfoDAO.deleteArtInfo.
     */
    fun deleteArtInfo(artInfo: ArtInfo) {
        return artInfoDAO.deleteArtInfo(artInfo)
    }
}
