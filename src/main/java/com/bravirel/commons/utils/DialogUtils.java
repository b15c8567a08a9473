/*
 * Builds the app's dialogs and returns them unshown. createDialog puts the shared dialog layout
 * into a MessageDialog with a title and message. The confirm and message builders then set the
 * text and listener of its left and right buttons. The progress builders instead use a platform
 * ProgressDialog with an indeterminate spinner.
 */
package com.bravirel.commons.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bravirel.creditsearcher.R;

/**
 * Dialogs built on MessageDialog: the right button confirms, the left one cancels.
 */
public class DialogUtils {
	private static MessageDialog createDialog(Context context, int titleRes, int messageRes) {
		MessageDialog dialog = new MessageDialog(context, R.style.MessageDialogStyle);
		dialog.setContentView(R.layout.dialog);
		dialog.setTitle(titleRes);
		dialog.setMessage(messageRes);
		return dialog;
	}

	public static Dialog createConfirmDialog(Context context, int titleRes, int messageRes,
			DialogInterface.OnClickListener okListener) {
		// The defaults are dialog_ok and dialog_cancel for the texts, and a null cancel listener.
		return createConfirmDialog(context, titleRes, messageRes, R.string.dialog_ok, R.string.dialog_cancel, okListener, null);
	}

	public static Dialog createConfirmDialog(Context context, int titleRes, int messageRes, int okTextRes,
			int cancelTextRes, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		MessageDialog dialog = createDialog(context, titleRes, messageRes);
		dialog.rightButtonText.setText(okTextRes);
		dialog.leftButtonText.setText(cancelTextRes);
		dialog.setRightButtonListener(okListener);
		dialog.setLeftButtonListener(cancelListener);
		return dialog;
	}

	/**
	 * One button only.
	 */
	public static Dialog createMessageDialog(Context context, int titleRes, int messageRes, int buttonTextRes,
			DialogInterface.OnClickListener listener) {
		MessageDialog dialog = createDialog(context, titleRes, messageRes);
		// GONE also removes the button's space, so only the right button, with the given text and
		// listener, remains.
		dialog.leftButton.setVisibility(View.GONE);
		dialog.rightButtonText.setText(buttonTextRes);
		dialog.setRightButtonListener(listener);
		return dialog;
	}

	private static Dialog createProgressDialog(Context context, int messageRes) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		// The resource id is resolved to a string here with the given context.
		dialog.setMessage(context.getString(messageRes));
		return dialog;
	}

	public static Dialog createProgressDialog(Context context) {
		return createProgressDialog(context, R.string.dialog_progress);
	}

	public static Dialog createLoadingDialog(Context context) {
		return createProgressDialog(context, R.string.dialog_loading);
	}
}
