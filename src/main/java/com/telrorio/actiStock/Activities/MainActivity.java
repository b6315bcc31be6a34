package com.telrorio.actiStock.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.telrorio.actiStock.Fragment.DeskFragment;
import com.telrorio.actiStock.Fragment.InFragment;
import com.telrorio.actiStock.Fragment.OutFragment;
import com.telrorio.actiStock.Fragment.ReportFragment;
import com.telrorio.actiStock.Fragment.StockFragment;
import com.telrorio.actiStock.Items.AppClass;
import com.telrorio.actiStock.R;

/**
 * The launcher: five tabs over one container. Each selection sets AppClass.tabSelected and puts a
 * new fragment in the container, so only one tab's fragment is alive at a time; the adapters keep
 * their list in static fields, which two live lists of one adapter class would share.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added is selected at once, so the desk shows at start.
        for (String title : new String[]{"Desk", "Stock", "In Stock", "Out Stock", "Report"}) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    private void showTab(int position) {
        AppClass.tabSelected = position;
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new StockFragment();
                break;
            case 2:
                fragment = new InFragment();
                break;
            case 3:
                fragment = new OutFragment();
                break;
            case 4:
                fragment = new ReportFragment();
                break;
            default:
                fragment = new DeskFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_notification:
                startActivity(new Intent(this, NotificationActivity.class));
                return true;
            case R.id.action_today:
                startActivity(new Intent(this, TodayActivity.class));
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
