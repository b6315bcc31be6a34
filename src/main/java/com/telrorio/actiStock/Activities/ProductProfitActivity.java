/*
 * Shows every stored item in a list that the user can narrow by name search or by a start and end
 * date range, or reorder through a sort dialog. arrayList keeps the full set read from
 * DatabaseHelper in onCreate, and arrayListTemp is the working list handed to the
 * Recycle_show_ProductProfit adapter. Date picks and sorts rewrite arrayListTemp in place and
 * notify the adapter, while search may build a new list and so builds a new adapter through
 * setAdapter. The start date has to be picked before the end date, since only the end pick runs
 * the range query.
 */
package com.telrorio.actiStock.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_ProductProfit;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ProductProfitActivity extends AppCompatActivity {
    private RecyclerView.LayoutManager mLayoutManager;
    private EditText mReportSearch;
    private TextView mReportSort, mReportStart, mReportEnd;
    private CardView mReportCustom;
    private AdView mAdView;
    RecyclerView ruView;
    Recycle_show_ProductProfit mAdapter;
    DatabaseHelper dbHelper;
    /**
     * Full list read once in onCreate; searches always filter from it, so they ignore any date
     * range or name sort applied to arrayListTemp.
     */
    ArrayList<Item> arrayList = new ArrayList<>();
    /**
     * Working list shown by the adapter, which holds this same object, so in-place changes need
     * only notifyDataSetChanged, but reassigning the field needs a new adapter.
     */
    ArrayList<Item> arrayListTemp = new ArrayList<>();
    Context mContext;
    /**
     * Static, so it is shared by every instance of this activity; set in onCreate from whether the
     * database returned any item, and read in onActivityResult.
     */
    static boolean noRecord;
    /**
     * Date of the last start pick; it stays null until one is made, which skips the range check on
     * an end pick.
     */
    Date before;
    final SimpleDateFormat sdfUser = new SimpleDateFormat("dd MMM yyyy");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_profit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = ProductProfitActivity.this;
        dbHelper = new DatabaseHelper(ProductProfitActivity.this);

        mReportSearch = findViewById(R.id.search_report);
        mReportSort = findViewById(R.id.sort_report);
        mReportStart = findViewById(R.id.start_report);
        mReportEnd = findViewById(R.id.end_report);
        mReportCustom = findViewById(R.id.custom_report);

        ruView = findViewById(R.id.recycle_report_show);

        arrayList.addAll(dbHelper.getItems()); // for getting all recorad from db
        // Starts as a copy, so the full list survives filtering of the shown one.
        arrayListTemp.addAll(arrayList);

        mReportSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lowercased here and each name is lowercased in searchWord, so matching ignores
                // case; typing "Sug" finds "sugar".
                String text = s.toString().toLowerCase();
                searchWord(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });if(arrayList.size()==0){
            // With no items the data area is swapped for the message area; the listeners below are
            // still attached.
            findViewById(R.id.llData_report).setVisibility(View.GONE);
            findViewById(R.id.llMsg_report).setVisibility(View.VISIBLE);
            noRecord = true;
        }else{
            findViewById(R.id.llData_report).setVisibility(View.VISIBLE);
            findViewById(R.id.llMsg_report).setVisibility(View.GONE);
            noRecord = false;
        }


        ruView.setHasFixedSize(true);
        ruView.setNestedScrollingEnabled(false);

        // Reverse layout with stack-from-end draws position 0 at the bottom and opens scrolled to
        // it.
        mLayoutManager = new LinearLayoutManager(this);

        ((LinearLayoutManager) mLayoutManager).setReverseLayout(true);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(true);

        ruView.setLayoutManager(mLayoutManager);

        setAdapter();

        mReportSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort();
            }
        });

        mReportStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(1);
            }
        });

        mReportEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(2);
            }
        });

        mAdapter.setOnItemClickListener(new Recycle_show_ProductProfit.MyClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * Builds a fresh adapter over the current arrayListTemp object; needed whenever that field is
     * reassigned rather than changed in place.
     */
    public void setAdapter() {
        mAdapter = new Recycle_show_ProductProfit(ProductProfitActivity.this, arrayListTemp);
        ruView.setAdapter(mAdapter);
    }

    /**
     * n selects the field a pick fills: 1 for the start date, any other value for the end date.
     * Only the end pick queries getItemFilter with both fields' text, so the start field must
     * already hold the wanted date.
     */
    public void datePicker(final int n){
        // Holds now: the dialog opens on today, and the listener reuses this calendar for the
        // picked day.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day=c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog=new DatePickerDialog(ProductProfitActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the date is set; the time of day stays that of when the dialog was opened.
                c.set(year, monthOfYear, dayOfMonth);
                if (n==1){
                    mReportStart.setText(sdfUser.format(c.getTime()));
                    before = c.getTime();
                }
                else {
                    mReportEnd.setText(sdfUser.format(c.getTime()));
                    // The list is replaced before the range check. When start is after end, it
                    // holds the empty query result and the card is hidden.
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getItemFilter(4,mReportStart.getText().toString(), mReportEnd.getText().toString()));
                    Date after = c.getTime();
                    // With no start picked yet, before is null and the result is always shown.
                    if (before != null && before.after(after)) {
                        Toast.makeText(ProductProfitActivity.this, "Enter Valid date" , Toast.LENGTH_LONG).show();
                        mReportCustom.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mReportCustom.setVisibility(View.VISIBLE);
                    }
                }
            }
        },year,month,day);
        if(n==1){
            datePickerDialog.setTitle("Start Date");
        }else{
            datePickerDialog.setTitle("End Date");
        }
        datePickerDialog.show();
        // Runs before any pick, so c still holds now and no day after today can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
    }

    // shows the sort options; name sorts reload from the db, qty sorts reorder the current list
    private void selectSort() {
        final CharSequence[] items = {  "Name A to Z","Name Z to A",
                "Qty Low to High", "Qty High to Low"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ProductProfitActivity.this);
        builder.setTitle("Sort By");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Name sorts reload everything from the database, so they drop any search text or
                // date range currently applied.
                if(items[item].equals("Name A to Z"))
                {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getItemsSort(1)); // getting records from the db (Name A to Z)
                }
                else  if(items[item].equals("Name Z to A"))
                {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getItemsSort(2)); // getting records from the db (Name Z to A)
                }
                else  if(items[item].equals("Qty Low to High"))
                    Collections.sort(arrayListTemp, new Comparator<Item>() {
                        @Override
                        public int compare(Item o1, Item o2) {
                            return Double.compare(o1.getStock(), o2.getStock());
                        }

                    });

                else if(items[item].equals("Qty High to Low"))
                    Collections.sort(arrayListTemp, new Comparator<Item>() {
                        @Override
                        public int compare(Item o1, Item o2) {
                            // Arguments swapped for descending stock.
                            return Double.compare(o2.getStock(), o1.getStock());
                        }

                    });
                //notify data change
                // The list is drawn bottom up, so it is reversed to read in the chosen order.
                Collections.reverse(arrayListTemp);
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }

    /**
     * An empty word restores a clone of the full list; any other word keeps the items whose
     * lowercased name contains it. With names Apple, Grape and Plum, the word "ap" keeps Apple and
     * Grape.
     */
    public void searchWord(String word) {
        Log.v("searchWord",word);
        if (word.length() > 0) {
            arrayListTemp.clear();
            for (Item model : arrayList) {
                if (model.getName().toLowerCase().contains(word)) {
                    arrayListTemp.add(model);
                }
            }
        } else {
            // The field now points at a new list, which is why setAdapter follows instead of
            // notifyDataSetChanged.
            arrayListTemp = (ArrayList<Item>) arrayList.clone();
        }
        setAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result triggers work; otherwise the list stays as it is.
        if (resultCode == RESULT_OK) {
            if(noRecord){
                getFragmentManager().beginTransaction().commit();
            }else{
                // Reloads the full item set into the shown list in place; arrayList is not
                // refreshed, so later searches still use the items read in onCreate.
                arrayListTemp.clear();
                arrayListTemp.addAll(dbHelper.getItems());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes this screen; returning true marks the event handled.
        finish();
        return true;
    }
}
