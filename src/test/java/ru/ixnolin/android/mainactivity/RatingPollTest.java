package ru.ixnolin.android.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ixnolin.android.R;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.AppStatistics;

/** Job 12: the 7th launch asks the rating poll; "Yes" then "Remind later" is saved. */
public class RatingPollTest extends MainActivityTestBase {

    private static Dialog answer(String question, int index) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && shownTexts(sheet.getWindow().getDecorView()).contains(question));
        RecyclerView answers = sheet.findViewById(R.id.answersRecyclerView);
        answers.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        answers.layout(0, 0, 480, 800);
        answers.getChildAt(index).performClick();
        waitFor(() -> !sheet.isShowing());
        return sheet;
    }

    @Test
    public void seventhLaunchAsksAndSavesTheAnswer() {
        AppStatistics statistics = stats();
        statistics.setAppLaunchCount(6);
        db.getAppStatisticsDAO().setStatistics(statistics);
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(waitFor(() -> stats().getAppLaunchCount() == 7));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        answer(activity.getString(R.string.firstQuestion), 0);
        answer(activity.getString(R.string.secondQuestion), 2);
        assertTrue(waitFor(() -> stats().isNeedRemind()));
        assertEquals(1, stats().getAppLaunchCount());
    }
}
