/*
 * Binds an answer row's holder to its text view and clears it again. The constructor sets
 * tv_answer from the row's text id; unbind nulls it and throws if called twice.
 */
package ru.ixnolin.android.features.mainActivity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnolin.android.R;

public class AnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnswerAdapter.ViewHolder target;

  public AnswerAdapter$ViewHolder_ViewBinding(AnswerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_answer = Utils.findRequiredViewAsType(source, R.id.text, "field 'tv_answer'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_answer = null;
  }
}
