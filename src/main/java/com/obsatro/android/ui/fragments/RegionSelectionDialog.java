/*
 * Presents a three-step location picker as a dialog: countries first, then the regions of the
 * chosen country, then the subregions of the chosen region, each list on its own page of a pager.
 * Countries load whenever the fragment resumes with no country task running. A country tap starts
 * LoadRegionsTask, and a region tap starts LoadSubregionsTask. Each task calls back into
 * populateCountries, showRegions or showSubregions, which fill the matching adapter, and the
 * latter two also move the pager forward. The location field collects the picks across taps, and a
 * subregion tap hands it to the listener and closes the dialog. The three task fields allow at
 * most one load of each kind at a time.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.CountryAdapter;
import com.obsatro.android.adapters.RegionAdapter;
import com.obsatro.android.adapters.SubregionAdapter;
import com.obsatro.android.adapters.items.CountryItem;
import com.obsatro.android.model.Country;
import com.obsatro.android.model.Location;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.Subregion;
import com.obsatro.android.services.GeoRepository;
import com.obsatro.android.ui.views.NonSwipeableViewPager;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.ViewPagerScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RegionSelectionDialog extends DialogFragment {
    public void setListener(OnLocationSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the view tree and wires every listener. All three lists start empty and are filled
     * only by the task callbacks, so the country page stays blank until the load started in
     * onResume finishes.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View layout = inflater.inflate(R.layout.region_selection, null);

        // make dialog visible
        layout.findViewById(R.id.region_selection_frame).setVisibility(View.VISIBLE);

        // create progress overlay
        progressOverlay = new ShowHideController((View) layout.findViewById(R.id.region_selection_layout), layout.findViewById(R.id.region_selection_progress));

        // init list views
        countryList = (ListView) layout.findViewById(R.id.region_selection_country);
        countryAdapter = new CountryAdapter(getActivity(), new ArrayList<CountryItem>());
        countryList.setAdapter(countryAdapter);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // remember selected country
                location = new Location();
                // Each country tap replaces location with a new Location, so region and subregion
                // picks made for an earlier country are discarded.
                location.country = countryAdapter.getItem(position).country;

                // start only if no region task is running
                if (regionTask == null) {
                    // execute task to load regions of selected country
                    regionTask = new LoadRegionsTask(RegionSelectionDialog.this, location.country);
                    // While a region load is still running, further country taps update
                    // location.country but start no new load.
                    regionTask.executeTask();
                }
            }
        });
        regionList = (ListView) layout.findViewById(R.id.region_selection_region);
        regionAdapter = new RegionAdapter(getActivity(), new ArrayList<Region>());
        regionList.setAdapter(regionAdapter);
        // This list has items only after a country tap created location and its regions loaded, so
        // location is non-null whenever this runs.
        regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // remember selected region
                location.region = regionAdapter.getItem(position);

                // start only if no subregion task is running
                if (subregionTask == null) {
                    // execute task to load subregions of selected region
                    subregionTask = new LoadSubregionsTask(RegionSelectionDialog.this, location.region);
                    // While a subregion load is running, further region taps update
                    // location.region but start no new load.
                    subregionTask.executeTask();
                }
            }
        });
        subregionList = (ListView) layout.findViewById(R.id.region_selection_subregion);
        subregionAdapter = new SubregionAdapter(getActivity(), new ArrayList<Subregion>());
        subregionList.setAdapter(subregionAdapter);
        subregionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // remember subregion
                location.subregion = subregionAdapter.getItem(position);

                // pass selected location to listener if registered
                if (listener != null) {
                    // The same Location instance the dialog filled is passed on; it is not copied.
                    listener.onLocationSelected(location);
                }

                // dismiss dialog
                getDialog().dismiss();
            }
        });

        // set adapter to pager
        pager = (NonSwipeableViewPager) layout.findViewById(R.id.region_selection_pager);
        ViewPagerScroller.setScrollDuration(pager, 5);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Three fixed pages, in the order country, region, subregion, matching the
                // position switch in instantiateItem.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == (View) o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                switch (position) {
                    case 0:
                        view = countryList;
                        break;
                    case 1:
                        view = regionList;
                        break;
                    case 2:
                        view = subregionList;
                        break;
                }
                return view;
            }

            // Nothing is removed here, because instantiateItem hands back the same three list
            // fields each time rather than creating new views.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header colours and underlines in step with the page, including changes
                // made by showRegions and showSubregions through setCurrentItem.
                showTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setCurrentItem(0);

        // keep views of headers
        headerCountry = (TextView) layout.findViewById(R.id.region_selection_header_country);
        headerRegion = (TextView) layout.findViewById(R.id.region_selection_header_region);
        headerSubregion = (TextView) layout.findViewById(R.id.region_selection_header_subregion);

        // keep views of underlines
        underlineCountry = layout.findViewById(R.id.region_selection_header_country_underline);
        underlineRegion = layout.findViewById(R.id.region_selection_header_region_underline);
        underlineSubregion = layout.findViewById(R.id.region_selection_header_subregion_underline);

        // add listener to close button
        closeButton = (ImageView) layout.findViewById(R.id.region_selection_header_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        // initialize selected tab
        showTab(0);

        // set the layout for the dialog
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // disable background dimming
                Window window = getDialog().getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // ANDing with the inverted flag clears only the dim bit and leaves the window's
                // other flags as they were.
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(lp);
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A finished task clears countryTask back to null, so every resume after a completed load
        // fetches and rebuilds the country list again. The null check only prevents starting a
        // second load while one is still running.
        if (countryTask == null) {
            // execute task to load countries
            countryTask = new LoadCountriesTask(this);
            countryTask.executeTask();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels whichever of the three loads are still tracked as running, so their callbacks do
        // not reach views that are being torn down.
        if (countryTask != null)
            countryTask.cancelTask();
        if (regionTask != null)
            regionTask.cancelTask();
        if (subregionTask != null)
            subregionTask.cancelTask();
    }

    /**
     * Shows the given page's header in black and the other two in grey, and makes only that page's
     * underline visible. INVISIBLE is used rather than GONE so the header row keeps its layout.
     * Positions outside 0 to 2 change nothing.
     */
    private void showTab(int position) {
        switch (position) {
            case 0:
                headerCountry.setTextColor(getResources().getColor(R.color.black));
                headerRegion.setTextColor(getResources().getColor(R.color.grey));
                headerSubregion.setTextColor(getResources().getColor(R.color.grey));
                underlineCountry.setVisibility(View.VISIBLE);
                underlineRegion.setVisibility(View.INVISIBLE);
                underlineSubregion.setVisibility(View.INVISIBLE);
                break;
            case 1:
                headerCountry.setTextColor(getResources().getColor(R.color.grey));
                headerRegion.setTextColor(getResources().getColor(R.color.black));
                headerSubregion.setTextColor(getResources().getColor(R.color.grey));
                underlineCountry.setVisibility(View.INVISIBLE);
                underlineRegion.setVisibility(View.VISIBLE);
                underlineSubregion.setVisibility(View.INVISIBLE);
                break;
            case 2:
                headerCountry.setTextColor(getResources().getColor(R.color.grey));
                headerRegion.setTextColor(getResources().getColor(R.color.grey));
                headerSubregion.setTextColor(getResources().getColor(R.color.black));
                underlineCountry.setVisibility(View.INVISIBLE);
                underlineRegion.setVisibility(View.INVISIBLE);
                underlineSubregion.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Orders and annotates the loaded countries before showing them. It finds the user's own
     * country by the code from resolveCountryCode(false). That country's top-country ids, if any,
     * move those countries to the front in the order of the id list. The rest keep their
     * repository order, because Collections.sort is stable and the comparator returns 0 for two
     * non-top countries. Each country then becomes a CountryItem with a top flag, a boolean that
     * is true only for the first non-top country, and an optional letter header.
     */
    void populateCountries(List<Country> countries) {
        // show results
        if (countries != null && countries.size() > 0) {
            final List<Long> topCountries;
            String ownCountryCode = GeoRepository.getInstance().resolveCountryCode(false);
            Country ownCountry = null;
            for (Country country : countries) {
                // The search stops at the first matching code. With no match ownCountry stays
                // null, and the list is shown unreordered.
                if (country.getCountryCode().equals(ownCountryCode)) {
                    ownCountry = country;
                    break;
                }
            }
            if (ownCountry != null) {
                topCountries = ownCountry.getTopCountries();
            } else {
                topCountries = new ArrayList<Long>();
            }
            // A null or empty top list skips sorting entirely.
            if (topCountries != null && topCountries.size() > 0) {
                Collections.sort(countries, new Comparator<Country>() {
                    @Override
                    public int compare(Country country1, Country country2) {
                        // With topCountries [7, 3], country 7 sorts before country 3 (index 0 vs
                        // 1). Any top country sorts before any non-top one (-1), and two non-top
                        // countries compare equal (0).
                        return topCountries.contains(country1.getId()) ? (topCountries.contains(country2.getId()) ? Integer.valueOf(topCountries.indexOf(country1.getId())).compareTo(topCountries.indexOf(country2.getId())) : -1) : (topCountries.contains(country2.getId()) ? 1 : 0);
                    }
                });
            }
            ArrayList<CountryItem> items = new ArrayList<>();
            String previousLetter = null;
            Boolean hasData = null;
            for (Country country : countries) {
                // topCountries is null only when the own country's getTopCountries returned null;
                // this check stops that case from throwing.
                boolean isTopCountry = topCountries != null && topCountries.contains(country.getId());
                if (hasData == null && !isTopCountry) {
                    hasData = true;
                } else if (hasData != null && hasData) {
                    hasData = false;
                }
                String header = null;
                if (!isTopCountry) {
                    // The header is the first character of the display text. A non-top run such as
                    // Albania, Algeria, Belgium gets headers "A", none, "B". Top countries get no
                    // header and do not update previousLetter.
                    String letter = country.getText().substring(0, 1);
                    if (previousLetter == null || !previousLetter.equals(letter)) {
                        header = letter;
                    }
                    previousLetter = letter;
                }
                items.add(new CountryItem(country, isTopCountry, hasData == null ? false : hasData, header));
            }
            // The adapter is cleared before adding so that a reload from onResume replaces the
            // list instead of appending duplicates.
            countryAdapter.clear();
            countryAdapter.addAll(items);
            countryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a non-empty list replaces the region page and moves the pager there; an empty one
     * leaves both the old regions and the current page as they are.
     */
    final void showRegions(List<Region> regions) {
        if (regions != null && regions.size() > 0) {
            regionAdapter.clear();
            regionAdapter.addAll(regions);
            regionAdapter.notifyDataSetChanged();

            // Moving the pager fires onPageSelected, which calls showTab(1) to highlight the
            // region header.
            pager.setCurrentItem(1);
        }
    }

    /**
     * Same contract as showRegions, for the third page: an empty list changes nothing, and a
     * non-empty one replaces the subregion list and selects page 2.
     */
    final void showSubregions(List<Subregion> subregions) {
        if (subregions != null && subregions.size() > 0) {
            subregionAdapter.clear();
            subregionAdapter.addAll(subregions);
            subregionAdapter.notifyDataSetChanged();

            pager.setCurrentItem(2);
        }
    }

    /**
     * Set through setListener. When it is null, a completed pick is simply dropped as the dialog
     * closes.
     */
    OnLocationSelectedListener listener;
    Location location;

    ListView countryList;
    ArrayAdapter<CountryItem> countryAdapter;
    /**
     * Non-null only while a country load is running; LoadCountriesTask sets it back to null when
     * it finishes or is cancelled.
     */
    LoadCountriesTask countryTask;

    ListView regionList;
    ArrayAdapter<Region> regionAdapter;
    /**
     * Non-null only while a region load runs; it guards the country tap handler against starting a
     * parallel load.
     */
    LoadRegionsTask regionTask;

    ListView subregionList;
    ArrayAdapter<Subregion> subregionAdapter;
    /**
     * Non-null only while a subregion load runs; it guards the region tap handler the same way.
     */
    LoadSubregionsTask subregionTask;

    /**
     * Shared by all three tasks: the country task uses showFirst and hideFirst, and the region and
     * subregion tasks use showAt and hideAt with 1 and 2.
     */
    ShowHideController progressOverlay;
    private NonSwipeableViewPager pager;
    private TextView headerCountry;
    private TextView headerRegion;
    private TextView headerSubregion;

    private View underlineCountry;
    private View underlineRegion;
    private View underlineSubregion;
    private ImageView closeButton;
}
