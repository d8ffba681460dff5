/*
 * Contract for the city picker screen: a message view that can also show found locations.
 */
package ru.ixnolin.android.features.pickTown;

import java.util.List;

import ru.ixnolin.android.features.base.MessageView;
import ru.ixnolin.android.model.UserLocation;

interface PickTownView extends MessageView {
    void showLocations(List<UserLocation> locations);
}
