package ru.ixnolin.android.model

class WidgetData {

    var id = 0L
    val artInfoList = mutableListOf<ArtInfo>()

    /**
     * Replaces the current list with the given items.
     */
    fun setArtInfoList(artInfoList: List<ArtInfo>) {
        this.artInfoList.clear()
        this.artInfoList.addAll(artInfoList)
    }
}
