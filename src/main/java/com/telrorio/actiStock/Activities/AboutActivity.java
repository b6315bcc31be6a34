/*
 * Shows the app's installed version name on a full-screen, title-less screen. The Up button closes
 * it.
 */
package com.telrorio.actiStock.Activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrorio.actiStock.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Hides the status bar for this window before the layout is inflated.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A window feature has to be requested before setContentView adds content, so this call
        // cannot move below the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_about);

        PackageInfo pkg = getPackageInfo();

        ((TextView) findViewById(R.id.txtVersion)).setText(pkg.versionName+"");
    }
    /**
     * Reads this app's own PackageInfo from the PackageManager; only versionName is used. On
     * NameNotFoundException the trace is printed and null is returned.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
