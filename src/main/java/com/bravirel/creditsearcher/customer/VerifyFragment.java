/*
 * First verification step. Tapping the photo opens dialog 11, and tapping submit uploads the
 * chosen head picture. The picture arrives on the bus as "verify get bitmap", and the first one
 * received also posts 0 under "verify next step". submitPhoto refuses to send without a picture;
 * otherwise it sends an AuthenticateRequest tagged "verify next api".
 */
package com.bravirel.creditsearcher.customer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravirel.commons.api.AuthenticateRequest;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.creditsearcher.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Step 0: picking the head photo and uploading it, like IdCardPhotoFragment.
 */
public class VerifyFragment extends BaseFragment implements View.OnClickListener {

	private ImageView photoView;

	private Bitmap photo;

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_verify_1, container, false);

		photoView = (ImageView) contentView.findViewById(R.id.verify_photo);
		photoView.setOnClickListener(this);
		contentView.findViewById(R.id.verify_submit).setOnClickListener(this);

		return contentView;
	}

	@Override
	public void onClick(View v) {
		// Only the photo and submit views get this listener, so any view other than the photo
		// means submit.
		if (v == photoView) {
			showDialog(11);
		} else {
			submitPhoto();
		}
	}

	@Subscribe("verify get bitmap")
	public void onGetBitmap(Bitmap photo) {
		photoView.setImageBitmap(photo);

		// The old field is tested before it is overwritten, so "verify next step" fires only for
		// the first picture; replacing the picture later posts nothing.
		if (this.photo == null) {
			Bus.getDef().post(0, "verify next step");
		}
		this.photo = photo;
	}

	public void submitPhoto() {
		FragmentActivity activity = getHostActivity();
		if (activity == null) {
			return;
		}

		// With no picture yet, only a toast is shown and no request is sent.
		if (photo == null) {
			Toast.makeText(activity, "请选择您的头像照片",
					Toast.LENGTH_SHORT).show();
			return;
		}

		AuthenticateRequest request = new AuthenticateRequest();
		request.setHeadPic(photo);
		AppUtils.createApiBus(activity).setTag("verify next api")
				.addRequest(request).execute();
	}
}
