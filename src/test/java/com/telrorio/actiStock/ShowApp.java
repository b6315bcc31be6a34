/*
 * Starts the main screen under Robolectric and prints what it shows: the action bar title, each
 * tab with the selected one marked, and whether the desk list is empty or how many entries it
 * holds. It then lays out the whole window at 480 by 800 pixels and saves it as a PNG. Native
 * graphics mode is what makes the drawn pixels real.
 */
package com.telrorio.actiStock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrorio.actiStock.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, the host here: mvn -q test -Dtest=ShowApp. It prints what the
 * first screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
        }
        RecyclerView list = activity.findViewById(R.id.recycle_show_desk);
        // A visible message box means the empty-list message is shown, so the adapter count is
        // read only in the other case.
        if (activity.findViewById(R.id.llMsg).getVisibility() == View.VISIBLE) {
            System.out.println("Desk: No data");
        } else {
            System.out.println("Desk: " + list.getAdapter().getItemCount() + " items at or below their minimum");
        }

        View screen = activity.getWindow().getDecorView();
        // The window is not sized by a real display here, so it must be measured and laid out
        // before drawing; EXACTLY pins the size to 480 by 800 whatever the content asks for.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved: target/screen.png");
    }
}
