/*
 * Walks the user through six verification steps, each a fragment from fragmentClasses shown in one
 * container, with a three-circle indicator for either the personal half (steps 1–3) or the work
 * half (4–6). Moving on is two-phase: a first "verify next step" event only marks the current step
 * confirmed, and the next one advances, saves progress and swaps the fragment, finishing after the
 * sixth. Photos taken or picked through dialog 11 are decoded here and posted under "verify get
 * bitmap", and dialog 12's date picker reads from and writes to the ID-card info fragment.
 */
package com.bravirel.creditsearcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.utils.ApiBus;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.SharedInstance;
import com.bravirel.commons.utils.UiUtils;
import com.bravirel.creditsearcher.customer.BusinessCardFragment;
import com.bravirel.creditsearcher.customer.CompanyInfoFragment;
import com.bravirel.creditsearcher.customer.DatePickerDialogFragment;
import com.bravirel.creditsearcher.customer.IdCardInfoFragment;
import com.bravirel.creditsearcher.customer.IdCardPhotoFragment;
import com.bravirel.creditsearcher.customer.PhotoPickerDialogFragment;
import com.bravirel.creditsearcher.customer.VerifyFragment;
import com.bravirel.creditsearcher.customer.WorkPermitFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * 用户信息认证，共六步：前三步为个人信息认证，后三步为工作信息认证。
 */
public class VerifyActivity extends BaseActivity {
	/**
	 * Zero-based index into fragmentClasses, restored from the intent or preferences and saved
	 * each time it advances.
	 */
	private int currentStep;
	/**
	 * Capture target set through dialog 11; onActivityResult reads the photo from it.
	 */
	private File outputFile;
	private static Class[] fragmentClasses = new Class[6];
	private TextView[] stepLabels = new TextView[3];
	private View[] stepBars = new View[2];
	private View stepOneView,stepTwoView;
	static {
		fragmentClasses[0] = VerifyFragment.class;
		fragmentClasses[1] = IdCardInfoFragment.class;
		fragmentClasses[2] = IdCardPhotoFragment.class;
		fragmentClasses[3] = CompanyInfoFragment.class;
		fragmentClasses[4] = BusinessCardFragment.class;
		fragmentClasses[5] = WorkPermitFragment.class;
	}

	/**
	 * Builds a fresh fragment by class name on each call and replaces the container with a slide
	 * animation; a null entry is skipped, though all six are filled.
	 */
	private void showStepFragment(int step) {
		Class clazz = fragmentClasses[step];
		if (clazz != null) {
			Fragment fragment = Fragment.instantiate(this, clazz.getCanonicalName());
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
					.replace(R.id.verify_content_view, fragment).commit();
		}

	}

	/**
	 * Example: step 4 is in the work half, so the labels read 4, 5, 6 and tmpStep is 1; the first
	 * circle and first bar are filled, and the second circle fills only when smooth is true, that
	 * is, when the step is confirmed.
	 */
	private void updateStepIndicator(int step,boolean smooth) {
		int tmpStep = 0;
		boolean work = step >= 3;
		if(work){
			tmpStep = step-3;
			getSupportActionBar().setTitle("工作信息认证");
			// stepOneView shows in the work half and stepTwoView in the personal half; INVISIBLE
			// keeps their layout space.
			stepOneView.setVisibility(View.VISIBLE);
			stepTwoView.setVisibility(View.INVISIBLE);
		}else{
			tmpStep = step;
			getSupportActionBar().setTitle("个人信息认证");
			stepOneView.setVisibility(View.INVISIBLE);
			stepTwoView.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < stepLabels.length; i++) {
			if(work){
				stepLabels[i].setText(Integer.toString(i+4));
			}else{
				stepLabels[i].setText(Integer.toString(i+1));
			}
			
			if (i < tmpStep||(i == tmpStep&&smooth)) {
				stepLabels[i].setBackgroundResource(R.drawable.bg_verify_num_yes);
			} else {
				stepLabels[i].setBackgroundResource(R.drawable.bg_verify_num_no);
			}
		}
		for (int i = 0; i < stepBars.length; i++) {
			if (i < tmpStep) {
				stepBars[i].setBackgroundResource(R.drawable.bg_verify_progress_yes);
			} else {
				stepBars[i].setBackgroundResource(R.drawable.bg_verify_progress_no);
			}
		}
	}
	
	/**
	 * Must run before updateStepIndicator, which reads these arrays.
	 */
	private void bindViews(){
		stepOneView = this.findViewById(R.id.verify_step_one);
		stepTwoView = this.findViewById(R.id.verify_step_two);
		stepLabels[0] = (TextView)this.findViewById(R.id.step_one_textview);
		stepLabels[1] = (TextView)this.findViewById(R.id.step_two_textview);
		stepLabels[2] = (TextView)this.findViewById(R.id.step_three_textview);
		stepBars[0] = this.findViewById(R.id.step_one_view);
		stepBars[1] = this.findViewById(R.id.step_two_view);
	}

	/**
	 * True after the first next-step event for the current step; the second event advances and
	 * clears it.
	 */
	private boolean stepConfirmed = false;

	private Fragment currentStepFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.verify_content_view);
	}
	
	@Subscribe("verify former step")
	public void formerStep(Integer dummy) {
		// Only clears the confirmation and redraws the circles; it changes neither currentStep nor
		// the fragment, and does nothing on the first step.
		if (currentStep >= 1) {
			if (stepConfirmed) {
				stepConfirmed = false;
			}
			updateStepIndicator(currentStep, stepConfirmed);
		}
	}

	@Subscribe("verify next step")
	public void nextStep(Integer dummy) {
		if (stepConfirmed) {
			currentStep++;
			stepConfirmed = false;
			AppPreferences.saveVerifyProgress(this, currentStep);
			// Reaching the length means all six steps are done; the saved progress is then 6,
			// which onCreate resets to 0 next time.
			if (currentStep >= fragmentClasses.length) {
				Toast.makeText(this, "您的认证已经成功提交", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				updateStepIndicator(currentStep, stepConfirmed);
				showStepFragment(currentStep);
			}
		} else {
			stepConfirmed = true;
			updateStepIndicator(currentStep, stepConfirmed);
		}
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			Bitmap bitmap = null;
			boolean error = false;
			switch(requestCode){
			case AppUtils.REQUEST_CAPTURE_IMAGE:
				// A missing capture file or a failed decode, sampled to 800, both end in the same
				// toast.
				if(outputFile == null||!outputFile.exists()){
					error = true;
				}else{
					bitmap = UiUtils.decodeSampledBitmap(800, outputFile.getAbsolutePath());
					if(bitmap == null){
						error = true;
					}
				}
				if(error){
					logger.error("cannot get outputfile");
					Toast.makeText(this, "无法获取照片", Toast.LENGTH_SHORT).show();
				}else{
					Bus.getDef().post(bitmap, "verify get bitmap");
				}
				break;
			case AppUtils.REQUEST_PICK_IMAGE:
				  if (data != null) {
					  Uri uri = data.getData();
					    try {
							bitmap = UiUtils.decodeSampledBitmapFromUri(this, 800, uri);
							if(bitmap == null){
								// A null decode is turned into an exception so it shares the catch
								// block's toast and logging.
								throw new Exception("bitmap == null");
							}
							Bus.getDef().post(bitmap, "verify get bitmap");
						} catch (Exception e) {
							Toast.makeText(this, "无法获取照片", Toast.LENGTH_SHORT).show();
							logger.logException(e);
						}
					  
					  
				  }
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			
			
		}else{
			// A result that is not RESULT_OK goes to the base class unchanged.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Subscribe("verify next api")
	public void onApiFailed(ApiResult result) {
		AppUtils.showApiError(this, result);
	}
	
	@Subscribe("verify next api")
	public void onApiProgress(ApiBus.API_EVENT e){
		switch (e) {
		case PRE:
			showDialogFragment(8);
			break;
		case POST:
			removeDialogFragment(8);
			break;
		default:
			break;
		}
		
	}
	
	@Subscribe("verify next api")
	public void onApiSuccess(SharedInstance dummy){
		// A successful step request counts as a next-step event, so it confirms or advances just
		// like one.
		nextStep(0);
	}

	@Subscribe("verify next api")
	public void onGetInfo(MyInfo info) {
		AppPreferences.saveMyInfo(this, info);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 marks a missing extra and falls back to the saved progress.
		currentStep = getIntent().getIntExtra(PrefKeys.verifyProgressKey, -1);
		if(currentStep == -1){
			currentStep = AppPreferences.getVerifyProgress(this);
		}
		// A finished progress restarts at the first step and overwrites the saved value.
		if(currentStep >= fragmentClasses.length){
			logger.error("progress >= max! restart!");
			currentStep = 0;
			AppPreferences.saveVerifyProgress(this, 0);
		}
		setContentView(R.layout.activity_verify);
		bindViews();
		updateStepIndicator(currentStep,stepConfirmed);
		showStepFragment(currentStep);
	}

	@Override
	protected android.support.v4.app.DialogFragment onCreateDialogFragment(int dialogId) {
		switch (dialogId) {
		case 11:
			return new PhotoPickerDialogFragment();
		case 12:
			logger.debug("onCreateDialogFragment");
			// Dialog 12 opens on the ID-card fragment's current date when that fragment is
			// showing, otherwise on the picker's defaults.
			Fragment fragment = currentStepFragment();
			if(fragment instanceof IdCardInfoFragment){
				IdCardInfoFragment infoFragment = (IdCardInfoFragment) fragment;
				return DatePickerDialogFragment.newInstance(infoFragment.getYear(), infoFragment.getMonth(), infoFragment.getDay());
			}else{
				return new DatePickerDialogFragment();
			}
		default:
			break;
		}
		
		return super.onCreateDialogFragment(dialogId);
	}

	
	
	@Override
	public boolean onDialogBtnYesClicked(int dialogId, Object... params) {
		switch (dialogId) {
		case 12:
			Fragment fragment = currentStepFragment();
			if(fragment instanceof IdCardInfoFragment){
				IdCardInfoFragment infoFragment = (IdCardInfoFragment) fragment;
				// Expects three Integer values, passed to setDate in order; they are ignored
				// unless the ID-card fragment is current, and the click is consumed either way.
				infoFragment.setDate((Integer) params[0], (Integer)params[1], (Integer)params[2]);
			}
			return true;
		default:
			break;
		}
		
		return super.onDialogBtnYesClicked(dialogId, params);
	}



	@Override
	public boolean onDialogClicked(int dialogId, int type, Object... objects) {
		switch (dialogId) {
		case 11:
			// Only type 0 with a File carries the capture target; every click on dialog 11 is
			// consumed.
			if(type == 0&&objects != null&&objects.length>0){
				outputFile = (File) objects[0];
			}
			return true;
		default:
			break;
		}
		return super.onDialogClicked(dialogId, type, objects);
	}

}
