/*
 * Renders each question-and-answer pair as a list row by inflating a fresh row layout for every
 * position, filling its question and answer text views from the item and giving both the same
 * font. It starts empty, and the owning fragment fills it through clear and addAll.
 */
package com.obsatro.android.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.model.QA;
import com.obsatro.android.utils.FontManager;

import java.util.ArrayList;

class QuestionsAdapter extends ArrayAdapter<QA> {

    final QuestionsFragment fragment;

    public QuestionsAdapter(QuestionsFragment fragment) {
        // The framework row layout given here is never used, because getView builds every row from
        // its own layout.
        super(fragment.getActivity(), android.R.layout.simple_list_item_1, new ArrayList<QA>());
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) App.getInstance().getSystemService("layout_inflater");
        // convertView is ignored, so each call inflates a new row rather than reusing a recycled
        // one.
        View itemView = inflater.inflate(R.layout.qa_item, null);
        TextView questionText = (TextView) itemView.findViewById(R.id.partner_profile_qa_question);
        TextView answerText = (TextView) itemView.findViewById(R.id.partner_profile_qa_answer);
        questionText.setText(getItem(position).getQuestion());
        questionText.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        answerText.setText(getItem(position).getAnswer());
        answerText.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        return itemView;
    }
}
