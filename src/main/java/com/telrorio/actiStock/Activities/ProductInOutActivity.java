/*
 * Lists every item with its stock. The user can narrow the list by name search, reorder it, or
 * replace it with items filtered between a chosen start and end date. The RecyclerView shows
 * arrayListTemp, a working copy of arrayList, which holds the items loaded once in onCreate.
 * Search filters arrayList into arrayListTemp, sorting reorders it in place or reloads it sorted
 * from the database, and the date pickers reload it through getItemFilter. The view draws the list
 * in reverse layout, which the sort code takes into account. A RESULT_OK from another screen
 * reloads the list when items existed at start.
 */
package com.telrorio.actiStock.Activities;

import android.app.DatePickerDialog;
import android.app.FragmentTransaction;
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
import com.telrorio.actiStock.Adapters.Recycle_show_ProductInOut;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ProductInOutActivity extends AppCompatActivity {

    private CardView mReportCustom;
    private AdView mAdView;
    private TextView mReportSort, mReportStart, mReportEnd;
    private EditText mReportSearch;
    Context mContext;
    DatabaseHelper dbHelper;
    RecyclerView ruView;
    private RecyclerView.LayoutManager mLayoutManager;
    Recycle_show_ProductInOut mAdapter;
    /**
     * This is static and set once in onCreate from whether any item existed. onActivityResult
     * reads it to choose between reloading the list and committing an empty fragment transaction.
     */
    static boolean noRecord;
    /**
     * The format is day, short month name and four-digit year. The same label text is later passed
     * to getItemFilter, so the database filter receives dates in this form.
     */
    final SimpleDateFormat sdfUser = new SimpleDateFormat("dd MMM yyyy");
    ArrayList<Item> arrayList = new ArrayList<>();
    ArrayList<Item> arrayListTemp = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_in_out);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = this;

        dbHelper = new DatabaseHelper(this);

        mReportSearch = findViewById(R.id.search_report);
        mReportSort = findViewById(R.id.sort_report);
        mReportStart = findViewById(R.id.start_report);
        mReportEnd = findViewById(R.id.end_report);
        mReportCustom = findViewById(R.id.custom_report);
        ruView = findViewById(R.id.recycle_report_show);

        arrayList.addAll(dbHelper.getItems());
        arrayListTemp.addAll(arrayList);

        mReportSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().toLowerCase();
                searchWord(text);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The panels are chosen once from the initial load. Later searches, sorts or filters that
        // empty the list do not switch them.
        if (arrayList.size() == 0) {
            findViewById(R.id.llData_report).setVisibility(View.GONE);
            findViewById(R.id.llMsg_report).setVisibility(View.VISIBLE);
            noRecord = true;
        } else {
            findViewById(R.id.llData_report).setVisibility(View.VISIBLE);
            findViewById(R.id.llMsg_report).setVisibility(View.GONE);
            noRecord = false;
        }
        ruView.setHasFixedSize(true);
        ruView.setNestedScrollingEnabled(false);
        // With reverse layout, index 0 is drawn at the bottom and the last entry at the top.
        // Stacking from end keeps the rows aligned to that end.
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




        mAdapter.setOnItemClickListener(new Recycle_show_ProductInOut.MyClickListener() {
            @Override
            public void onItemClick(int pos) {
            }
        });


    }

    /**
     * A fresh adapter is needed whenever arrayListTemp becomes a new list object, as searchWord
     * does for an empty query; an old adapter would keep showing the previous list.
     */
    public void setAdapter() {

        mAdapter = new Recycle_show_ProductInOut(this, arrayListTemp);
        ruView.setAdapter(mAdapter);


    }

    /**
     * A type of 1 sets the start date. Any other value sets the end date and reloads the list for
     * the range.
     */
    public void datePicker(final int type) {
        final Calendar c = Calendar.getInstance();

        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The callback reuses c, so the picked date replaces the current time held
                        // in it.
                        c.set(year, monthOfYear, dayOfMonth);
                        if (type == 1) {
                            mReportStart.setText(sdfUser.format(c.getTime()));
                            // The start date is kept in before for the range check done when the
                            // end date is picked. It is never cleared, so an earlier start pick
                            // still counts.
                            before = c.getTime();

                        } else {
                            mReportEnd.setText(sdfUser.format(c.getTime()));
                            arrayListTemp.clear();


                            // Filter type 4 receives both labels exactly as shown, in the sdfUser
                            // form.
                            arrayListTemp.addAll(dbHelper.getItemFilter(4, mReportStart.getText().toString(), mReportEnd.getText().toString()));


                            Date date = c.getTime();
                            // When the start is after the end, a toast is shown and the custom
                            // card is hidden, while the list refilled above is still redrawn.
                            // Equal dates pass, because after is strict.
                            if (before != null && before.after(date)) {
                                Toast.makeText(ProductInOutActivity.this, "Enter Valid date", Toast.LENGTH_LONG).show();
                                mReportCustom.setVisibility(View.GONE);
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                            mAdapter.notifyDataSetChanged();
                            mReportCustom.setVisibility(View.VISIBLE);
                        }


                    }
                }, mYear, mMonth, mDay);

        if (type == 1) {
            datePickerDialog.setTitle("Start Date");
        } else {
            datePickerDialog.setTitle("End Date");
        }


        datePickerDialog.show();
        // This runs after show while c still holds the current time, so no day after today can be
        // picked.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
    }


    /**
     * Holds the last picked start date. It is null until a start is picked, and in that case the
     * range check is skipped.
     */
    Date before;

    private void selectSort() {
        final CharSequence[] items = {
                "Name A to Z", "Name Z to A", "Qty Low to High", "Qty High to Low"

        };


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sort By");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The two name orders come fresh from the database through getItemsSort, replacing
                // any search or date filter. The quantity orders sort the current list in place
                // and keep that filter.
                if (items[item].equals("Name A to Z")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getItemsSort(1));
                } else if (items[item].equals("Name Z to A")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getItemsSort(2));

                } else if (items[item].equals("Qty Low to High")) {
                    Collections.sort(arrayListTemp, new Comparator<Item>() {
                        @Override
                        public int compare(Item o1, Item o2) {
                            // Collections.sort is stable, so equal items keep their order.
                            return Double.compare(o1.getStock(), o2.getStock());
                        }
                    });

                } else if (items[item].equals("Qty High to Low")) {
                    Collections.sort(arrayListTemp, new Comparator<Item>() {
                        @Override
                        public int compare(Item o1, Item o2) {
                            // The arguments are swapped to sort stock in descending order. For
                            // example, stocks 2, 9 and 5 become 9, 5, 2 here, 2, 5, 9 after the
                            // reverse below, and then show 9 at the top in the reversed layout.
                            return Double.compare(o2.getStock(), o1.getStock());
                        }
                    });


                }
                // The list is drawn bottom up, so it is reversed to read in the chosen order.
                Collections.reverse(arrayListTemp);
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.show();

    }

    public void searchWord(String query) {
        Log.v("searchWord", query);
        // A non-empty query filters arrayList, not the current list, so any sort or date filter
        // already applied is dropped. The query arrives lowercased from onTextChanged, which makes
        // the match case-insensitive.
        if (query.length() > 0) {
            arrayListTemp.clear();
            for (Item item : arrayList) {

                if (item.getName().toLowerCase().contains(query))
                    arrayListTemp.add(item);
            }

        } else {
            // An empty query replaces arrayListTemp with a shallow copy of arrayList, a new list
            // object, which is why setAdapter runs next.
            arrayListTemp = (ArrayList<Item>) arrayList.clone();
        }
        setAdapter();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This reloads all items into arrayListTemp only. arrayList, which search reads, still
        // holds the items from onCreate.
        if (resultCode == RESULT_OK) {
            if (noRecord) {
                FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                fragTransaction.commit();
            } else {
                arrayListTemp.clear();
                arrayListTemp.addAll(dbHelper.getItems());
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing here goes back to the previous screen without setting a result.
        finish();
        return true;
    }

}
