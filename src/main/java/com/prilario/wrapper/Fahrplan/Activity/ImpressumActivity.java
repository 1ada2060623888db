/*
 * Static information screen with the same frame as the board. The navigation drawer routes taps
 * through TransitRepository.handleDrawerSelection with this screen's entry marked current. A
 * centred logo replaces the action bar title. The open_menu item toggles the drawer from the end
 * edge.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.prilario.wrapper.KomBus.R;
import com.google.android.material.navigation.NavigationView;

import app.transit.TransitRepository;

public class ImpressumActivity extends AppCompatActivity {

    private Context context;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_impressum);
        // Kept for the drawer listener, which passes it to the repository.
        this.context = this;
        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        this.navigationView = this.findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Passes side_nav_impressum as the current screen so the repository can compare it
                // with the tapped entry; its result becomes the listener's return value.
                return TransitRepository.handleDrawerSelection(R.id.side_nav_impressum, item.getItemId(), ImpressumActivity.this.context, ImpressumActivity.this.drawerLayout);
            }
        });
        this.navigationView.setCheckedItem(R.id.side_nav_impressum);
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            // The logo view is inflated without a parent, and centring comes from the layout
            // params given to setCustomView.
            View logoView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_logo, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(logoView, layoutParams);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the end-side drawer and consumes the item; any other item goes to the
        // superclass.
        if(item.getItemId() == R.id.open_menu) {
            if(this.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                this.drawerLayout.closeDrawer(GravityCompat.END);
            }
            else {
                this.drawerLayout.openDrawer(GravityCompat.END);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
