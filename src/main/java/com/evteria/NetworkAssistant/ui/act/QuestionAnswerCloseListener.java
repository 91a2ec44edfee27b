/*
 * Click listener that closes the question-and-answer screen by finishing the
 * ActNetQuestionAndAnswer it holds.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class QuestionAnswerCloseListener
    implements android.view.View.OnClickListener
{

    QuestionAnswerCloseListener(ActNetQuestionAndAnswer actnetquestionandanswer)
    {
        activity = actnetquestionandanswer;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final ActNetQuestionAndAnswer activity;
}
