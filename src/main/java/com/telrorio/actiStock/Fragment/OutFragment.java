/*
 * Lists the stock-out records from DatabaseHelper.getInout(OUT). The user can search them by
 * product name, sort them, limit them to a quick period or a custom date range, add one through
 * OutActivity or edit one through EditOutActivity. arrayList keeps the full set, and arrayListTemp
 * is the list handed to the adapter. Every search, sort or filter clears and refills arrayListTemp
 * in place and then calls notifyDataSetChanged, so the adapter keeps the same list. onCreateView
 * must build the adapter through setAdapter before it attaches the item-click listener, and add or
 * edit results return through onActivityResult.
 */
package com.telrorio.actiStock.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.telrorio.actiStock.Activities.AddItemActivity;
import com.telrorio.actiStock.Activities.EditOutActivity;
import com.telrorio.actiStock.Activities.OutActivity;
import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_out;
import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class OutFragment extends Fragment implements  View.OnClickListener
{

    Context mContext;
    private FloatingActionButton mAddoutFab;
    private RecyclerView mShowOutRecycle;
    private CardView mOutCustom;
    private EditText mOutSearch;
    private TextView mOutSort, mOutFilter, mOutStart, mOutEnd;
    Recycle_show_out mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Full OUT list, filled in onCreateView and again after a record is added or edited. Search
     * always filters from this list, not from the current filtered view.
     */
    ArrayList<InOut> arrayList = new ArrayList<>();
    /**
     * The list the adapter shows. Every change to it is made in place so Recycle_show_out keeps
     * seeing the same instance, and click positions index into it.
     */
    ArrayList<InOut> arrayListTemp = new ArrayList<>();
    /**
     * Record type codes passed to the DatabaseHelper queries. Only OUT is used here, so every
     * query in this fragment asks for stock-out rows.
     */
    int IN = 1, OUT = 2;
    DatabaseHelper dbHelper;
    /**
     * Formats the dates written into the start and end labels. Those label strings are passed
     * unchanged to getInoutFilter as the range bounds.
     */
    final SimpleDateFormat sdfUser = new SimpleDateFormat("dd MMM yyyy");
    final SimpleDateFormat sdfDb = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Start of the custom range, compared with the chosen end date. It begins as the current
     * moment and is set to null after a range is accepted.
     */
    Date before = new Date();
    /**
     * Static, so it is shared by every OutFragment instance. onCreateView sets it from whether the
     * full list is empty, and onActivityResult reads it to choose between rebuilding the view and
     * reloading the lists.
     */
    static boolean noRecord;
    SharedPreferences pref;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_out, container, false);
        dbHelper = new DatabaseHelper(getActivity());
        mContext = getActivity();
        pref = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);

        mShowOutRecycle = view.findViewById(R.id.recycle_show_out);
        mAddoutFab = view.findViewById(R.id.fab_addout);
        mOutSearch = view.findViewById(R.id.search_out);
        mOutSort = view.findViewById(R.id.sort_out);
        mOutFilter = view.findViewById(R.id.filter_out);
        mOutStart = view.findViewById(R.id.start_out);
        mOutEnd = view.findViewById(R.id.end_out);
        mOutCustom = view.findViewById(R.id.custom_out);

        // Removes the out_stock_price entry from the pref file. ReportFragment reads that key with
        // a default of 0, so its out total shows 0 after this runs. commit writes synchronously
        // before the list is loaded.
        pref.edit().remove("out_stock_price").commit();
        arrayList.addAll(dbHelper.getInout(OUT));
        arrayListTemp.addAll(arrayList);

        // With no records, the message layout replaces the data layout, and noRecord makes
        // onActivityResult rebuild the whole view once a record is added.
        if(arrayList.size() == 0 ){
            view.findViewById(R.id.llData_out).setVisibility(View.GONE);
            view.findViewById(R.id.llMsg_out).setVisibility(View.VISIBLE);
            noRecord=true;
        }else{
            view.findViewById(R.id.llData_out).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llMsg_out).setVisibility(View.GONE);
            noRecord=false;
        }

        mOutSearch.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            // Runs on every keystroke. The text is lowercased here and searchWord lowercases each
            // product name, so matching ignores case.
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String text = s.toString().toLowerCase();
                searchWord(text);
            }
        });

        mShowOutRecycle.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(true);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(true);
        mShowOutRecycle.setLayoutManager(mLayoutManager);
        setAdapter();

        mAddoutFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DatabaseHelper dbHelper = new DatabaseHelper(getContext());
                ArrayList<Item> arrayList = dbHelper.getItems();
                String[] name = new String[arrayList.size()];
                // set array content
                for (int i=0; i<arrayList.size(); i++){
                    name[i] = arrayList.get(i).getId()+"-"+arrayList.get(i).getName();
                }

                // With no products, offer to add a product instead of opening OutActivity.
                if (arrayList.size() == 0)
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialogBuilder.setMessage("No Product Found.You want to add ");
                    alertDialogBuilder.setPositiveButton("yes",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent i = new Intent(getContext(), AddItemActivity.class);
                                    startActivity(i);
                                }
                            });
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else
                {
                    Intent intent = new Intent(getActivity(), OutActivity.class);
                    // Request code 3. onActivityResult never checks the request code, so this
                    // result and the edit result from request 13 are handled the same way.
                    startActivityForResult(intent, 3);
                }
            }
        });

        mOutSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectSort();
            }
        });

        mOutStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                datePicker(1);
            }
        });

        mOutEnd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                datePicker(2);
            }
        });

        mOutFilter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectFilter();
            }
        });

        mAdapter.setOnItemClickListener(new Recycle_show_out.SetOnItemClickListner()
        {

            @Override
            public void onItemClick(int position)
            {

                try
                {
                    // The position indexes arrayListTemp, the list as currently searched, sorted
                    // or filtered, not the full arrayList. Any exception, such as an out-of-range
                    // position, is only logged and no screen opens.
                    InOut inOut = arrayListTemp.get(position);
                    Intent i = new Intent(getActivity(), EditOutActivity.class);
                    i.putExtra("in_id", inOut.getId());
                    i.putExtra("in_qty", inOut.getQty());
                    i.putExtra("in_note", inOut.getNote());
                    i.putExtra("in_refid", inOut.getRefid());
                    i.putExtra("in_purchaseprice", inOut.getSalePrice());
                    startActivityForResult(i, 13);
                }
                catch (Exception e)
                {
                    Log.v("outfragment", "-" + e.getMessage());
                }

            }
        });

        return view;
    }

    public void setAdapter()
    {
        mAdapter = new Recycle_show_out(getActivity(), arrayListTemp);
        mShowOutRecycle.setAdapter(mAdapter);
    }

    /**
     * Opens a date dialog preset to today. pickerType 1 sets the range start; any other value sets
     * the end and at once queries getInoutFilter with mode 4 and both label texts. Because
     * choosing the end is what refreshes the list, the start has to be chosen first for the query
     * to use it.
     */
    public void datePicker(final int pickerType)
    {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int yr, int mt, int dy)
            {

                // Cleared first so both dates of a range fall at midnight and one day is a valid
                // range.
                c.clear();
                c.set(yr, mt, dy);
                if (pickerType == 1)
                {
                    mOutStart.setText(sdfUser.format(c.getTime()));
                    before = c.getTime();
                }
                else
                {
                    mOutEnd.setText(sdfUser.format(c.getTime()));
                    arrayListTemp.clear();
                    // The query runs before the range check, so an end date earlier than the start
                    // still replaces the list with whatever the database returns for those bounds.
                    arrayListTemp.addAll(dbHelper.getInoutFilter(OUT, 4, mOutStart.getText().toString(), mOutEnd.getText().toString()));
                    // Example: a start two days after the chosen end makes before.after(current)
                    // true, so the toast shows and the card hides. A start on or before the end
                    // shows the card.
                    Date current = c.getTime();
                    // A start date later than the end hides the range card and shows the empty
                    // result.
                    if (before != null && before.after(current))
                    {
                        Toast.makeText(getContext(), "Enter Valid date", Toast.LENGTH_LONG).show();
                        mOutCustom.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        mAdapter.notifyDataSetChanged();
                        // Once a range is accepted the start is forgotten, so a later end pick
                        // made without a new start skips the comparison.
                        before = null;
                        mOutCustom.setVisibility(View.VISIBLE);
                    }

                }
            }
        }, year, month, day);
        dialog.show();
        // The calendar still holds the current time here, because the listener only changes it
        // after a date is chosen, so no future date can be picked.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
    }

    /**
     * Tapping the filter label while the custom range card is shown only hides the card and leaves
     * the list as it is. Otherwise the quick filter choices are offered.
     */
    private void selectFilter()
    {
        if (mOutCustom.getVisibility() == View.VISIBLE)
        {
            mOutCustom.setVisibility(View.GONE);
        }
        else
        {
            final CharSequence[] items = {"Today", "Last 7 Days", "This Month", "Custom"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Quick Filter!");
            builder.setItems(items, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int item)
                {
                    // Today, Last 7 Days and This Month map to getInoutFilter modes 1, 2 and 3,
                    // each with null bounds.
                    if (items[item].equals("Today"))
                    {
                        arrayListTemp.clear();
                        arrayListTemp.addAll(dbHelper.getInoutFilter(OUT, 1, null, null));
                    }
                    else if (items[item].equals("Last 7 Days"))
                    {
                        arrayListTemp.clear();
                        arrayListTemp.addAll(dbHelper.getInoutFilter(OUT, 2, null, null));
                    }
                    else if (items[item].equals("This Month"))
                    {
                        arrayListTemp.clear();
                        arrayListTemp.addAll(dbHelper.getInoutFilter(OUT, 3, null, null));
                    }
                    else if (items[item].equals("Custom"))
                    {
                        // Custom acts only while the card is hidden. The end dialog is shown first
                        // and the start dialog second, so the start dialog sits on top and is
                        // answered first, which matters because choosing the end runs the query.
                        if (mOutCustom.getVisibility() == View.GONE)
                        {
                            mOutCustom.setVisibility(View.VISIBLE);
                            datePicker(2);
                            datePicker(1);
                        }
                    }

                    // Runs for every choice, including Custom, where the list has not changed yet.
                    mAdapter.notifyDataSetChanged();
                }
            });
            builder.show();
        }
    }

    /**
     * Filters from the full arrayList rather than the current view, so each keystroke starts again
     * from all records and drops any sort or date filter. Each record costs one getItemsByIdItem
     * lookup by its refid. Example: the text ab keeps a record whose product is Table and drops
     * one whose product is Chair.
     */
    public void searchWord(String s)
    {
        if (s.length() > 0)
        {
            arrayListTemp.clear();
            for (InOut inOut : arrayList)
            {
                Item item = dbHelper.getItemsByIdItem(inOut.getRefid());
                if (item.getName().toLowerCase().contains(s))
                {
                    arrayListTemp.add(inOut);
                }
            }
        }
        else
        {
            // keep the list instance shared with the adapter
            arrayListTemp.clear();
            arrayListTemp.addAll(arrayList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything; any other result leaves the list untouched.
        if (resultCode == Activity.RESULT_OK)
        {
            // noRecord true means the message layout is showing, so detach and attach run
            // onCreateView again to fill the lists and switch to the data layout.
            if (noRecord)
            {
                //refresh Fragment
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.detach(OutFragment.this).attach(OutFragment.this).commit();
            }
            else
            {
                // The full list is reloaded too, so a later search sees the new records. The
                // adapter is kept, with its item-click listener.
                arrayList.clear();
                arrayList.addAll(dbHelper.getInout(OUT));
                arrayListTemp.clear();
                arrayListTemp.addAll(arrayList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Name sorts reorder the current arrayListTemp in memory and keep any search or filter.
     * Quantity sorts replace it with getInoutSort modes 3 and 4, which drops them. Example: Name A
     * to Z orders Apple, Pear; the reverse gives Pear, Apple, and the reversed layout draws Apple
     * at the top.
     */
    private void selectSort()
    {
        final CharSequence[] items = {"Name A to Z", "Name Z to A", "Qty Low to High", "Qty High to Low"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sort By");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                if (items[item].equals("Name A to Z"))
                {
                    Collections.sort(arrayListTemp, new Comparator<InOut>()
                    {
                        public int compare(InOut o1, InOut o2)
                        {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });
                }
                else if (items[item].equals("Name Z to A"))
                {
                    Collections.sort(arrayListTemp, new Comparator<InOut>()
                    {
                        public int compare(InOut o1, InOut o2)
                        {
                            return o2.getName().compareToIgnoreCase(o1.getName());
                        }
                    });
                }
                else if (items[item].equals("Qty Low to High"))
                {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutSort(OUT, 3));
                }
                else if (items[item].equals("Qty High to Low"))
                {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutSort(OUT,4));
                }
                // The list is drawn bottom up, so it is reversed to read in the chosen order.
                Collections.reverse(arrayListTemp);
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v)
    {
    }
}
