/*
 * Turns a list of Question words into centred rows of text labels and marks how far the player has
 * got. setQuestion resets progress to the first word and lays the words out at once if the width
 * is known; otherwise it defers to QuestionLayoutListener until the first layout pass.
 * layoutQuestions throws away every child and rebuilds them, so child index always matches
 * question index, which updateCurrentHighlight relies on.
 */
package kr.pe.kingori.ihatecolor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import kr.pe.kingori.ihatecolor.R;
import kr.pe.kingori.ihatecolor.model.ColorType;
import kr.pe.kingori.ihatecolor.util.DeviceHelper;
import kr.pe.kingori.ihatecolor.util.FontHelper;
import kr.pe.kingori.ihatecolor.ui.game.Question;

public class QuestionViewGroup extends RelativeLayout {
	/**
	 * At -1 nothing is highlighted: the loop below does not run and the current >= 0 check fails.
	 */
	private int current = -1;
	/**
	 * Set in layoutQuestions and read by addRow, so addRow must only run after it is set.
	 */
	private float textSize;
	private ArrayList questions;

	public QuestionViewGroup(Context context) {
		super(context);
	}

	public QuestionViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public QuestionViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setCurrent(int c) {
		current = c;
		updateCurrentHighlight();
	}
	
	private void updateCurrentHighlight() {
		int highlightColor = getResources().getColor(R.color.current_question_bg);
		// already answered words lose the background and take the highlight colour as text colour
		for(int x=0; x<current; x++) {
			TextView v = (TextView) getChildAt(x);
			v.setBackgroundColor(Color.TRANSPARENT);
			v.setTextColor(highlightColor);
		} 
		
		// A current past the last child, as when every word is answered, leaves no background
		// highlight.
		if(current >= 0 && getChildCount() > current) {
			getChildAt(current).setBackgroundColor(highlightColor);
		}
	}
	
	public void setQuestion(ArrayList questions) {
		this.questions = questions;
		current=0;
		// Width is 0 until the view has been measured, so the layout has to wait.
		if(getMeasuredWidth() > 0) {
			layoutQuestions(questions, getMeasuredWidth());
		} else {
			getViewTreeObserver().addOnGlobalLayoutListener(new QuestionLayoutListener(this, questions));
		}
	}

	final void layoutQuestions(ArrayList questions, int width) {
		// Clearing first stops repeated layouts from stacking old labels under new ones.
		removeAllViews();
		int padding = getResources().getDimensionPixelSize(R.dimen.question_padding);
		ColorType[] colors = ColorType.values();
		// Widths are indexed by ColorType ordinal, so a label's width depends only on the word,
		// not on its ink colour.
		int[] lens = new int[colors.length];
		TextPaint tp = new TextPaint(0);
		FontHelper.applyFont(tp);

		textSize = getResources().getDimension(DeviceHelper.isWide(getContext()) ? R.dimen.question_text_size_wide : R.dimen.question_text_size);
		tp.setTextSize(textSize);
		
		for(int x=0; x<colors.length; x++) {
			// Measured text plus ten percent, rounded, plus padding: a 100px word with 8px padding
			// gives 110 + 8 = 118.
			lens[x] = (int)(tp.measureText(getContext().getResources().getString(colors[x].textRes)) * 1.1 + 0.5)
					+ getResources().getDimensionPixelSize(R.dimen.question_padding);
		}
		
		int height = getResources().getDimensionPixelSize(R.dimen.question_height);
		
		ArrayList buff = new ArrayList();
		int totalLen = 0;
		int y = 0;
		for(int q=0; q<questions.size(); q++) {
			Question question = (Question) questions.get(q);
			int len = lens[question.wordColor.ordinal()];
			
			// start a new row when the next word does not fit
			if(totalLen + len >= width) {
				addRow(buff, width, totalLen, y, height, lens);
				buff.clear();
				totalLen = 0;
				y++;
			}
			
			buff.add(question);
			totalLen += len + padding;
		}
		// Flushes the last, partly filled row; an empty question list adds no views.
		addRow(buff, width, totalLen, y, height, lens);
		
		// The new labels have lost any earlier highlight, so progress is drawn again.
		updateCurrentHighlight();
	}
	
	private void addRow(ArrayList buff, int width, int len, int y, int height, int[] wordWidth) {
		// totalLen includes the padding after the last word; a 252px row in 300px starts at x =
		// 24.
		int x = (width - len) /2;
		int padding = getResources().getDimensionPixelSize(R.dimen.question_padding);
		// Rows are stacked with half the padding between them: with height 40 and padding 8, row 2
		// starts at 88.
		int top = y * (height + padding / 2);
		
		for(Iterator iter = buff.iterator(); iter.hasNext(); ) {
			Question question = (Question) iter.next();
			CustomFontTextView textView = new CustomFontTextView(getContext());
			// The label shows the word's colour name while being drawn in a separate ink colour.
			textView.setText(question.wordColor.textRes);
			textView.setTextColor(getResources().getColor(question.inkColor.colorRes));
			textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			textView.setIncludeFontPadding(false);
			textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
			
			textView.setPadding(0, padding, 0, padding/2);

			int wordLen = wordWidth[question.wordColor.ordinal()];
			LayoutParams params = new LayoutParams(wordLen, height);
			// Margins place each label absolutely, since no RelativeLayout rules are set.
			params.setMargins(x, top, 0, 0);
			
			addView(textView, params);
			// Advances by the same width plus padding that layoutQuestions added to totalLen, so
			// the row matches its centring.
			x += padding + wordLen;
		}
	}
}
