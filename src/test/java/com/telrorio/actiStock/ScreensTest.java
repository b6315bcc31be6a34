/*
 * Opens the app's screens under Robolectric and checks that each one comes up and holds the views
 * it needs. The two helpers carry control: screen builds an explicit intent, the test adds
 * whatever extras that screen reads, and opens launches the activity from that same intent and
 * then looks up each listed view id. Two more tests check the messaging service's declaration and
 * that the banner box on the add-item screen ends up hidden.
 */
package com.telrorio.actiStock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.telrorio.actiStock.Activities.AboutActivity;
import com.telrorio.actiStock.Activities.AddItemActivity;
import com.telrorio.actiStock.Activities.EditInActivity;
import com.telrorio.actiStock.Activities.EditItemActivity;
import com.telrorio.actiStock.Activities.EditOutActivity;
import com.telrorio.actiStock.Activities.InActivity;
import com.telrorio.actiStock.Activities.LogActivity;
import com.telrorio.actiStock.Activities.MainActivity;
import com.telrorio.actiStock.Activities.NotificationActivity;
import com.telrorio.actiStock.Activities.OutActivity;
import com.telrorio.actiStock.Activities.ProductInOutActivity;
import com.telrorio.actiStock.Activities.ProductProfitActivity;
import com.telrorio.actiStock.Activities.TodayActivity;
import com.telrorio.actiStock.FCM.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The Robolectric application, reused as the context for every intent and for package manager
     * lookups.
     */
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Launches the activity named by the intent's component and fails, naming the screen, on the
     * first listed id that is missing from its view tree.
     */
    void opens(Intent intent, int... ids) throws ClassNotFoundException {
        // The component is always set, because screen builds intents from a class; asSubclass
        // throws if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so views inflated in any of
        // those steps can be found.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int id : ids) {
            assertNotNull(intent.getComponent().getShortClassName() + " lacks a view", activity.findViewById(id));
        }
    }

    Intent screen(Class<? extends Activity> type) {
        return new Intent(app, type);
    }

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerSends() throws Exception {
        opens(screen(MainActivity.class), R.id.tabs, R.id.container, R.id.recycle_show_desk);
        opens(screen(AddItemActivity.class), R.id.edit_name, R.id.edit_min, R.id.edit_sell_price,
                R.id.edit_purchase_price, R.id.btnAddItem, R.id.item_icon, R.id.item_image);
        // Quantities and ids go in as ints and prices as strings; the same types are used for the
        // edit-in and edit-out screens below.
        opens(screen(EditItemActivity.class).putExtra("i_id", 1).putExtra("i_name", "Bolt")
                        .putExtra("i_minqty", 2).putExtra("i_sellprice", "3").putExtra("i_purchaseprice", "4"),
                R.id.edit_name_edit, R.id.edit_min_edit, R.id.btnItemEdit, R.id.item_image_edit,
                R.id.item_icon_edit, R.id.edit_sellprice, R.id.edit_purchaseprice);
        // Both edit screens take the same extra keys and share layout ids, so one loop covers
        // them.
        for (Class<? extends Activity> type : new Class[]{EditInActivity.class, EditOutActivity.class}) {
            opens(screen(type).putExtra("in_id", 1).putExtra("in_qty", 2).putExtra("in_note", "n")
                            .putExtra("in_refid", 1).putExtra("in_purchaseprice", "5"),
                    R.id.qty_in_edit, R.id.btnInEdit, R.id.note_in_edit, R.id.edit_purchaseprice);
        }
        opens(screen(InActivity.class), R.id.edtProduct, R.id.editqty, R.id.editPurchasePrice, R.id.btnIn, R.id.editnote);
        opens(screen(OutActivity.class), R.id.edtProduct, R.id.editqty_out, R.id.editSellPrice, R.id.btnOut, R.id.edit_note_out);
        // The two report screens share one set of view ids, so one loop checks both.
        for (Class<? extends Activity> type : new Class[]{ProductProfitActivity.class, ProductInOutActivity.class}) {
            opens(screen(type), R.id.search_report, R.id.sort_report, R.id.start_report, R.id.end_report,
                    R.id.custom_report, R.id.recycle_report_show, R.id.llData_report, R.id.llMsg_report);
        }
        opens(screen(LogActivity.class).putExtra("id", 1), R.id.recycle_show_log, R.id.log_start,
                R.id.log_end, R.id.log_sort, R.id.log_opening, R.id.log_current);
        opens(screen(NotificationActivity.class), R.id.recycle_show_desk, R.id.llData, R.id.llMsg);
        opens(screen(TodayActivity.class), R.id.recycle_show_today, R.id.sort_today, R.id.search_today,
                R.id.start_today, R.id.end_today);
        opens(screen(AboutActivity.class), R.id.txtVersion);
    }

    @Test
    public void messagingServiceIsDeclaredAndCanBeCreated() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        // get(0) throws if no service answers the messaging action, so this fails both when none
        // is declared and when another service is matched first.
        assertEquals(FirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
        // Creating the service runs its constructor and onCreate, so a crash there also fails this
        // test.
        assertNotNull(Robolectric.setupService(FirebaseMessagingService.class));
    }

    @Test
    public void bannerBoxIsHiddenOnceNoAdLoaded() {
        Activity activity = Robolectric.buildActivity(AddItemActivity.class).setup().get();
        // The visibility check runs only after Ui.idle returns.
        Ui.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.adView_item).getVisibility());
    }
}
