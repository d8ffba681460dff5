/*
 * Bottom sheet that asks a question, lists the answers and reports the pick through
 * AnswerListener. Back press and outside taps do not close it. Tapping an answer stores the answer
 * and its index and dismisses the sheet; the dismiss listener set in setup then passes the stored
 * values on. Because the report is tied to dismissal, any dismiss reaches the listener, with a
 * null answer and index 0 if nothing was picked.
 */
package ru.ixnolin.android.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;

import ru.ixnolin.android.features.mainActivity.adapter.AnswerAdapter;

public class QuestionBottomSheetDialog extends BottomSheetDialog {
    /**
     * Defaults to 0, the same as the first answer, so check the answer for null to tell a real
     * pick from none.
     */
    private int selectedIndex;
    public interface AnswerListener {
        void onAnswerSelected(BottomSheetDialog sheet, String answer, int index);
    }

    private String selectedAnswer;
    private AnswerListener answerListener;

    public QuestionBottomSheetDialog(Context context) {
        super(context);
        this.setup();
    }

    private void setup() {
        this.setCancelable(false);
        this.setOnDismissListener((dialog) -> {
            if(this.answerListener != null) this.answerListener.onAnswerSelected(this, this.selectedAnswer, this.selectedIndex);
        });
    }

    public void setAnswerListener(AnswerListener listener) {
        this.answerListener = listener;
    }

    /**
     * Inflates a fresh layout and replaces the content view on each call; the stored answer and
     * index from an earlier question stay until a new answer is tapped.
     */
    public void showQuestion(String message, String... answers) {
        View view = this.getLayoutInflater().inflate(R.layout.layout_question_rate, null);
        TextView questionTitle = view.findViewById(R.id.questionTitle);
        RecyclerView answersRecyclerView = view.findViewById(R.id.answersRecyclerView);

        questionTitle.setText(message);
        answersRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        AnswerAdapter adapter = new AnswerAdapter(Arrays.asList(answers));
        answersRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((answer, index) -> {
            this.selectedAnswer = answer;
            this.selectedIndex = index;
            this.dismiss();
        });

        this.setContentView(view);
        this.show();
    }
}
