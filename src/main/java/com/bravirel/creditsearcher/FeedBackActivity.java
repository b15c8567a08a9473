/*
 * Lets the user type feedback and send it to the server as a FeedbackRequest. onCreate disables
 * the submit button and installs a key listener, a text watcher and a click listener.
 * submitFeedback sends the request tagged "feed back send", and the subscribers with that tag show
 * or hide dialog 9 around the call, report failures, and on success show a toast and close the
 * screen.
 */
package com.bravirel.creditsearcher;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.api.FeedbackRequest;
import com.bravirel.commons.utils.ApiBus.API_EVENT;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.SharedInstance;
import com.bravirel.commons.utils.UiUtils;
import com.squareup.otto.Subscribe;

public class FeedBackActivity extends BaseActivity {

	EditText feedbackInput;
	TextView wordCountView;
	Button   submitButton;

	/**
	 * Whitespace-only input is rejected with a toast and the field is refocused; otherwise the
	 * trimmed text is sent.
	 */
	final void submitFeedback() {
		String feedback = UiUtils.getTrimmedText(feedbackInput);
		if (TextUtils.isEmpty(feedback)) {
			Toast.makeText(getBaseContext(), "请输入有效的内容", Toast.LENGTH_SHORT).show();
			feedbackInput.requestFocus();
		} else {
			FeedbackRequest request = new FeedbackRequest(feedback);
			AppUtils.createApiBus(this).setTag("feed back send").setRequest(request).execute();
		}
	}

	/**
	 * Uses the same tag as the request built in submitFeedback. Dialog 9 is shown on PRE and
	 * removed on POST.
	 */
	@Subscribe("feed back send")
	public void onApiEvent(API_EVENT event) {
		switch (event) {
			case PRE: {
				showDialogFragment(9);
				break;
			}

			case POST: {
				removeDialogFragment(9);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		getSupportActionBar().setHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("意见反馈");

		feedbackInput = (EditText)findViewById(R.id.feedback_term);
		wordCountView = (TextView)findViewById(R.id.word_count);
		submitButton = (Button)findViewById(R.id.feedback_submit);
		// The submit button starts disabled, and nothing in onCreate enables it.
		submitButton.setEnabled(false);

		feedbackInput.setOnKeyListener(new FeedBackKeyListener(this));
		feedbackInput.addTextChangedListener(new FeedBackTextWatcher(this));
		submitButton.setOnClickListener(new FeedBackSubmitListener(this));
	}

	@Subscribe("feed back send")
	public void onFeedBackFailed(ApiResult feedbackResult) {
		AppUtils.showApiError(this, feedbackResult);
	}

	/**
	 * Success arrives as a SharedInstance payload; the screen closes right after the confirmation
	 * toast.
	 */
	@Subscribe("feed back send")
	public void onFeedBackSuccess(SharedInstance result) {
		Toast.makeText(getBaseContext(), "已收到您的反馈", Toast.LENGTH_SHORT).show();
		finish();
	}
}
