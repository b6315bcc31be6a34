/*
 * Lists in and out records for a date range, starting with today as both start and end, and lets
 * the user change the range, search by name and sort. arrayList holds the records of the last
 * accepted range and is what search filters from, while arrayListTemp is the list the
 * Recycle_show_today adapter shows. Every date pick re-queries getInoutToday with the text of both
 * date fields, and a pair of picks is copied into arrayList only when start is not after end. Name
 * sorts reorder in memory, while qty sorts re-query the current range.
 */
package com.telrorio.actiStock.Activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_today;
import com.telrorio.actiStock.Class.AppUtils;
import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class TodayActivity extends AppCompatActivity {
    private TextView mSortToday,mTodayStart,mTodayEnd;
    private EditText mTodaySearch;
    private AdView mAdView;
    private RecyclerView mShowInRecycle;
    Recycle_show_today mAdapter;
    DatabaseHelper dbHelper = new DatabaseHelper(TodayActivity.this);
    private RecyclerView.LayoutManager mLayoutManager;
    ArrayList<InOut> arrayList = new ArrayList<>();
    ArrayList<InOut> arrayListTemp = new ArrayList<>();
    int IN = 1;
    int OUT = 2;
    int id;
    /**
     * sdfUser gives the text shown in the date fields, and that text is what every query receives.
     */
    final SimpleDateFormat sdfUser = new SimpleDateFormat("dd MMM yyyy");
    final SimpleDateFormat sdfDb = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Dates from the start and end picks; both must be non-null for the range check, and both are
     * reset after an accepted range.
     */
    Date before,after;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mShowInRecycle = findViewById(R.id.recycle_show_today);
        mSortToday = findViewById(R.id.sort_today);
        mTodaySearch = findViewById(R.id.search_today);
        mTodayStart = findViewById(R.id.start_today);
        mTodayEnd = findViewById(R.id.end_today);

        AppUtils.loadBottomAd(TodayActivity.this, findViewById(R.id.adView_item));

        // Both fields start at today, so the first query covers a single day.
        final Date todayDate = new Date();
        mTodayStart.setText(sdfUser.format(todayDate));
        mTodayEnd.setText(sdfUser.format(todayDate));

        mSortToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort();
            }
        });

        mTodayStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(1);
            }
        });

        mTodayEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(2);
            }
        });

        mTodaySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().toLowerCase();
                searchWord(text);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // arrayListTemp is made a clone, so filtering it leaves arrayList whole.
        arrayList = dbHelper.getInoutToday(5,mTodayStart.getText().toString(),mTodayEnd.getText().toString());
        arrayListTemp = (ArrayList<InOut>)arrayList.clone();

        //for create recycle view
        mShowInRecycle.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(true);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(true);
        mShowInRecycle.setLayoutManager(mLayoutManager);

        // The adapter keeps this arrayListTemp object; datePicker and selectSort change it in
        // place and only notify.
        mAdapter = new Recycle_show_today(this,arrayListTemp);
        mShowInRecycle.setAdapter(mAdapter);

    }

    /**
     * n is 1 for the start field and any other value for the end field. The pair is tracked across
     * picks: start day 10 then end day 5 shows the toast and blanks the end field but keeps before
     * and after, so a later end pick of day 12 is checked against day 10 and, being valid, is
     * copied into arrayList.
     */
    public void datePicker(final int n){
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day=c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog=new DatePickerDialog(TodayActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Cleared first so both dates fall at midnight and one day is a valid range.
                c.clear();
                c.set(year, monthOfYear, dayOfMonth);

                if (n==1){
                    mTodayStart.setText(sdfUser.format(c.getTime()));
                    before = c.getTime();
                }
                else {
                    mTodayEnd.setText(sdfUser.format(c.getTime()));
                    after = c.getTime();
                }
                // Refilled on every pick from the field text, so after one pick the list already
                // reflects the new range with the other field unchanged.
                arrayListTemp.clear();
                arrayListTemp.addAll(dbHelper.getInoutToday(8,mTodayStart.getText().toString(),mTodayEnd.getText().toString()));
                // The range is checked only once both dates have been picked. The adapter is
                // notified after every pick, as the list was refilled.
                if (before != null && after != null) {
                    if (before.after(after)) {
                        Toast.makeText(TodayActivity.this, "Enter Valid date", Toast.LENGTH_LONG).show();
                        // The list keeps the rows queried with the rejected pair, and arrayList is
                        // not updated.
                        mTodayEnd.setText(" ");
                    } else {
                        // The accepted range becomes the base for searches; clearing both dates
                        // makes the next check wait for a new pair.
                        arrayList = (ArrayList<InOut>) arrayListTemp.clone();
                        after = null;
                        before = null;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        },year,month,day);
        datePickerDialog.show();
        // Runs before any pick, so c still holds now and no later day can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
    }

    /**
     * An empty word restores a clone of arrayList, any other word keeps names containing it; since
     * the field may be reassigned, a new adapter is built over it.
     */
    public void searchWord(String word) {
        if (word.length() > 0) {
            arrayListTemp.clear();
            for (InOut model : arrayList) {
                if (model.getName().toLowerCase().contains(word)) {
                    arrayListTemp.add(model);
                }
            }
        } else {
            arrayListTemp = (ArrayList<InOut>) arrayList.clone();
        }
        mAdapter = new Recycle_show_today(TodayActivity.this, arrayListTemp);
        mShowInRecycle.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void selectSort() {
        final CharSequence[] items = {  "Name A to Z","Name Z to A",
                "Qty Low to High", "Qty High to Low"};
        AlertDialog.Builder builder = new AlertDialog.Builder(TodayActivity.this);
        builder.setTitle("Sort By");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {

                if(items[position].equals("Name A to Z"))
                {
                    // Name sorts reorder the current list, so a search filter stays;
                    // compareToIgnoreCase ignores letter case.
                    Collections.sort(arrayListTemp, new Comparator<InOut>() {
                        @Override
                        public int compare(InOut o1, InOut o2) {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });

                }
                else  if(items[position].equals("Name Z to A"))
                {
                    Collections.sort(arrayListTemp, new Comparator<InOut>() {
                        @Override
                        public int compare(InOut o1, InOut o2) {
                            return o2.getName().compareToIgnoreCase(o1.getName());
                        }
                    });

                }
                //qty
                else  if(items[position].equals("Qty Low to High"))
                {
                    // Qty sorts re-query the range in the date fields, which replaces any search
                    // result with the full range.
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutToday(6,mTodayStart.getText().toString(),mTodayEnd.getText().toString()));
                }

                else  if(items[position].equals("Qty High to Low"))
                {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutToday(7,mTodayStart.getText().toString(),mTodayEnd.getText().toString()));

                }
                //notify data change
                // The list is drawn bottom up, so it is reversed to read in the chosen order.
                Collections.reverse(arrayListTemp);
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen on Up; returning true marks it handled.
        finish();
        return true;
    }
}
