/*
 * One-shot callback that lays out a question list once the group has been through a layout pass
 * and has a measured width.
 */
package kr.pe.kingori.ihatecolor.ui.view;

import android.view.ViewTreeObserver;

import java.util.ArrayList;

class QuestionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final QuestionViewGroup group; 
	final ArrayList questions;
	
	QuestionLayoutListener(QuestionViewGroup group, ArrayList questions) {
		this.group = group;
		this.questions = questions;
	}

	@Override
	public void onGlobalLayout() {
		group.layoutQuestions(questions, group.getMeasuredWidth());
		// Removing itself keeps later layout passes from rebuilding the words again.
		group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
