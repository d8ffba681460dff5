package ru.ixnolin.android.features.mainScreen;

import com.hannesdorfmann.mosby3.c.d_2;

/**
 * Declares no methods of its own.
 */
interface MainScreenView extends d_2 {
}
