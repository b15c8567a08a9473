/*
 * Collects a company name, area code, office phone, optional extension and address, and sends them
 * in an AuthenticateRequest tagged "verify next api". The company field is prefilled from stored
 * MyInfo and offers suggestions: loadSuggestions sends a silent CompanySuggestionRequest tagged
 * "verify get suggestion", and onGetSuggestions, subscribed to that tag, fills suggestionAdapter.
 * Edits to the area code, phone, extension and address fields reach updateStepState through
 * afterTextChanged. updateStepState posts 1 on "verify next step" or "verify former step" only
 * when the form crosses between incomplete and complete. The complete field records which side it
 * is on. submit re-checks the required fields itself, so it never relies on that state.
 */
package com.bravirel.creditsearcher.customer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravirel.commons.api.AuthenticateRequest;
import com.bravirel.commons.api.CompanySuggestionRequest;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.commons.utils.UiUtils;
import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.adapters.FilterableListAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class CompanyInfoFragment extends BaseFragment implements
		TextWatcher {

	AutoCompleteTextView companyInput;
	
	private EditText areaCodeInput, phoneInput, extensionInput, addressInput;
	private Button submitButton;

	private FilterableListAdapter suggestionAdapter;

	/**
	 * True once updateStepState has posted "verify next step" and not since posted "verify former
	 * step". This makes each post fire only on a change.
	 */
	private boolean complete = false;

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater
				.inflate(R.layout.fragment_verify_4, container, false);

		companyInput = (AutoCompleteTextView) contentView.findViewById(R.id.company);
		areaCodeInput = (EditText) contentView.findViewById(R.id.area_code);
		phoneInput = (EditText) contentView.findViewById(R.id.phone);
		extensionInput = (EditText) contentView.findViewById(R.id.extension);
		addressInput = (EditText) contentView.findViewById(R.id.address);
		submitButton = (Button) contentView.findViewById(R.id.verify_submit);

		submitButton.setOnClickListener(new CompanySubmitClickListener(this));

		Context context = getActivity();
		MyInfo info = AppPreferences.getMyInfo(context);
		if (info != null) {
			companyInput.setText(info.getCompany());
		} else {
			logger.error("info is null!");
		}

		companyInput.addTextChangedListener(new CompanyInputWatcher(this));
		suggestionAdapter = new FilterableListAdapter(this);
		companyInput.setAdapter(suggestionAdapter);
		
		// The drop-down spans the screen width less padding_verify on both sides. For example, a
		// 1080 px screen with 48 px padding gives 984 px.
		companyInput.setDropDownWidth(UiUtils.getScreenWidth(context) - FormatUtils.dimenToPx(context, R.dimen.padding_verify) * 2);
		companyInput.setDropDownVerticalOffset(0);

		// The fragment itself watches these four fields. The extension is watched too, although
		// updateStepState ignores it.
		areaCodeInput.addTextChangedListener(this);
		phoneInput.addTextChangedListener(this);
		extensionInput.addTextChangedListener(this);
		addressInput.addTextChangedListener(this);

		return contentView;
	}

	void submit() {
		FragmentActivity activity = getHostActivity();
		String company = UiUtils.getTrimmedText(companyInput);
		String area = UiUtils.getTrimmedText(areaCodeInput);
		String number = UiUtils.getTrimmedText(phoneInput);
		String extension = UiUtils.getTrimmedText(extensionInput);
		String address = UiUtils.getTrimmedText(addressInput);

		// The texts are read before this check. Nothing is sent or shown when there is no host
		// activity.
		if (activity == null) {
			return;
		}

		// Checks run in field order and stop at the first empty trimmed value, focusing that
		// field. The extension is optional and never checked.
		if (TextUtils.isEmpty(company)) {
			Toast.makeText(activity, "请输入机构名称",
					Toast.LENGTH_SHORT).show();
			companyInput.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(area)) {
			Toast.makeText(activity, "请输入有效的区号", Toast.LENGTH_SHORT).show();
			areaCodeInput.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(number)) {
			Toast.makeText(activity, "请输入有效的办公室电话",
					Toast.LENGTH_SHORT).show();
			phoneInput.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(address)) {
			Toast.makeText(activity, "请输入有效的机构地址",
					Toast.LENGTH_SHORT).show();
			addressInput.requestFocus();
			return;
		}

		AuthenticateRequest request = new AuthenticateRequest();
		request.setCompanyName(company);
		// area-number[-extension]
		StringBuilder telephone = new StringBuilder(area);
		// Area 010 and number 12345678 give 010-12345678. Adding extension 8 gives 010-12345678-8.
		telephone.append('-').append(number);
		if (!TextUtils.isEmpty(extension)) {
			telephone.append('-').append(extension);
		}
		request.setTelephone(telephone.toString());
		request.setCompanyAddress(address);
		// The city is taken from stored info, not from the form; with none stored it stays unset.
		MyInfo info = AppPreferences.getMyInfo(activity);
		request.setCity(info == null ? null : info.getCity());
		AppUtils.createApiBus(activity).setTag("verify next api")
				.addRequest(request).execute();
	}

	/**
	 * Returns true only on the call that makes the form complete. Every other call returns false,
	 * including one that posts "verify former step".
	 */
	final boolean updateStepState() {
		String company = UiUtils.getTrimmedText(companyInput);
		String area = UiUtils.getTrimmedText(areaCodeInput);
		String phone = UiUtils.getTrimmedText(phoneInput);
		String address = UiUtils.getTrimmedText(addressInput);

		boolean nextEnabled;
		if (TextUtils.isEmpty(company) || TextUtils.isEmpty(area)
				|| TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
			nextEnabled = false;
		} else {
			nextEnabled = true;
		}

		// Example: clearing the address after all four fields were filled sets complete to false
		// and posts "verify former step" once. Further edits while the form is still incomplete
		// post nothing.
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

	/**
	 * Without a host activity nothing happens. An empty hint clears the adapter with null instead
	 * of sending a request.
	 */
	void loadSuggestions(String hint) {
		FragmentActivity activity = getHostActivity();
		if (activity != null) {
			if (!TextUtils.isEmpty(hint)) {
				AppUtils.createApiBus(activity)
						.setTag("verify get suggestion")
						.addRequest(new CompanySuggestionRequest(hint)).silent().execute();
			} else {
				suggestionAdapter.setItems(null);
			}
		}
	}

	@Subscribe("verify get suggestion")
	public void onGetSuggestions(ArrayList<String> suggestions) {
		// Replaces the adapter's items with the latest response as a whole.
		suggestionAdapter.setItems(suggestions);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only this callback does work. The other two are required by TextWatcher and left empty.
		updateStepState();
	}
}
