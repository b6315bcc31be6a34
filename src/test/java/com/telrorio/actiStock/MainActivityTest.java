/*
 * Drives the app from MainActivity through Robolectric. Each test seeds the database directly and
 * then uses the Ui helpers to click tabs, rows, row menus, dialogs and date pickers. Afterwards it
 * checks both what the screens show and what the database holds. Some checks read an adapter's
 * static myList, which follows the adapter made last, so the matching tab has to be the one
 * showing.
 */
package com.telrorio.actiStock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_ProductInOut;
import com.telrorio.actiStock.Adapters.Recycle_show_in;
import com.telrorio.actiStock.Adapters.Recycle_show_stock;
import com.telrorio.actiStock.Fragment.DeskFragment;
import com.telrorio.actiStock.Fragment.InFragment;
import com.telrorio.actiStock.Fragment.OutFragment;
import com.telrorio.actiStock.Fragment.ReportFragment;
import com.telrorio.actiStock.Fragment.StockFragment;
import com.telrorio.actiStock.Items.AppClass;
import com.telrorio.actiStock.Items.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static com.telrorio.actiStock.Seed.IN;
import static com.telrorio.actiStock.Seed.OUT;
import static com.telrorio.actiStock.Seed.qtys;
import static com.telrorio.actiStock.Ui.answer;
import static com.telrorio.actiStock.Ui.choose;
import static com.telrorio.actiStock.Ui.click;
import static com.telrorio.actiStock.Ui.menu;
import static com.telrorio.actiStock.Ui.opened;
import static com.telrorio.actiStock.Ui.returnResult;
import static com.telrorio.actiStock.Ui.row;
import static com.telrorio.actiStock.Ui.rowText;
import static com.telrorio.actiStock.Ui.topDown;
import static com.telrorio.actiStock.Ui.text;
import static com.telrorio.actiStock.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app does, each part started as a person would, from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Opened on the same application the activities use, so rows seeded here are the rows the
     * screens read.
     */
    DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    /**
     * Built but not started, so a test can seed rows before start() runs the activity up to
     * resumed.
     */
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    MainActivity main;

    int item(String name, int minqty, String icon) {
        return Seed.item(db, name, minqty, icon, 0);
    }

    int move(int itemId, int inout, int qty, String price, int daysAgo) {
        return Seed.move(db, itemId, inout, qty, price, daysAgo);
    }

    void start() {
        main = controller.setup().get();
    }

    /**
     * Selecting a tab commits a fragment replacement; Ui.idle lets that commit run before the
     * container's fragment is read back.
     */
    Fragment tab(int position) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        Ui.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    RecyclerView list(int id) {
        return main.findViewById(id);
    }

    @Test
    public void tabsSwitchFragmentsAndSetTheSelectedTab() {
        start();
        Class[] fragments = {DeskFragment.class, StockFragment.class, InFragment.class, OutFragment.class, ReportFragment.class};
        assertEquals(DeskFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        // An out-of-order walk ending on the desk; after every switch the manager holds exactly
        // one fragment.
        for (int position : new int[]{2, 3, 1, 4, 0}) {
            assertEquals(fragments[position], tab(position).getClass());
            assertEquals(position, AppClass.tabSelected);
            assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void deskListsItemsAtOrBelowTheirMinimum() {
        // Low has 5 against a minimum of 5 and is listed; Plenty has 10 against 2 and is not.
        move(item("Low", 5, null), IN, 5, "0", 0);
        move(item("Plenty", 2, null), IN, 10, "0", 0);
        start();
        RecyclerView desk = list(R.id.recycle_show_desk);
        assertEquals(1, desk.getAdapter().getItemCount());
        assertEquals("Low", rowText(desk, 0, R.id.text_itemname));
    }

    @Test
    public void stockAddsAnItemThroughTheForm() {
        start();
        tab(1);
        // With an empty database the message panel shows in place of the list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMsg).getVisibility());
        click(main.findViewById(R.id.fab_additem));
        AddItemActivity add = opened(main, AddItemActivity.class);

        // Saving with no name sets the field's error and leaves the form open.
        click(add.findViewById(R.id.btnAddItem));
        assertEquals("Enter Item Name", ((EditText) add.findViewById(R.id.edit_name)).getError().toString());
        assertFalse(add.isFinishing());

        type(add, R.id.edit_name, "Bolt");
        type(add, R.id.edit_min, "4");
        click(add.findViewById(R.id.btnAddItem));
        assertTrue(add.isFinishing());
        // Pause and resume run the stock tab's onResume, which reloads the list with the new item.
        controller.pause().resume();
        assertEquals("Bolt", rowText(list(R.id.recycle_show_stock), 0, R.id.text_itemname));
    }

    @Test
    public void stockEditsAnItemThroughTheRowMenuAndKeepsItsPicture() {
        // The row menu's Edit fills the form from the extras, prices included; saving a new name
        // must keep the picture path as stored.
        int id = item("Bolt", 3, "/pictures/Bolt.jpg");
        start();
        tab(1);
        click(row(list(R.id.recycle_show_stock), 0).findViewById(R.id.linear_view));
        menu("Edit");
        EditItemActivity edit = opened(main, EditItemActivity.class);
        assertEquals("Bolt", text(edit, R.id.edit_name_edit));
        assertEquals("3", text(edit, R.id.edit_min_edit));
        assertEquals("6", text(edit, R.id.edit_sellprice));
        assertEquals("4", text(edit, R.id.edit_purchaseprice));

        type(edit, R.id.edit_name_edit, "Hex bolt");
        click(edit.findViewById(R.id.btnItemEdit));
        Item saved = db.getItemsByIdItem(id);
        assertEquals("Hex bolt", saved.getName());
        assertEquals("/pictures/Bolt.jpg", saved.getIcon());
    }

    @Test
    public void stockRemovesAnItemWithItsMovements() {
        int id = item("Bolt", 3, null);
        move(id, IN, 4, "0", 0);
        start();
        tab(1);
        click(row(list(R.id.recycle_show_stock), 0).findViewById(R.id.linear_view));
        menu("Remove");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming removal deletes the item and its IN movement, and the list empties without
        // leaving the tab.
        assertEquals(0, db.getItems().size());
        assertEquals(0, db.getInOutStock(IN, id));
        assertEquals(0, list(R.id.recycle_show_stock).getAdapter().getItemCount());
    }

    @Test
    public void inAddsAStockInForTheProductPickedInTheDialog() {
        item("Bolt", 3, null);
        start();
        tab(2);
        click(main.findViewById(R.id.fab_addin));
        InActivity in = opened(main, InActivity.class);
        EditText qty = in.findViewById(R.id.editqty);

        // The checks run in turn: empty quantity, then zero, then no product picked, each with its
        // own error message.
        click(in.findViewById(R.id.btnIn));
        assertEquals("Enter Item Quantity", qty.getError().toString());
        type(in, R.id.editqty, "0");
        click(in.findViewById(R.id.btnIn));
        assertEquals("Enter Positive Quantity", qty.getError().toString());
        type(in, R.id.editqty, "3");
        click(in.findViewById(R.id.btnIn));
        assertEquals("Select Product", ((EditText) in.findViewById(R.id.edtProduct)).getError().toString());

        click(in.findViewById(R.id.edtProduct));
        Dialog picker = ShadowDialog.getLatestDialog();
        click(row(picker.findViewById(R.id.recyclerview_customer_dialog_list), 0)
                .findViewById(R.id.view_customer_a_main));
        assertEquals("Bolt", text(in, R.id.edtProduct));
        // Picking Bolt fills its purchase price of 4; typing 10 and saving stores 3 x 10 = 30 as
        // the movement's price.
        assertEquals("4", text(in, R.id.editPurchasePrice));
        type(in, R.id.editPurchasePrice, "10");
        click(in.findViewById(R.id.btnIn));

        // Once InActivity's result reaches the launcher, the In tab lists the new row.
        returnResult(main, in);
        RecyclerView list = list(R.id.recycle_show_in);
        assertEquals("Bolt", rowText(list, 0, R.id.text_itemname_in));
        assertEquals("3", rowText(list, 0, R.id.text_itemqty_in));
        assertEquals(30, Double.parseDouble(db.getInout(IN).get(0).getSalePrice()), 0);
    }

    @Test
    public void outAboveTheStockAsksBeforeGoingNegative() {
        int id = item("Bolt", 3, null);
        move(id, IN, 2, "0", 0);
        start();
        tab(3);
        click(main.findViewById(R.id.fab_addout));
        OutActivity out = opened(main, OutActivity.class);
        click(out.findViewById(R.id.edtProduct));
        click(row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_customer_dialog_list), 0)
                .findViewById(R.id.view_customer_a_main));
        // An OUT of 5 against a stock of 2 saves nothing until the warning is confirmed; after
        // that the stock is 2 - 5 = -3.
        type(out, R.id.editqty_out, "5");
        click(out.findViewById(R.id.btnOut));

        assertEquals("You Out more then stock. Effect Stock in Negative ?", Ui.message(ShadowDialog.getLatestDialog()));
        assertEquals(0, db.getInOutStock(OUT, id));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(out.isFinishing());
        assertEquals(-3, db.getItems().get(0).getStock(), 0);
    }

    @Test
    public void inSearchSortAndQuickFilter() {
        int bolt = item("Bolt", 0, null), nut = item("Nut", 0, null);
        move(bolt, IN, 5, "0", 0);
        move(nut, IN, 2, "0", 0);
        move(bolt, IN, 9, "0", 60);
        start();
        tab(2);
        // All three IN rows, the one from sixty days back included.
        assertEquals(3, Recycle_show_in.myList.size());

        // Searching "nu" narrows the list to Nut's 2; clearing the search brings back all three.
        type(main, R.id.search_in, "nu");
        assertEquals("[2]", qtys(Recycle_show_in.myList).toString());
        type(main, R.id.search_in, "");
        assertEquals(3, Recycle_show_in.myList.size());

        click(main.findViewById(R.id.sort_in));
        // Order is checked on the rows as they show, top to bottom.
        choose("Qty High to Low");
        assertEquals("[9, 5, 2]", topDown(list(R.id.recycle_show_in), R.id.text_itemqty_in).toString());

        click(main.findViewById(R.id.filter_in));
        // Last 7 Days drops the row from sixty days back and keeps 5 and 2.
        choose("Last 7 Days");
        assertEquals("[5, 2]", qtys(Recycle_show_in.myList).toString());
    }

    @Test
    public void customRangesListTheDaysPickedAndRefuseAStartAfterTheEnd() {
        int bolt = item("Bolt", 0, null);
        move(bolt, IN, 5, "0", 0);
        move(bolt, IN, 7, "0", 3);
        move(bolt, IN, 9, "0", 60);
        start();
        tab(2);

        // Days 5 to 1 back keep only the 7 from three days ago, and the custom range bar shows.
        customRange(R.id.filter_in, 5, 1);
        assertEquals("[7]", qtys(Recycle_show_in.myList).toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.custom_in).getVisibility());

        // Opening the quick filter again hides the custom bar.
        click(main.findViewById(R.id.filter_in));
        assertEquals(View.GONE, main.findViewById(R.id.custom_in).getVisibility());
        // Counts the list's full-data notices from here on.
        int[] notices = Ui.notices(list(R.id.recycle_show_in));
        // Start today with end three days back is refused with a toast, and the bar stays hidden.
        customRange(R.id.filter_in, 0, 3);
        assertEquals("Enter Valid date", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.custom_in).getVisibility());
        // Once for choosing Custom, once for the refused range.
        assertEquals(2, notices[0]);

        // The Out tab refuses the same range in the same way.
        tab(3);
        notices = Ui.notices(list(R.id.recycle_show_out));
        customRange(R.id.filter_out, 0, 3);
        assertEquals(View.GONE, main.findViewById(R.id.custom_out).getVisibility());
        assertEquals(2, notices[0]);
    }

    /** Picks Custom in the tab's quick filter: the start picker answers first, then the end. */
    void customRange(int filter, int startDaysAgo, int endDaysAgo) {
        click(main.findViewById(filter));
        choose("Custom");
        // The start picker is the newest dialog shown and the end picker the one shown before it.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        int last = shown.size() - 1;
        Ui.pickDate(shown.get(last), startDaysAgo);
        Ui.pickDate(shown.get(last - 1), endDaysAgo);
    }

    @Test
    public void aMovementIsEditedAndRemovedThroughTheRowMenu() {
        int id = item("Bolt", 0, null);
        move(id, IN, 4, "8.0", 0);
        start();
        tab(2);
        click(row(list(R.id.recycle_show_in), 0).findViewById(R.id.linear_view));
        menu("Edit");
        EditInActivity edit = opened(main, EditInActivity.class);
        // The edit screen's button is labelled for an IN movement.
        assertEquals("UPDATE INSTOCK", text(edit, R.id.btnInEdit));
        assertEquals("4", text(edit, R.id.qty_in_edit));
        type(edit, R.id.qty_in_edit, "6");
        click(edit.findViewById(R.id.btnInEdit));
        // The new quantity is saved at once; the row shows it only after the result comes back to
        // the launcher.
        assertEquals(6, db.getInOutStock(IN, id));
        returnResult(main, edit);
        assertEquals("6", rowText(list(R.id.recycle_show_in), 0, R.id.text_itemqty_in));

        click(row(list(R.id.recycle_show_in), 0).findViewById(R.id.linear_view));
        menu("Remove");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getInout(IN).size());
    }

    @Test
    public void reportShowsTheTotalsAndTopOutItemsAndOpensProductProfit() {
        int bolt = item("Bolt", 0, null);
        // As InActivity and OutActivity store them: quantity times the price typed, 3 at 10 and
        // 2 at 25.25.
        move(bolt, IN, 3, "" + 3 * 10.0, 0);
        move(bolt, OUT, 2, "" + 2 * 25.25, 0);
        start();
        // Showing the In and Out tabs and binding their first rows writes the totals that the
        // report then reads.
        tab(2);
        row(list(R.id.recycle_show_in), 0);
        tab(3);
        row(list(R.id.recycle_show_out), 0);
        tab(4);
        // 30 in and 50.5 out show as the whole numbers 30 and 50, and 20 between them.
        assertEquals("30", text(main, R.id.txt_instock_profit));
        assertEquals("50", text(main, R.id.txt_outstock_profit));
        assertEquals("20", text(main, R.id.txt_inoutstock_profit));
        RecyclerView top = list(R.id.recycle_report_show);
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals("Bolt", rowText(top, 0, R.id.text_itemname_report));
        // Bolt is the only OUT item, with its quantity of 2.
        assertEquals("2", rowText(top, 0, R.id.text_itemqty_report));

        click(main.findViewById(R.id.view_product_profit));
        ProductProfitActivity profit = opened(main, ProductProfitActivity.class);
        RecyclerView rows = profit.findViewById(R.id.recycle_report_show);
        assertEquals("Bolt", rowText(rows, 0, R.id.text_itemname_report));
        // Per-product profit, 50.5 - 30 = 20.5, shows as 20.
        assertEquals("20", rowText(rows, 0, R.id.text_itemqty_report));

        click(main.findViewById(R.id.view_product_inout));
        opened(main, ProductInOutActivity.class);
    }

    @Test
    public void productInOutRowOpensTheLogWithOpeningAndCurrentStock() {
        int id = item("Bolt", 0, null);
        move(id, IN, 10, "0", 5);
        move(id, OUT, 3, "0", 0);
        ProductInOutActivity products = Robolectric.buildActivity(ProductInOutActivity.class).setup().get();
        RecyclerView rows = products.findViewById(R.id.recycle_report_show);
        // Stock 10 - 3 shown as a double, hence 7.0.
        assertEquals("7.0", rowText(rows, 0, R.id.text_itemqty_report));
        click(row(rows, 0).findViewById(R.id.linear_view));

        LogActivity log = opened(products, LogActivity.class);
        // The default range leaves the IN of 10 before the start as the opening stock, so the OUT
        // of 3 is the only log row and the current stock is 7.
        assertEquals("10", text(log, R.id.log_opening));
        assertEquals("7", text(log, R.id.log_current));
        assertEquals("3", rowText(log.findViewById(R.id.recycle_show_log), 0, R.id.text_log_qty));
        assertEquals("Bolt", log.getSupportActionBar().getTitle());
    }

    @Test
    public void todayListsTodaysMovements() {
        int id = item("Bolt", 0, null);
        move(id, IN, 5, "0", 0);
        move(id, OUT, 2, "0", 1);
        start();
        shadowOf(main).clickMenuItem(R.id.action_today);
        TodayActivity today = opened(main, TodayActivity.class);
        RecyclerView rows = today.findViewById(R.id.recycle_show_today);
        // Only today's IN of 5 is listed; yesterday's OUT is outside the range.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("5", rowText(rows, 0, R.id.text_today_qty));
        // The view with the date id holds the item's name.
        assertEquals("Bolt", rowText(rows, 0, R.id.text_today_date));
    }

    @Test
    public void notificationListsTheLowStockItems() {
        move(item("Low", 5, null), IN, 1, "0", 0);
        // A minimum of -1 with a stock of 0 is not low, so only Low is listed.
        item("Plenty", -1, null);
        start();
        shadowOf(main).clickMenuItem(R.id.action_notification);
        NotificationActivity notification = opened(main, NotificationActivity.class);
        RecyclerView rows = notification.findViewById(R.id.recycle_show_desk);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Low", rowText(rows, 0, R.id.text_itemname));
    }

    @Test
    public void aboutShowsTheVersionName() {
        start();
        shadowOf(main).clickMenuItem(R.id.action_about);
        assertEquals("1.0", text(opened(main, AboutActivity.class), R.id.txtVersion));
    }

    @Test
    public void noProductYetOffersToAddOne() {
        start();
        // With no product stored, the add buttons on In and Out each ask first, and a yes opens
        // the add-item form.
        for (int position : new int[]{2, 3}) {
            tab(position);
            click(main.findViewById(position == 2 ? R.id.fab_addin : R.id.fab_addout));
            answer(DialogInterface.BUTTON_POSITIVE);
            opened(main, AddItemActivity.class);
        }
    }

    @Test
    public void stockLeftWithoutSavingKeepsItsPicture() throws IOException {
        String picture = Seed.picture("Bolt.png", null);
        item("Bolt", 3, picture);
        start();
        tab(1);
        click(row(list(R.id.recycle_show_stock), 0).findViewById(R.id.linear_view));
        menu("Edit");
        EditItemActivity edit = opened(main, EditItemActivity.class);
        // A new picture comes back under request code 23, then the screen is left without saving;
        // the old picture file must still exist.
        edit.onActivityResult(23, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(Seed.picture("new.png", null)))));
        edit.onSupportNavigateUp();
        assertTrue(new File(picture).exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsShowTheLetterWhenAPictureIsGoneOrUnreadableAndDropAStaleColour() throws IOException {
        int apple = item("Apple", 100, Seed.picture("apple.png", null));
        // Also sets the field gone, whose file picturesDropped deletes before binding.
        int bolt = item("Bolt", 0, gone = Seed.picture("gone.png", null));
        int cog = item("Cog", 0, Seed.picture("cog.jpg", "no picture".getBytes()));
        // Each item gets an IN of 10 and then OUTs of 3, 2 and 1 in turn, so all three show in
        // every list.
        int qty = 3;
        for (int id : new int[]{apple, bolt, cog}) move(id, IN, 10, "0", 0);
        for (int id : new int[]{apple, bolt, cog}) move(id, OUT, qty--, "0", 0);
        start();
        tab(1);
        // The card first bound to Apple must be white once it is bound again to Bolt.
        assertEquals(Color.WHITE, colour(picturesDropped(list(R.id.recycle_show_stock), R.id.image_item, R.id.text_item)));
        tab(2);
        picturesDropped(list(R.id.recycle_show_in), R.id.image_item_in, R.id.text_item_in);
        tab(3);
        picturesDropped(list(R.id.recycle_show_out), R.id.image_item_in, R.id.text_item_in);
        tab(4);
        picturesDropped(list(R.id.recycle_report_show), R.id.image_item_report, R.id.text_item_report);
        for (Class<? extends Activity> screen : new Class[]{ProductProfitActivity.class, ProductInOutActivity.class}) {
            View row = picturesDropped((RecyclerView) Robolectric.buildActivity(screen).setup().get()
                    .findViewById(R.id.recycle_report_show), R.id.image_item_report, R.id.text_item_report);
            if (screen == ProductInOutActivity.class) assertEquals(Color.WHITE, colour(row));
        }
    }

    /**
     * Path of Bolt's picture, set while seeding.
     */
    String gone;

    /** Binds one row to Apple, with a picture, then to Bolt, whose file is gone, then to Cog, whose file is no picture. */
    View picturesDropped(RecyclerView list, int image, int letter) {
        new File(gone).delete();
        // Binds positions 0 and then 1 into one row view, so Apple's picture must be hidden for
        // Bolt, whose file was just deleted.
        View row = Ui.rebound(list, 0, 1);
        assertEquals(View.GONE, row.findViewById(image).getVisibility());
        assertEquals("B", Ui.text(row, letter));
        assertEquals("C", Ui.text(Ui.rebound(list, 2), letter));
        return row;
    }

    /**
     * Background colour of a row, whose view is the CardView itself.
     */
    int colour(View card) {
        return ((CardView) card).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void rowsFollowRemovalsMadeInTheList() {
        int apple = item("Apple", 0, null), bolt = item("Bolt", 0, null), cog = item("Cog", 0, null);
        for (int id : new int[]{apple, bolt, cog}) move(id, IN, 1, "0", 0);
        start();
        tab(1);
        RecyclerView stock = list(R.id.recycle_show_stock);
        // Row 2 is bound, then Apple is dropped from the adapter only; clicking row 1 must remove
        // Cog, the item now there, leaving Apple and Bolt stored.
        row(stock, 2);
        ((Recycle_show_stock) stock.getAdapter()).deleteItem(0);
        click(row(stock, 1).findViewById(R.id.linear_view));
        menu("Remove");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, db.getItems().size());
        assertEquals("Bolt", db.getItems().get(1).getName());

        tab(2);
        RecyclerView in = list(R.id.recycle_show_in);
        row(in, 1);
        ((Recycle_show_in) in.getAdapter()).deleteItem(0);
        click(row(in, 0).findViewById(R.id.linear_view));
        menu("Edit");
        // After the first IN row is dropped from the adapter, row 0's Edit must carry the id of
        // the second stored movement.
        assertEquals(db.getInout(IN).get(1).getId(), shadowOf(main).getNextStartedActivity().getIntExtra("in_id", 0));

        ProductInOutActivity products = Robolectric.buildActivity(ProductInOutActivity.class).setup().get();
        RecyclerView rows = products.findViewById(R.id.recycle_report_show);
        // Likewise, the product row now at 0 must open Bolt's log.
        row(rows, 1);
        ((Recycle_show_ProductInOut) rows.getAdapter()).deleteItem(0);
        click(row(rows, 0).findViewById(R.id.linear_view));
        assertEquals(bolt, shadowOf(products).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void inAndOutTotalsFollowTheListedRows() {
        int id = item("Bolt", 0, null);
        move(id, IN, 1, "10.5", 0);
        move(id, IN, 1, "25.5", 0);
        move(id, OUT, 1, "20", 0);
        move(id, OUT, 1, "5", 0);
        start();
        SharedPreferences pref = main.getSharedPreferences("pref", Context.MODE_PRIVATE);
        tab(2);
        RecyclerView in = list(R.id.recycle_show_in);
        // Binding row 1 twice, with a data change notice between, must still store 10.5 + 25.5 =
        // 36, not a doubled sum.
        row(in, 1);
        in.getAdapter().notifyDataSetChanged();
        row(in, 1);
        assertEquals(36, pref.getInt("in_stock_price", 0));

        tab(3);
        RecyclerView out = list(R.id.recycle_show_out);
        // Removing the OUT of 5 leaves 20 as the stored OUT total once row 0 is bound again.
        click(row(out, 1).findViewById(R.id.linear_view));
        menu("Remove");
        answer(DialogInterface.BUTTON_POSITIVE);
        row(out, 0);
        assertEquals(20, pref.getInt("out_stock_price", 0));
    }

    @Test
    public void recordsAddedElsewhereAreSearchedAndEditedAfterReturning() {
        int bolt = item("Bolt", 0, null), nut = item("Nut", 0, null);
        move(bolt, IN, 5, "0", 0);
        move(bolt, OUT, 1, "0", 0);
        start();
        for (int position : new int[]{2, 3}) {
            Fragment fragment = tab(position);
            // A movement added behind the tab reaches its list through onActivityResult, and
            // search and the row menu then act on it.
            move(nut, position == 2 ? IN : OUT, 2, "0", 0);
            fragment.onActivityResult(position, Activity.RESULT_OK, null);
            RecyclerView rows = list(position == 2 ? R.id.recycle_show_in : R.id.recycle_show_out);
            type(main, position == 2 ? R.id.search_in : R.id.search_out, "nu");
            assertEquals("2", rowText(rows, 0, R.id.text_itemqty_in));
            click(row(rows, 0).findViewById(R.id.linear_view));
            menu("Edit");
            if (position == 2) opened(main, EditInActivity.class);
            else opened(main, EditOutActivity.class);
        }
    }

    @Test
    public void deskAndReportKeepTheirRowsWhenTheirViewIsMadeAgain() {
        move(item("Low", 5, null), IN, 5, "0", 0);
        int plenty = item("Plenty", 2, null);
        move(plenty, IN, 10, "0", 0);
        move(plenty, OUT, 1, "0", 0);
        start();
        // Detaching and attaching remakes the desk's view; it must keep its one low-stock row.
        again(main.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(1, list(R.id.recycle_show_desk).getAdapter().getItemCount());

        Fragment report = tab(4);
        again(report);
        assertEquals(1, list(R.id.recycle_report_show).getAdapter().getItemCount());
        // A result makes the report reload; Plenty, the only item with an OUT, heads the top list.
        report.onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals("Plenty", rowText(list(R.id.recycle_report_show), 0, R.id.text_itemname_report));
    }

    void again(Fragment fragment) {
        main.getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitNow();
    }

    @Test
    public void todayTakesAOneDayRangePickedEndFirst() throws InterruptedException {
        move(item("Bolt", 0, null), IN, 5, "0", 0);
        TodayActivity today = Robolectric.buildActivity(TodayActivity.class).setup().get();
        int[] notices = Ui.notices(today.findViewById(R.id.recycle_show_today));
        // Picking the end first, today, refreshes the list once.
        Ui.pickDate(today, R.id.end_today, 0);
        assertEquals(1, notices[0]);
        Thread.sleep(5);
        // The start picked afterwards, also today, gives a one-day range with no toast, listing
        // the 5.
        Ui.pickDate(today, R.id.start_today, 0);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("5", rowText(today.findViewById(R.id.recycle_show_today), 0, R.id.text_today_qty));
    }

    @Test
    public void logOpeningFollowsTheStartAndARefusedRangeIsShown() throws InterruptedException {
        int id = item("Bolt", 0, null);
        move(id, IN, 10, "0", 5);
        move(id, IN, 4, "0", 2);
        LogActivity log = Robolectric.buildActivity(LogActivity.class, new Intent().putExtra("id", id)).setup().get();
        // Both INs come before the default start, so the opening stock is 14; moving the start to
        // three days back leaves only the 10.
        assertEquals("14", text(log, R.id.log_opening));
        Ui.pickDate(log, R.id.log_start, 3);
        assertEquals("10", text(log, R.id.log_opening));

        int[] notices = Ui.notices(log.findViewById(R.id.recycle_show_log));
        // An end at four days back, before the start at three, is refused with a toast and one
        // refresh.
        Ui.pickDate(log, R.id.log_end, 4);
        assertEquals("Enter Valid date", ShadowToast.getTextOfLatestToast());
        assertEquals(1, notices[0]);

        // A range of the single day two days back raises no second toast and lists the 4.
        Ui.pickDate(log, R.id.log_end, 2);
        Thread.sleep(5);
        Ui.pickDate(log, R.id.log_start, 2);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("4", rowText(log.findViewById(R.id.recycle_show_log), 0, R.id.text_log_qty));
    }

    @Test
    public void productScreensSortTopDownAndShowARefusedRange() {
        item("Bolt", 0, null);
        item("Apple", 0, null);
        for (Class<? extends Activity> screen : new Class[]{ProductProfitActivity.class, ProductInOutActivity.class}) {
            Activity products = Robolectric.buildActivity(screen).setup().get();
            RecyclerView rows = products.findViewById(R.id.recycle_report_show);
            // Each product screen sorts by name through its own sort button.
            click(products.findViewById(R.id.sort_report));
            choose("Name A to Z");
            assertEquals("[Apple, Bolt]", topDown(rows, R.id.text_itemname_report).toString());

            int[] notices = Ui.notices(rows);
            // Start today with end three days back is a refused range, seen as one refresh notice.
            Ui.pickDate(products, R.id.start_report, 0);
            Ui.pickDate(products, R.id.end_report, 3);
            assertEquals(1, notices[0]);
        }
    }
}
