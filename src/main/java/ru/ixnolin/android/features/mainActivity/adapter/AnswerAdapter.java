/*
 * Recycler adapter that shows answer strings one text row each and reports taps with the tapped
 * string and its position. Rows are inflated from the answer item layout. Each holder is an inner
 * class, so its click handler reads the adapter's current list and listener at tap time, and a
 * listener set after rows exist still receives taps.
 */
package ru.ixnolin.android.features.mainActivity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {

  /**
   * The constructor replaces this empty default with its argument, kept by reference rather than
   * copied; a null argument makes getItemCount throw.
   */
  private List<String> answers = new ArrayList<>();

  private OnItemClickListener itemClickListener;

  public AnswerAdapter(List<String> items) {
    answers = items;
  }

  @Override
  public int getItemCount() {
    return answers.size();
  }

  @Override
  public void onBindViewHolder(ViewHolder vh, int i) {
    String answer = answers.get(i);
    vh.tv_answer.setText(answer);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_question_answer, viewGroup, false);
    return new ViewHolder(v);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text)
    TextView tv_answer;

    public ViewHolder(View viewGroup) {
      super(viewGroup);
      ButterKnife.bind(this, viewGroup);
      viewGroup.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getAdapterPosition returns NO_POSITION while the row is not tied to an item, for
          // example during removal; the check avoids indexing the list with it.
          int position = getAdapterPosition();
          if (position != RecyclerView.NO_POSITION && itemClickListener != null) {
            itemClickListener.onItemClick(answers.get(position), position);
          }
        }
      });
    }
  }

  public interface OnItemClickListener {
    void onItemClick(String answer, int position);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }
}
