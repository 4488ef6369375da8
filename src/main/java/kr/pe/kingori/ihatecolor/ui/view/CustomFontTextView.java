/*
 * TextView that takes its typeface from FontHelper as soon as it is constructed; QuestionViewGroup
 * builds its word labels from it.
 */
package kr.pe.kingori.ihatecolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import kr.pe.kingori.ihatecolor.util.FontHelper;

public class CustomFontTextView extends TextView {
    public CustomFontTextView(final Context context) {
        super(context);
        applyFont();
    }

    public CustomFontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomFontTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Every constructor calls this right after super, so views inflated from XML and views created
     * in code both get the shared font.
     */
    private void applyFont() {
        FontHelper.applyFont(this);
    }
}
