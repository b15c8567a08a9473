/*
 * TextView that takes the full width its parent offers and cuts its text to a line budget with an
 * ellipsis appended. setText keeps the full text and requests layout. onLayout runs ellipsize when
 * the bounds changed or text was set, measuring the kept text against the view width and showing
 * the cut result through the superclass.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 支持 text ellipsize 的 TextView
 */
public class ShrinkTextView extends TextView {
  
  private static final String ELLIPSIS = "...";
  private boolean textChanged = false;
  private int lines;
  private int maxLines;
  private CharSequence text;
  
  public ShrinkTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShrinkTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  private void ellipsize() {
    if (lines == 0 && maxLines == 0)
      return;
    
    float ln;
    
    if (lines == 0)
      ln = maxLines;
    else if (maxLines == 0)
      ln = lines;
    else
      ln = Math.min(lines, maxLines);
    
    // Leaves space for the ellipsis: 2 lines allow 1.7 widths of text, and 1 line allows 0.9.
    ln = ln > 1 ? ln - 0.3f : ln - 0.1f;
    int width = getWidth();
    String text = this.text != null ? this.text.toString() : "";
    int breakCount = getPaint().breakText(text, true, ln * width, null);
    if (breakCount < text.length()) { // do ellipsis
      String str = text.substring(0, breakCount);
      text = str + ELLIPSIS;
    }
    // Calling super keeps the stored full text from being replaced by the cut one.
    super.setText(text, BufferType.NORMAL);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    if (changed || textChanged) {
      ellipsize();
      textChanged = false;
    }
   
  }
  
  @Override
  protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
    // Every width mode becomes EXACTLY at the offered size, so the width used in ellipsize is the
    // parent's offer rather than the text's own width.
    super.onMeasure(
        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY), 
        heightMeasureSpec);
  }

  @Override
  public void setLines(int lines) {
    super.setLines(lines);
    this.lines = lines;
  }

  @Override
  public void setMaxLines(int maxlines) {
    super.setMaxLines(maxlines);
    this.maxLines = maxlines;
  }
  
  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text, type);
    // super shows the uncut text, so every call, equal text included, is cut again at the next
    // layout, which is requested here.
    textChanged = true;
    this.text = text;
    requestLayout();
  }
  
}
