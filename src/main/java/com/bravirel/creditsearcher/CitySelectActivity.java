/*
 * Lists provinces from CityDatabase in one ListView. The first tap refills the same adapter with
 * that province's cities; the second tap returns the chosen city and finishes. A null province
 * marks the first stage. It is never reset, so the list cannot go back to provinces.
 */
package com.bravirel.creditsearcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.CityDatabase;

/**
 * City picker: a province, then one of its cities, which is returned under PrefKeys.cityKey.
 */
@Deprecated
public class CitySelectActivity extends Activity implements AdapterView.OnItemClickListener {
	private CityDatabase database;
	private ArrayAdapter<String> adapter;
	private String province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		setTitle(R.string.city_select_title);
		database = new CityDatabase(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, database.listProvinces());
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (province == null) {
			province = adapter.getItem(position);
			adapter.clear();
			// ArrayAdapter.addAll needs API level 11 or later and notifies the list of the change.
			adapter.addAll(database.findCities(province));
		} else {
			setResult(RESULT_OK, new Intent().putExtra(PrefKeys.cityKey, adapter.getItem(position)));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database opened in onCreate is closed here, after the list can no longer be clicked.
		database.close();
	}
}
