/*
 * Shows a business-card photo and uploads it in an AuthenticateRequest tagged "verify next api".
 * Tapping the image calls showDialog(11). A bitmap arriving on "verify get bitmap" is displayed
 * and kept in photo. The upload button calls submitPhoto, which sends nothing until a photo is
 * held.
 */
package com.bravirel.creditsearcher.customer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravirel.commons.api.AuthenticateRequest;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.creditsearcher.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class BusinessCardFragment extends BaseFragment {

	private ImageView photoView;
	private Button uploadButton;

	/**
	 * Latest bitmap received. It stays null until the first one arrives, and both onGetBitmap and
	 * submitPhoto branch on that.
	 */
	private Bitmap photo;

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_verify_5,
				container, false);

		photoView = (ImageView) contentView.findViewById(R.id.iv_business_card);
		uploadButton = (Button) contentView.findViewById(R.id.verify_submit);

		photoView.setOnClickListener(new BusinessCardImageClickListener(this));
		uploadButton
				.setOnClickListener(new BusinessCardUploadClickListener(this));

		return contentView;
	}

	@Subscribe("verify get bitmap")
	public void onGetBitmap(Bitmap photo) {
		photoView.setImageBitmap(photo);

		// Posts 4 on "verify next step" only for the first bitmap, since replacing a photo posts
		// nothing. The check must therefore run before the assignment below.
		if (this.photo == null) {
			Bus.getDef().post(4, "verify next step");
		}
		this.photo = photo;
	}

	public void submitPhoto() {
		FragmentActivity activity = getHostActivity();
		if (activity == null) {
			return;
		}

		if (photo == null) {
			Toast.makeText(activity, "请选择您的名片照片",
					Toast.LENGTH_SHORT).show();
			return;
		}

		AuthenticateRequest request = new AuthenticateRequest();
		request.setBusinessCard(photo);
		AppUtils.createApiBus(activity).setTag("verify next api")
				.addRequest(request).execute();
	}
}
