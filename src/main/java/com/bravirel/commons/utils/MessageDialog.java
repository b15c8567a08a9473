/*
 * Dialog with a title, a message and two buttons whose views are looked up once
 * setContentView(int) loads a layout. Both buttons start with listeners that only dismiss; the
 * set…ButtonListener methods replace them with wrappers that call the given listener with button
 * value 0 and then dismiss. setContentView(int) must come before any setter, since the setters use
 * the looked-up fields and would otherwise hit null.
 */
package com.bravirel.commons.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bravirel.creditsearcher.R;

public class MessageDialog extends Dialog {
    TextView rightButtonText;
    TextView leftButtonText;
    TextView messageView;
    TextView titleView;
    View leftButton;
    View rightButton;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MessageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initViews() {
        titleView = (TextView) findViewById(android.R.id.title);
        messageView = (TextView) findViewById(android.R.id.message);
        leftButton = findViewById(R.id.no);
        rightButton = findViewById(R.id.yes);
        // The left label is looked up inside the left button, while the right button view itself
        // must be a TextView, since it is cast and used as its own label.
        leftButtonText = (TextView) leftButton.findViewById(R.id.yestext);
        rightButtonText = (TextView) rightButton;
        rightButton.setOnClickListener(new RightDismissListener(this));
        leftButton.setOnClickListener(new LeftDismissListener(this));
    }

    @Override
    public void setContentView(int id) {
        // Only this overload binds the views; setContentView(View) leaves the fields null.
        super.setContentView(id);
        initViews();
    }

    public void setMessage(int id) {
        this.messageView.setText(id);
    }

    @Override
    public void setTitle(int titleId) {
        this.titleView.setText(titleId);
    }

    public void setLeftButtonListener(DialogInterface.OnClickListener listener) {
        this.leftButton.setOnClickListener(DialogClickWrapper.create(listener, this));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setRightButtonListener(android.content.DialogInterface.OnClickListener listener) {
        this.rightButton.setOnClickListener(DialogClickWrapper.create(listener, this));
    }

    public void setMessage(CharSequence message) {
        this.messageView.setText(message);
    }
}
