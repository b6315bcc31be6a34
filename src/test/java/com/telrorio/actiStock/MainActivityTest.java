package com.telrorio.actiStock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telrorio.actiStock.Activities.AboutActivity;
import com.telrorio.actiStock.Activities.AddItemActivity;
import com.telrorio.actiStock.Activities.EditInActivity;
import com.telrorio.actiStock.Activities.EditItemActivity;
import com.telrorio.actiStock.Activities.InActivity;
import com.telrorio.actiStock.Activities.LogActivity;
import com.telrorio.actiStock.Activities.MainActivity;
import com.telrorio.actiStock.Activities.NotificationActivity;
import com.telrorio.actiStock.Activities.OutActivity;
import com.telrorio.actiStock.Activities.ProductInOutActivity;
import com.telrorio.actiStock.Activities.ProductProfitActivity;
import com.telrorio.actiStock.Activities.TodayActivity;
import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_in;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
import static com.telrorio.actiStock.Ui.text;
import static com.telrorio.actiStock.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the app, each started as a person would, from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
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
        for (int position : new int[]{2, 3, 1, 4, 0}) {
            assertEquals(fragments[position], tab(position).getClass());
            assertEquals(position, AppClass.tabSelected);
            assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void deskListsItemsAtOrBelowTheirMinimum() {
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
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMsg).getVisibility());
        click(main.findViewById(R.id.fab_additem));
        AddItemActivity add = opened(main, AddItemActivity.class);

        click(add.findViewById(R.id.btnAddItem));
        assertEquals("Enter Item Name", ((EditText) add.findViewById(R.id.edit_name)).getError().toString());
        assertFalse(add.isFinishing());

        type(add, R.id.edit_name, "Bolt");
        type(add, R.id.edit_min, "4");
        click(add.findViewById(R.id.btnAddItem));
        assertTrue(add.isFinishing());
        controller.pause().resume();
        assertEquals("Bolt", rowText(list(R.id.recycle_show_stock), 0, R.id.text_itemname));
    }

    @Test
    public void stockEditsAnItemThroughTheRowMenuAndKeepsItsPicture() {
        int id = item("Bolt", 3, "/pictures/Bolt.jpg");
        start();
        tab(1);
        click(row(list(R.id.recycle_show_stock), 0).findViewById(R.id.linear_view));
        menu("Edit");
        EditItemActivity edit = opened(main, EditItemActivity.class);
        assertEquals("Bolt", text(edit, R.id.edit_name_edit));
        assertEquals("3", text(edit, R.id.edit_min_edit));
        assertEquals("6", text(edit, R.id.edit_sellprice));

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
        click(row((RecyclerView) picker.findViewById(R.id.recyclerview_customer_dialog_list), 0)
                .findViewById(R.id.view_customer_a_main));
        assertEquals("Bolt", text(in, R.id.edtProduct));
        assertEquals("4", text(in, R.id.editPurchasePrice));
        type(in, R.id.editPurchasePrice, "10");
        click(in.findViewById(R.id.btnIn));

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
        assertEquals(3, Recycle_show_in.myList.size());

        type(main, R.id.search_in, "nu");
        assertEquals("[2]", qtys(Recycle_show_in.myList).toString());
        type(main, R.id.search_in, "");
        assertEquals(3, Recycle_show_in.myList.size());

        click(main.findViewById(R.id.sort_in));
        choose("Qty High to Low");
        assertEquals("[9, 5, 2]", qtys(Recycle_show_in.myList).toString());

        click(main.findViewById(R.id.filter_in));
        choose("Last 7 Days");
        assertEquals("[5, 2]", qtys(Recycle_show_in.myList).toString());
    }

    @Test
    public void inCustomRangeListsTheDaysPickedAndRefusesAStartAfterTheEnd() {
        int bolt = item("Bolt", 0, null);
        move(bolt, IN, 5, "0", 0);
        move(bolt, IN, 7, "0", 3);
        move(bolt, IN, 9, "0", 60);
        start();
        tab(2);

        customRange(5, 1);
        assertEquals("[7]", qtys(Recycle_show_in.myList).toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.custom_in).getVisibility());

        click(main.findViewById(R.id.filter_in));
        assertEquals(View.GONE, main.findViewById(R.id.custom_in).getVisibility());
        customRange(0, 3);
        assertEquals("Enter Valid date", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.custom_in).getVisibility());
    }

    /** Picks Custom in the In tab's quick filter: the start picker answers first, then the end. */
    void customRange(int startDaysAgo, int endDaysAgo) {
        click(main.findViewById(R.id.filter_in));
        choose("Custom");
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
        assertEquals("UPDATE INSTOCK", text(edit, R.id.btnInEdit));
        assertEquals("4", text(edit, R.id.qty_in_edit));
        type(edit, R.id.qty_in_edit, "6");
        click(edit.findViewById(R.id.btnInEdit));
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
        tab(2);
        row(list(R.id.recycle_show_in), 0);
        tab(3);
        row(list(R.id.recycle_show_out), 0);
        tab(4);
        assertEquals("30", text(main, R.id.txt_instock_profit));
        assertEquals("50", text(main, R.id.txt_outstock_profit));
        assertEquals("20", text(main, R.id.txt_inoutstock_profit));
        RecyclerView top = list(R.id.recycle_report_show);
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals("Bolt", rowText(top, 0, R.id.text_itemname_report));
        assertEquals("2", rowText(top, 0, R.id.text_itemqty_report));

        click(main.findViewById(R.id.view_product_profit));
        ProductProfitActivity profit = opened(main, ProductProfitActivity.class);
        RecyclerView rows = profit.findViewById(R.id.recycle_report_show);
        assertEquals("Bolt", rowText(rows, 0, R.id.text_itemname_report));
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
        assertEquals("7.0", rowText(rows, 0, R.id.text_itemqty_report));
        click(row(rows, 0).findViewById(R.id.linear_view));

        LogActivity log = opened(products, LogActivity.class);
        assertEquals("10", text(log, R.id.log_opening));
        assertEquals("7", text(log, R.id.log_current));
        assertEquals("3", rowText((RecyclerView) log.findViewById(R.id.recycle_show_log), 0, R.id.text_log_qty));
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
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("5", rowText(rows, 0, R.id.text_today_qty));
        assertEquals("Bolt", rowText(rows, 0, R.id.text_today_date));
    }

    @Test
    public void notificationListsTheLowStockItems() {
        move(item("Low", 5, null), IN, 1, "0", 0);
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
        for (int position : new int[]{2, 3}) {
            tab(position);
            click(main.findViewById(position == 2 ? R.id.fab_addin : R.id.fab_addout));
            answer(DialogInterface.BUTTON_POSITIVE);
            opened(main, AddItemActivity.class);
        }
    }
}
