/*
 * Collects an ID card number and an expiry date, then sends them in an AuthenticateRequest tagged
 * "verify next api". The request also carries province, city and name from stored MyInfo. The date
 * row calls showDialog(12), and setDate receives the chosen date and then calls updateStepState.
 * updateStepState posts 1 on "verify next step" or "verify former step" only when validity
 * changes. A number passes only in the 18- or 15-character form, and only if its embedded birth
 * date passes isValidDate.
 */
package com.bravirel.creditsearcher.customer;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.api.AuthenticateRequest;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.UiUtils;
import com.bravirel.creditsearcher.R;
import com.squareup.otto.Bus;

import java.util.Calendar;

public class IdCardInfoFragment extends BaseFragment {

	private EditText idCardInput;
	private View dateRow;
	private TextView yearText, monthText, dayText;
	private Button submitButton;

	/**
	 * Chosen expiry date. Each part is 0 until setDate runs, and isDateFilled treats any 0 as
	 * missing.
	 */
	private int year, month, day;

	/**
	 * Tracks the last posted state so updateStepState posts only on a change.
	 */
	private boolean complete = false;

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fragment_verify_2, container, false);

		idCardInput = (EditText) contentView.findViewById(R.id.verify_id_num);
		dateRow = contentView.findViewById(R.id.verify_expire_date_row);
		yearText = (TextView) contentView.findViewById(R.id.verify_expire_year);
		monthText = (TextView) contentView
				.findViewById(R.id.verify_expire_month);
		dayText = (TextView) contentView.findViewById(R.id.verify_expire_day);
		submitButton = (Button) contentView.findViewById(R.id.verify_submit);

		dateRow.setOnClickListener(new DateRowClickListener(this));
		submitButton.setOnClickListener(new IdCardSubmitClickListener(this));
		idCardInput.addTextChangedListener(new IdCardInputWatcher(this));

		return contentView;
	}

	/**
	 * Checks the number before the date and shows a toast only for the first failure.
	 */
	final void submit() {
		FragmentActivity activity = getHostActivity();
		if (activity == null) {
			return;
		}

		if (!isIdNumberValid()) {
			Toast.makeText(activity, "请输入有效的身份证号码",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (!isDateFilled()) {
			Toast.makeText(activity, "请输入有效的到期日",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String idNum = UiUtils.getTrimmedText(idCardInput);
		AuthenticateRequest request = new AuthenticateRequest();
		request.setIdCardNumber(idNum);
		request.setExpireYear(year);
		request.setExpireMonth(month);
		request.setExpireDay(day);
		MyInfo info = AppPreferences.getMyInfo(activity);
		request.setProvince(info.getProvince());
		request.setCity(info.getCity());
		request.setBankerName(info.getName());
		AppUtils.createApiBus(activity).setTag("verify next api")
				.addRequest(request).execute();
	}

	final boolean updateStepState() {
		// Both the date and the number must pass for the step to count as complete.
		boolean nextEnabled = isDateFilled() && isIdNumberValid();

		if (!complete && nextEnabled) {
			complete = true;
			Bus.getDef().post(1, "verify next step");
			return true;
		} else if (complete && !nextEnabled) {
			complete = false;
			Bus.getDef().post(1, "verify former step");
		}
		return false;
	}

	private boolean isDateFilled() {
		return year > 0 && month > 0 && day > 0;
	}

	private boolean isIdNumberValid() {
		boolean valid = false;
		String idNum = UiUtils.getTrimmedText(idCardInput);
		if (!TextUtils.isEmpty(idNum)) {
			try {
				// Matches 18 characters: the first is 1 to 8, then sixteen digits, and the last is
				// a digit, x or X.
				if (idNum.matches("[1-8][0-9]{16}[[0-9]xX]")) {
					// 18-digit number: birth date as yyyyMMdd after the region code
					String year = idNum.substring(6, 10);
					String month = idNum.substring(10, 12);
					String day = idNum.substring(12, 14);
					// Example: if characters 6 to 13 are "19800101", this runs isValidDate(1980,
					// 1, 1).
					valid = isValidDate(Integer.parseInt(year),
							Integer.parseInt(month), Integer.parseInt(day));
				} else if (idNum.matches("[1-8][0-9]{14}")) {
					// 15-digit number: birth date as yyMMdd after the region code
					String year = idNum.substring(6, 8);
					String month = idNum.substring(8, 10);
					String day = idNum.substring(10, 12);
					// A two-digit year such as "80" is passed as 80 and widened to 1980 inside
					// isValidDate.
					valid = isValidDate(Integer.parseInt(year),
							Integer.parseInt(month), Integer.parseInt(day));
				}
			} catch (Exception e) {
				// Any exception while checking is logged and leaves valid false.
				logger.exception(e);
			}

		}

		// Stays false for empty input and for any form other than the two above.
		return valid;
	}

	public int getDay() {
		return day;
	}

	/**
	 * Stores the chosen date and shows each part as unpadded decimal text. It then recomputes the
	 * step state, which can post a step change.
	 */
	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;

		yearText.setText(Integer.toString(year));
		monthText.setText(Integer.toString(month));
		dayText.setText(Integer.toString(day));

		updateStepState();
	}

	public int getYear() {
		return year;
	}

	public boolean isValidDate(int year, int month, int day) {
		// Two-digit years are read as 19xx, matching the 15-character form.
		if (year < 100) {
			year += 1900;
		}

		// Only years 1915 to 2000 pass. For example, 2001, or 14 (read as 1914), fails here before
		// the calendar check.
		if (year < 1915 || year > 2000 || month == 0 || month > 12 || day == 0
				|| day > 31) {
			return false;
		}

		Calendar c = Calendar.getInstance();
		// keep today's day of month from rolling the month over
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		// The real month length decides. 1999-02-29 fails because lastDay is 28, while 2000-02-29
		// passes with lastDay 29.
		int lastDay = c.getActualMaximum(Calendar.DATE);

		if (day > lastDay)
			return false;

		return true;
	}

	public int getMonth() {
		return month;
	}
}
