/*
 * Lets the user pick a city and shows its districts as checkbox rows. The city is resolved in
 * onCreate, and a tap on the dropdown opens the city picker. When the picker returns a non-empty
 * city, the list is reloaded through onActivityResult. loadFollowedAreas fills the adapter from
 * the city database and enables the confirm button only when there are rows. ConfirmClickListener
 * saves the adapter, and BackClickListener goes back. The database opened in onCreate is closed in
 * onDestroy.
 */
package com.bravirel.creditsearcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.CityDatabase;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.creditsearcher.adapters.CheckboxMapAdapter;
import com.bravirel.creditsearcher.functions.DropDownBar;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity for users to manage the following list.
 */
@Deprecated
public class FollowAreaActivity extends Activity {
	/**
	 * The request code StartAreaPickerListener passes to startActivityForResult.
	 */
	static final int REQUEST_CODE_AREA = 1;
	private DropDownBar dropDownBar;
	/**
	 * Built-in fallback city, also used when neither preference gives a city.
	 */
	private String currentCity = "\u5317\u4eac\u5e02";
	@SuppressWarnings("unused")
	private AppLogger logger = AppLogger.getLogger(getClass());
	private ListView listView;
	/**
	 * Package-visible so ConfirmClickListener can save it on confirm.
	 */
	CheckboxMapAdapter adapter;
	private Button confirmButton;
	private Button backButton;
	/**
	 * Opened in onCreate and closed in onDestroy; loadFollowedAreas relies on it being open.
	 */
	private CityDatabase areaDao;
	
	private void loadFollowedAreas() {
		List<String> areas = areaDao.findDistricts(currentCity);
		// The dropdown shows the current city even when the database returns no districts.
		dropDownBar.setDropDownText(currentCity);
		adapter.clear();
		if (areas != null) {
			// A LinkedHashMap keeps the database order and folds duplicate district names into one
			// row.
			Map<String, Boolean> areaMap = new LinkedHashMap<String, Boolean>();
			boolean sameCity = currentCity.equals(AppPreferences.getMyCity(getBaseContext()));
			List<String> noFollow = null;
			for (String area : areas) {
				// Empty or null district names are skipped, so they never become rows.
				if (!TextUtils.isEmpty(area)) {
					areaMap.put(area, sameCity && noFollow != null && noFollow.contains(area));
				}
			}
			adapter.addAll(areaMap.entrySet());
		}
		adapter.notifyDataSetChanged();
		// The confirm button is enabled only with at least one row; an unknown city leaves it
		// disabled.
		if (adapter.getCount() > 0) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from the picker started with REQUEST_CODE_AREA is handled; a
		// cancel keeps the current city.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_AREA) {
			String city = data.getStringExtra(PrefKeys.cityKey);
			if (!TextUtils.isEmpty(city)) {
				currentCity = city;
				loadFollowedAreas();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dropDownBar = DropDownBar.create(this);
		setContentView(dropDownBar.inflateContent(R.layout.activity_follow_area));
		dropDownBar.setDropDownClickListener(new StartAreaPickerListener(this));
		dropDownBar.setHomeAsUpEnabled(true);
		dropDownBar.setTitle("关注区域");
		// The city is chosen in order: the user's own city, then the located city, then the
		// built-in fallback.
		currentCity = AppPreferences.getMyCity(this);
		if (TextUtils.isEmpty(currentCity)) {
			// use current location
			currentCity = AppPreferences.getCity(getBaseContext());
			if (TextUtils.isEmpty(currentCity)) {
				currentCity = "\u5317\u4eac\u5e02";
			}
		}
		listView = (ListView) findViewById(R.id.search_result_listView);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		backButton = (Button) findViewById(R.id.back_btn);
		areaDao = new CityDatabase(this);
		adapter = new CheckboxMapAdapter(this);
		listView.setAdapter(adapter);
		backButton.setOnClickListener(new BackClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		loadFollowedAreas();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		areaDao.close();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch(item.getItemId()) {
		// The logo acts as an up button and takes the same path as the back key.
		case R.id.app_logo:
			onBackPressed();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
}
