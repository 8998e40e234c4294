/*
 * Main screen: a toolbar with an options menu above one fragment container, switched by a bottom
 * navigation bar. Every tab change replaces the container's fragment and adds a back stack entry.
 * The first home fragment is added the same way, so at start the count is 1. onBackPressed uses
 * that count to pop tabs or finish. For example, at start (1), tapping RTO (2) and then back
 * returns to home (1), and a further back closes the activity.
 */
package net.brarivik.klrtocc;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

public class TabsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private FragmentManager fragmentManager;
    /**
     * Only the home tab reuses a fragment found by its "home" tag; the other tabs always get a new
     * instance, so an RTO lookup in progress is dropped when that tab is selected again. Returns
     * false for unknown items, which tells the bar not to select them.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            FragmentTransaction fragmentTransaction;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    Fragment homeFragment = fragmentManager.findFragmentByTag("home");
                    if(homeFragment == null) {
                        homeFragment = new HomeFragment();
                    }
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, homeFragment, "home");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    return true;
                case R.id.navigation_rto:
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, new RtoFragment(), "rto");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    return true;
                case R.id.navigation_about:
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, new AboutFragment(), "about");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    return true;
                case R.id.navigation_contact:
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container,  new ContactFragment(), "contact");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Taken before the early return, since the listener and onBackPressed both use it on a
        // recreated activity too.
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its tab and back stack back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        HomeFragment homeFragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, homeFragment, "home");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    // Back on the first tab closes the activity rather than emptying its container.
    @Override
    public void onBackPressed() {
        if (fragmentManager.getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the action_aboutus item is handled here and opens QuestionActivity; every other
        // item goes to the default handling.
        if (id != R.id.action_aboutus){
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, QuestionActivity.class);
        startActivity(intent);
        return true;
    }
}
