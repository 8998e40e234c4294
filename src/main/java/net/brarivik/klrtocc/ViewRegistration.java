/*
 * Parses the registration details extra and the optional owners extra into JSON and hands the same
 * parsed objects to four tab fragments. The details object goes to three of them and the owners
 * array only to the last. A ViewPager then pages through those fragments, and a TabLayout labels
 * them. Every setter is called before the adapter is set, which is before the pager can create any
 * fragment view.
 */
package net.brarivik.klrtocc;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one registration: the number as its title, and the details and previous owners that
 * RtoFragment or RecentSearchActivity hand on as text, in four tabs.
 */
public class ViewRegistration extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_registration);
        // Uses the registrationNumber extra as the title exactly as given, e.g. KL-07-AB-1234 in
        // AppTest.
        getSupportActionBar().setTitle(getIntent().getStringExtra("registrationNumber"));

        RegistrationMainFragment mainFragment = new RegistrationMainFragment();
        RegistrationVehicleFragment vehicleFragment = new RegistrationVehicleFragment();
        RegistrationTaxFragment taxFragment = new RegistrationTaxFragment();
        RegistrationOwnersFragment ownersFragment = new RegistrationOwnersFragment();
        try {
            // If parsing throws, the catch below only prints the trace and the activity still
            // shows all four tabs; any fragment whose setter had not yet run gets no data.
            JSONObject registrationJson = new JSONObject(getIntent().getStringExtra("registration"));
            mainFragment.setRegistrationJson(registrationJson);
            vehicleFragment.setRegistrationJson(registrationJson);
            taxFragment.setRegistrationJson(registrationJson);
            // "owners" is null when no owner answer was cached.
            String owners = getIntent().getStringExtra("owners");
            // Skipping a null here means a lookup without owners leaves the owners tab empty
            // instead of throwing and abandoning the block.
            if (owners != null) {
                ownersFragment.setOwnersJson(new JSONArray(owners));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getItem hands back these exact instances rather than new ones, so the pager shows the
        // fragments that received data above; the order must match titles index for index.
        final Fragment[] fragments = {mainFragment, vehicleFragment, taxFragment, ownersFragment};
        // Titles by position: 0 main, 1 vehicle, 2 tax, 3 owners, in the same order as fragments.
        final int[] titles = {R.string.tab_main, R.string.tab_vehicle, R.string.tab_tax, R.string.tab_owners};
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Builds one tab per adapter page, titled from getPageTitle, so tabs and pages stay in
        // step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
