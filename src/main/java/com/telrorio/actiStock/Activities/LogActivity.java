/*
 * Shows the in and out history of one product, named by the "id" intent extra, between a start and
 * an end date. It also shows the opening stock at the start date and the current stock, which is
 * all ins minus all outs. Both dates begin at today. Tapping a date opens a picker that reloads
 * the list and the opening stock, and the sort dialog reloads the list with one of four order
 * codes. The adapter is bound once to arrayListTemp, so every reload refills that same list and
 * then notifies the adapter.
 */
package com.telrorio.actiStock.Activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_log;
import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class LogActivity extends AppCompatActivity {
    private TextView mStartLog,mEndLog,mCurrentLog,mOpeningLog,mSortLog;
    private RecyclerView mShowInRecycle;
    int id;
    DatabaseHelper dbHelper = new DatabaseHelper(this);
    ArrayList<InOut> arrayList = new ArrayList<>();
    ArrayList<InOut> arrayListTemp = new ArrayList<>();
    Recycle_show_log mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * before holds the picked start date and after holds the picked end date. Both stay null until
     * picked in this screen, and the range check runs only when both are set.
     */
    Date after,before;
    final SimpleDateFormat sdfUser = new SimpleDateFormat("dd MMM yyyy");
    final SimpleDateFormat sdfDb = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * These codes are the in and out kinds for getInOutStock. datePicker also uses them as tags
     * for start and end.
     */
    int IN = 1, OUT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mShowInRecycle= findViewById(R.id.recycle_show_log);
        mStartLog = findViewById(R.id.log_start);
        mEndLog = findViewById(R.id.log_end);
        mSortLog = findViewById(R.id.log_sort);
        mOpeningLog = findViewById(R.id.log_opening);
        mCurrentLog = findViewById(R.id.log_current);

        // Both labels start at today, so the first load covers a single day.
        Date date = new Date();
        mStartLog.setText(sdfUser.format(date));
        mEndLog.setText(sdfUser.format(date));

        mStartLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(IN);
            }
        });

        mEndLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(OUT);
            }
        });

        mSortLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSort();
            }
        });

        // Without the extra the id is 0.
        id = getIntent().getIntExtra("id", 0);
        // The dates are passed in the "dd MMM yyyy" form shown on screen. The last argument is the
        // order code: 0 here and after a date change, 1 to 4 from the sort dialog.
        arrayList = dbHelper.getInoutLog(id, mStartLog.getText().toString(), mEndLog.getText().toString(),0);
        arrayListTemp = dbHelper.getInoutLog(id, mStartLog.getText().toString(), mEndLog.getText().toString(),0);
        mOpeningLog.setText(""+dbHelper.getOpeningStock(id, mStartLog.getText().toString()));
        // For example, 20 units in and 17 out show 3; this ignores the chosen dates.
        long current = dbHelper.getInOutStock(IN, id) - dbHelper.getInOutStock(OUT, id);
        mCurrentLog.setText(""+current);

        mShowInRecycle.setHasFixedSize(true);
        // With reverse layout and stack from end, the list starts at the bottom of the view, so
        // item 0 appears at the bottom.
        mLayoutManager = new LinearLayoutManager(LogActivity.this);
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(true);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(true);
        mShowInRecycle.setLayoutManager(mLayoutManager);
        mAdapter = new Recycle_show_log(LogActivity.this, arrayListTemp);
        mShowInRecycle.setAdapter(mAdapter);
    }

    private void selectSort() {
        final CharSequence[] items = {"Qty Low to High", "Qty High to Low", "Date Low to High", "Date High to Low"};
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(LogActivity.this);
        alt_bld.setTitle("Sort By");

        alt_bld.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Which query runs depends on the label text, so renaming an entry in items would
                // stop that choice from reloading.
                if (items[which].equals("Qty Low to High")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutLog(id, mStartLog.getText().toString(), mEndLog.getText().toString(),1));
                } else if (items[which].equals("Qty High to Low")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutLog(id, mStartLog.getText().toString(), mEndLog.getText().toString(),2));
                } else if (items[which].equals("Date Low to High")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutLog(id, mStartLog.getText().toString(), mEndLog.getText().toString(),3));
                } else if (items[which].equals("Date High to Low")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutLog(id, mStartLog.getText().toString(), mEndLog.getText().toString(),4));
                }
                // Needed because the adapter keeps the same list instance that was just refilled.
                // The list is drawn bottom up, so it is reversed to read in the chosen order.
                Collections.reverse(arrayListTemp);
                mAdapter.notifyDataSetChanged();
            }
        });
        AlertDialog alert = alt_bld.create();
        alert.show();
    }

    /**
     * An IN type sets the start date and any other value sets the end date.
     */
    public void datePicker(final int type) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                // Cleared first so both dates fall at midnight and one day is a valid range.
                c.clear();
                c.set(year, monthOfYear, dayOfMonth);
                // The picker's month is zero-based, like Calendar's, so it can be passed through
                // unchanged.
                if(type == IN){
                    mStartLog.setText(sdfUser.format(c.getTime()));
                    before = c.getTime();
                }
                else{
                   mEndLog.setText(sdfUser.format(c.getTime()));
                    after = c.getTime();
                }
                // The list reloads with the new range before the check below, with the default
                // order code 0, so an earlier sort choice is lost.
                arrayListTemp.clear();
                arrayListTemp.addAll(dbHelper.getInoutLog(id, mStartLog.getText().toString(), mEndLog.getText().toString(), 0));
                // Opening stock follows the start date shown, as the list does.
                mOpeningLog.setText(""+dbHelper.getOpeningStock(id, mStartLog.getText().toString()));
                if (before != null && after != null) {
                    // If start is 10 Mar and end is 5 Mar, start is after end. The user is warned,
                    // the end label is blanked and both dates are forgotten, so the next check
                    // needs two new picks.
                    if (before.after(after)) {
                        Toast.makeText(LogActivity.this, "Enter Valid date", Toast.LENGTH_LONG).show();
                        mEndLog.setText(" ");
                        after = null;
                        before = null;
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    else {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                mAdapter.notifyDataSetChanged();
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // The calendar still holds the current time here because the callback has not run yet, so
        // future dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
