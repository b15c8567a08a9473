/*
 * Shows a work-permit or contract photo and uploads it as the time card. A bitmap arriving on
 * "verify get bitmap" is displayed and kept in photo. The first bitmap also posts 5 on "verify
 * next step". Tapping the image calls showDialog(11), and the upload button calls submitPhoto.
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
import com.bravirel.commons.api.BankerInfoRequest;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.creditsearcher.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class WorkPermitFragment extends BaseFragment {

	private ImageView photoView;
	private Button uploadButton;

	/**
	 * Latest bitmap received. It is null until the first one arrives, and later bitmaps replace it
	 * without posting again.
	 */
	private Bitmap photo;

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_verify_6,
				container, false);

		photoView = (ImageView) contentView.findViewById(R.id.iv_contract);
		uploadButton = (Button) contentView.findViewById(R.id.verify_submit);

		photoView.setOnClickListener(new WorkPermitImageClickListener(this));
		uploadButton.setOnClickListener(new WorkPermitUploadClickListener(this));

		return contentView;
	}

	@Subscribe("verify get bitmap")
	public void onGetBitmap(Bitmap photo) {
		photoView.setImageBitmap(photo);

		if (this.photo == null) {
			// Posted once, for the first photo only. This check must come before photo is
			// assigned.
			Bus.getDef().post(5, "verify next step");
		}
		this.photo = photo;
	}

	public void submitPhoto() {
		FragmentActivity activity = getHostActivity();
		if (activity == null) {
			return;
		}

		// Nothing is sent without a photo. A toast is shown instead.
		if (photo == null) {
			Toast.makeText(activity, "请选择您的工牌或合同照片",
					Toast.LENGTH_SHORT).show();
			return;
		}

		AuthenticateRequest request = new AuthenticateRequest();
		request.setTimeCard(photo);
		// The time-card AuthenticateRequest and a BankerInfoRequest go out on one api bus under
		// the same tag.
		AppUtils.createApiBus(activity).setTag("verify next api").addRequest(request)
				.addRequest(new BankerInfoRequest())
				.execute();
	}
}
