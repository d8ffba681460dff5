package ru.ixnolin.android.model

class WidgetData {

    var id = 0L
    val artInfoList = mutableListOf<ArtInfo>()

    /**
     * Appends to the current list, so a second call keeps earlier items and can add duplicates.
     */
    fun setArtInfoList(artInfoList: List<ArtInfo>) {
        this.artInfoList.addAll(artInfoList)
    }
}
