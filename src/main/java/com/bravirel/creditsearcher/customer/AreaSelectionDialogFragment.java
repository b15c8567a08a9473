/*
 * Shows a three-level province, city and district picker inside a button dialog and posts the
 * chosen CitySelection on the default Otto bus. The arguments give the starting city, the starting
 * district and whether the city is locked; onCreate opens the CityDatabase and looks up the
 * matching province. onActivityCreated starts a cascade in which loadProvinces fills and checks
 * the province list, then calls loadCities, which calls loadAreas. Each level reads the checked
 * item of the level above, so the lists must be refilled in that order. Item click listeners rerun
 * the lower part of the cascade, and onDestroy closes the database.
 */
package com.bravirel.creditsearcher.customer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravirel.commons.credit.CityDatabase;
import com.bravirel.commons.models.CitySelection;
import com.bravirel.creditsearcher.R;
import com.squareup.otto.Bus;

import java.util.Collections;
import java.util.List;

public class AreaSelectionDialogFragment extends ButtonDialogFragment {
    /**
     * Argument keys for the starting city, the starting district and the city lock.
     */
    private static final String CITY_KEY = "com.bravirel.creditsearcher.AreaSelectionDialogFragment.city";
    private static final String AREA_KEY = "com.bravirel.creditsearcher.AreaSelectionDialogFragment.area";
    private static final String LOCK_CITY_KEY = "com.bravirel.creditsearcher.AreaSelectionDialogFragment.lock_city";
    private CityDatabase cityDataSource;

    private ListView provinceList;
    private ListView cityList;
    /**
     * Package-visible so AreaItemClickListener can change its check state and tag; the tag holds
     * the checked position.
     */
    ListView areaList;
    /**
     * Holds the city list, so the two are hidden together when a province has no separate cities.
     */
    private View cityContainer;

    private String initialProvince;
    private boolean lockCity;
    private String initialCity;
    private String initialArea;

    /**
     * Each row of every list uses the assets_area_list_item layout.
     */
    private static ArrayAdapter<String> createAdapter(Activity owner, List<String> items) {
        return new ArrayAdapter<String>(owner, R.layout.assets_area_list_item, items);
    }

    public static AreaSelectionDialogFragment newInstance(String city, String area, boolean lockCity) {
        AreaSelectionDialogFragment fragment = new AreaSelectionDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(CITY_KEY, city);
        arguments.putString(AREA_KEY, area);
        arguments.putBoolean(LOCK_CITY_KEY, lockCity);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getDialogId() {
        // Fixed id reported to the DialogListener callbacks.
        return 7;
    }

    /**
     * Returns null for a hidden list or one with nothing checked, so a GONE city list reads as no
     * city.
     */
    private String getSelectedItem(ListView listView) {
        if (listView.getVisibility() == View.GONE) {
            return null;
        }
        String item;
        int selectionIndex = listView.getCheckedItemPosition();
        if (selectionIndex == ListView.INVALID_POSITION) {
            logger.warn("no selection");
            item = null;
        } else {
            item = (String) listView.getItemAtPosition(selectionIndex);
        }
        return item;
    }

    /**
     * Refills the city list for the checked province and then the district list. A city is
     * preselected only if it is in the list; otherwise position 0 is checked and the given
     * district is dropped. With lockCity and a match, the list holds just that one city.
     */
    void loadCities(String city, String area) {
        android.support.v4.app.FragmentActivity activity = getActiveActivity();
        if (activity == null) return;
        int selection = 0;
        String province = getSelectedItem(provinceList);
        if (TextUtils.isEmpty(province)) {
            logger.error("province == null");
            return;
        }
        List<String> cities = cityDataSource.findCities(province);
        // Example: if findCities for province X returns just [X], the province is its own city, so
        // the city level is hidden and loadAreas reads districts from the province.
        if (cities == null || cities.size() < 1 || (cities.size() == 1 && province.equals(cities.get(0)))) {
            // 要么找不到城市，要么找到的城市与省份同名，即直辖市，这样的数据不显示
            cityList.setVisibility(View.GONE);
            cityContainer.setVisibility(View.GONE);
        } else {
            int found = -1;
            if (!TextUtils.isEmpty(city)) {
                for (int i = 0; i < cities.size(); i++) {
                    String s = cities.get(i);
                    if (s.equals(city)) {
                        found = i;
                        break;
                    }
                }
            }
            cityList.setVisibility(View.VISIBLE);
            cityContainer.setVisibility(View.VISIBLE);
            // A locked city gets a single-row adapter, so selection stays 0 and that only row is
            // checked.
            if (found >= 0 && lockCity) {
                cityList.setAdapter(createAdapter(activity, Collections.singletonList(cities.get(found))));
            } else {
                if (found < 0) {
                    // A city that is not in the list makes the given district meaningless, so the
                    // district list opens with nothing checked.
                    area = null;
                } else {
                    selection = found;
                }
                cityList.setAdapter(createAdapter(activity, cities));
            }
            cityList.setItemChecked(selection, true);
            cityList.setSelection(selection);
        }
        loadAreas(area);
    }

    /**
     * Fills the province list and then cascades, using the same matching rules as loadCities. If
     * the province is not found, city and district are cleared as well, so the lower lists start
     * from their first entries.
     */
    private void loadProvinces(String province, String city, String area) {
        android.support.v4.app.FragmentActivity activity = getActiveActivity();
        if (activity == null) return;
        List<String> provinces = cityDataSource.listProvinces();
        if (provinces == null) {
            logger.error("cannot find provinces!");
            return;
        }
        int selection = 0;
        int found = -1;
        if (!TextUtils.isEmpty(province)) {
            for (int i = 0; i < provinces.size(); i++) {
                String s = provinces.get(i);
                if (s.equals(province)) {
                    found = i;
                    break;
                }
            }
        }
        // With lockCity and a found province only that province is offered, and createContentView
        // registers no click listener on it.
        if (found >= 0 && lockCity) {
            provinceList.setAdapter(createAdapter(activity, Collections.singletonList(provinces.get(found))));
        } else {
            if (found < 0) {
                city = null;
                area = null;
            } else {
                selection = found;
            }
            provinceList.setAdapter(createAdapter(activity, provinces));
        }
        provinceList.setItemChecked(selection, true);
        provinceList.setSelection(selection);
        loadCities(city, area);
    }

    /**
     * Fills the district list for the checked city, or for the province when the city level is
     * hidden. If area matches an entry, that entry is checked, scrolled to and stored as the tag
     * AreaItemClickListener reads; otherwise nothing is preselected.
     */
    void loadAreas(String area) {
        android.support.v4.app.FragmentActivity activity = getActiveActivity();
        if (activity == null) return;
        ListView lastVisibleList = cityList.getVisibility() == View.GONE ? provinceList : cityList;
        String city = getSelectedItem(lastVisibleList);
        if (TextUtils.isEmpty(city)) {
            // Falls back to reading the checked province directly.
            city = (String) provinceList.getItemAtPosition(provinceList.getCheckedItemPosition());
        }
        if (TextUtils.isEmpty(city)) {
            logger.error("city == null");
            return;
        }
        List<String> areas = cityDataSource.findDistricts(city);
        // With no districts the list is hidden, so getSelectedItem returns null for it on confirm.
        if (areas == null || areas.size() < 1) {
            areaList.setVisibility(View.GONE);
        } else {
            areaList.setAdapter(createAdapter(activity, areas));
            areaList.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(area)) {
                for (int i = 0; i < areas.size(); i++) {
                    String s = areas.get(i);
                    if (s.equals(area)) {
                        areaList.setItemChecked(i, true);
                        areaList.setSelection(i);
                        areaList.setTag(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here and closed in onDestroy.
        cityDataSource = new CityDatabase(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            initialCity = arguments.getString(CITY_KEY);
            initialArea = arguments.getString(AREA_KEY);
            lockCity = arguments.getBoolean(LOCK_CITY_KEY);
            // Only city and district come in as arguments, so the province is derived from them.
            initialProvince = cityDataSource.findProvince(initialCity, initialArea);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cityDataSource.close();
    }

    /**
     * Builds the result from the three lists; when the city level is hidden the province name
     * serves as the city. The selection is posted only if the city or the district differs from
     * the starting values, e.g. starting city A with no district and the user confirms A with no
     * district gives sameAsOld true and nothing is posted. True is returned either way, so the
     * dialog dismisses.
     */
    @Override
    protected boolean onPositiveClicked(View v, Object... extras) {
        CitySelection citySelection = new CitySelection();
        citySelection.setProvince(getSelectedItem(provinceList));
        String city = getSelectedItem(cityList);
        if (TextUtils.isEmpty(city)) {
            city = citySelection.getProvince();
        }
        citySelection.setCity(city);
        citySelection.setArea(getSelectedItem(areaList));
        boolean sameAsOld = false;
        if (citySelection.getCity().equals(initialCity)) {
            if (citySelection.getArea() == null) {
                sameAsOld = initialArea == null;
            } else {
                sameAsOld = citySelection.getArea().equals(initialArea);
            }
        }
        if (sameAsOld) {
            logger.debug("选择与之前相同，直接dismiss");
        } else {
            Bus.getDef().post(citySelection);
        }
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_selection, container, false);
        titleView.setText("请选择区域");
        provinceList = (ListView) view.findViewById(R.id.province_list);
        cityList = (ListView) view.findViewById(R.id.city_list);
        areaList = (ListView) view.findViewById(R.id.area_list);
        cityContainer = view.findViewById(R.id.city_container);
        // A locked city also locks the province: tapping a province does not reload the cities.
        if (!lockCity) {
            provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
        }
        cityList.setOnItemClickListener(new CityItemClickListener(this));
        areaList.setOnItemClickListener(new AreaItemClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views exist and starts the cascade from the argument values.
        loadProvinces(initialProvince, initialCity, initialArea);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back or a tap outside closes the dialog without posting a selection.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }
}
