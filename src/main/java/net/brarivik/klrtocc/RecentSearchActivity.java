/*
 * Lists past lookups from the local database and reopens one on tap. onCreate reads up to twenty
 * recent rows once through DBHandler. The click handler fetches the stored registration and owner
 * responses for the tapped registration and hands them to ViewRegistration, so this screen makes
 * no network call. The up arrow closes the screen.
 */
package net.brarivik.klrtocc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class RecentSearchActivity extends AppCompatActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu has no entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns
            // to the previous screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_search);
        getSupportActionBar().setTitle("Recent Searches");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        final DBHandler dbHandler = new DBHandler(this);

        // The list is read only once here; searches saved while this screen is open appear only
        // when it is created again.
        ArrayList<RecentSearchModel> recentSearchModels = dbHandler.getRecentSearches();

        ListView listView = findViewById(R.id.listViewRecentSearch);
        listView.setAdapter(new RecentSearchAdapter(this, R.layout.recent_search, recentSearchModels));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                RecentSearchModel selectedItem = (RecentSearchModel) parent.getItemAtPosition(position);

                // The lookup goes by registration, so tapping either the REGDETAILS row or the
                // PREVOWNER row of the same car opens the same details.
                String dealerDetails = dbHandler.getRaw(selectedItem.getRegistrationNumber(), "REGDETAILS");
                String previousOwners = dbHandler.getRaw(selectedItem.getRegistrationNumber(), "PREVOWNER");

                // Only the registration response is required; owners is null when no PREVOWNER
                // lookup was stored, and it is passed on as is.
                if (dealerDetails != null) {
                    Intent intent = new Intent(getApplicationContext(), ViewRegistration.class);
                    intent.putExtra("registration", dealerDetails);
                    intent.putExtra("registrationNumber", selectedItem.getRegistrationNumber());
                    intent.putExtra("owners", previousOwners);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Data Missing. Try Again!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
