/*
 * Keeps the stored UserPreference row current. Most setters follow one read-modify-write path:
 * load the row with getUserPreference, change one field inside apply, then write the whole row
 * back through the REPLACE insert. Every call runs synchronously on the caller's thread, and each
 * setter rereads the row first, so fields it does not touch keep their stored values.
 */
package ru.ixnolin.android.realm

import androidx.lifecycle.LiveData
import ru.ixnolin.android.model.UserLocation
import ru.ixnolin.android.model.UserPreference

class UserPreferenceRepository internal constructor(private val userPreferenceDAO: UserPreferenceDAO) {

    fun getUserPreference(): UserPreference {
        return userPreferenceDAO.getUserPreference()
    }

    fun getUserPreferenceLiveData(): LiveData<UserPreference> {
        return userPreferenceDAO.getLiveUserPreference()
    }

    /**
     * Flips the stored flag; is24HourFormat must not be null, since the !! throws
     * NullPointerException before anything is saved.
     */
    fun toggle24HourFormat() {
        val userPreference = getUserPreference().apply {
            this.is24HourFormat = !is24HourFormat!!
        }
        userPreferenceDAO.saveUserPreference(userPreference)
    }

    /**
     * Flips the Celsius flag, so true becomes false, and saves the whole row.
     */
    fun toggleCelsiusUnit() {
        val userPreference = getUserPreference().apply {
            this.isCelsiusUnit = !this.isCelsiusUnit
        }
        userPreferenceDAO.saveUserPreference(userPreference)
    }

    /**
     * Unlike the setters, writes the given object as it is, and only if a row with its key already
     * exists.
     */
    fun updateUserPreference(userPreference: UserPreference) {
        userPreferenceDAO.updateUserPreference(userPreference)
    }

    /**
     * A null location is stored as null, which clears the selection.
     */
    fun setSelectedLocation(location: UserLocation?) {
        val userPreference = getUserPreference().apply {
            this.selectedUserLocation = location
        }
        userPreferenceDAO.saveUserPreference(userPreference)
    }

    fun setAutoDetectLocation(userLocation: UserLocation) {
        val userPreference = getUserPreference().apply {
            this.autoDetectLocation = userLocation
        }
        userPreferenceDAO.saveUserPreference(userPreference)
    }

    fun setShowFirstArtTutorial(show: Boolean) {
        val userPreference = getUserPreference().apply {
            this.isShowFirstArtTutorial = show
        }
        userPreferenceDAO.saveUserPreference(userPreference)
    }

    fun setShowSecondArtTutorial(show: Boolean) {
        val userPreference = getUserPreference().apply {
            this.isShowSecondArtTutorial = show
        }
        userPreferenceDAO.saveUserPreference(userPreference)
    }

    fun setLocationPermissionDenied(denied: Boolean) {
        val userPreference = getUserPreference().apply {
            this.isLocationPresmissionDenied = denied
        }
        userPreferenceDAO.saveUserPreference(userPreference)
    }

    /**
     * Inserts or replaces with the caller's object without reading the stored row, so every field
     * of that object overwrites the stored value.
     */
    fun saveUserPreference(userPreference: UserPreference) {
        userPreferenceDAO.saveUserPreference(userPreference)
    }

    fun setTutorialImageCount(count: Int) {
        val userPreference = getUserPreference().apply {
            this.tutorialImageCount = count
        }
        userPreferenceDAO.saveUserPreference(userPreference)
    }
}
