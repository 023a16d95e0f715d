/*
 * Builds a horizontal breadcrumb of black TextViews: two levels joined by an arrow, with a third
 * level added on demand. setThird adds an arrow and a third view at indexes 3 and 4, so children
 * are addressed by fixed index: 0 is the first level, 2 the second and 4 the third. setFirst
 * underlines the first level. setThird underlines the second level once a third exists. Second and
 * third level text longer than 13 characters is cut short.
 */
package com.brivatix.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FolderLocationView extends LinearLayout {

	public FolderLocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMe(context);
	}

	public FolderLocationView(Context context) {
		super(context);
		
		initMe(context);

	}

	private void initMe(Context context) {
		// Views are added only while the layout has no first child yet.
		if (getChildAt(0) == null) {
			TextView tv1 = new TextView(context);
			tv1.setTextColor(Color.BLACK);
			tv1.setLines(1);
			TextView tvLine1 = new TextView(context);
			tvLine1.setText(" --> ");
			tvLine1.setTextColor(Color.BLACK);
			TextView tv2 = new TextView(context);
			tv2.setTextColor(Color.BLACK);
			tv2.setLines(1);
			addView(tv1,0);
			addView(tvLine1,1);
			addView(tv2,2);

		}
	}

	public void setFirst(String text) {
		if (getChildAt(0) != null) {
			SpannableString content = new SpannableString(text);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			((TextView) getChildAt(0)).setText(content);
		}
	}
	
	public void setFirstOnClickListener(View.OnClickListener onClick){
		try{
		if(getChildAt(0)!=null){
			getChildAt(0).setOnClickListener(onClick);
		}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void setSecondOnClickListener(View.OnClickListener onClick){
		try{
		if(this.getChildAt(2)!=null){
			getChildAt(2).setOnClickListener(onClick);
		}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void setSecond(String text) {
		if (getChildAt(2) != null) {
			String str=text;
			// For example, a 20-character name becomes its first 13 characters followed by "..",
			// 15 characters in all.
			if(text.length()>13){
				str=text.substring(0, 13)+"..";
			}

			((TextView) getChildAt(2)).setText(str);
		}

	}

	public void setThird(String text) {
		// The arrow and the third view are created only on the first call; later calls just
		// replace the third text.
		if (getChildAt(3) == null) {
			TextView tv3 = new TextView(getContext());
			tv3.setTextColor(Color.BLACK);
			tv3.setLines(1);
			TextView tvLine2 = new TextView(getContext());
			tvLine2.setTextColor(Color.BLACK);
			tvLine2.setText(" --> ");
			this.addView(tvLine2, 3);
			this.addView(tv3, 4);
		}
		// Once a third level exists, the second level is underlined like the first.
		if (getChildAt(2) != null) {
			TextView tv= (TextView) getChildAt(2);
			SpannableString content = new SpannableString(tv.getText());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tv.setText(content);
		}
		
		String str=text;
		if(text.length()>13){
			str=text.substring(0, 13)+"..";
		}
		((TextView) getChildAt(4)).setText(str);
	}

}
