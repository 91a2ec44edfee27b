/*
 * Item listener for the question-and-answer list that starts either the feedback screen or a
 * question detail screen.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.view.View;

import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

final class QuestionItemClickListener
    implements ItemClickListener
{

    QuestionItemClickListener(ActNetQuestionAndAnswer actnetquestionandanswer)
    {
        activity = actnetquestionandanswer;
    }

    // Item 100 opens feedback; the others open the answer at index i - 1.
    @Override
    public final void onItemClick(int i, View view)
    {
        if(i == 100)
        {
            Intent intent = new Intent(activity, ActFeedBack.class);
            // The feedback screen receives fromwhere as the int extra 3.
            intent.putExtra("fromwhere", 3);
            activity.startActivity(intent);
            return;
        } else
        {
            Intent intent1 = new Intent(activity, ActNetQADetail.class);
            // Answer items are numbered from 1, so item 1 opens detail id 0 and item 5 opens id 4.
            intent1.putExtra("id", i - 1);
            activity.startActivity(intent1);
            return;
        }
    }

    final ActNetQuestionAndAnswer activity;
}
