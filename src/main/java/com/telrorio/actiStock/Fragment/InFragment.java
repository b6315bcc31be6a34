/*
 * Shows stock-in records (type 1) in a list and lets the user search, filter by date, sort, add
 * and edit them. arrayList keeps the records as loaded, while arrayListTemp is the list the
 * Recycle_show_in adapter holds. Search, filter and sort clear and refill arrayListTemp in place,
 * then call notifyDataSetChanged. Adding goes through InActivity and editing through
 * EditInActivity, and a RESULT_OK from either one reloads the lists or rebuilds the fragment's
 * view.
 */
package com.telrorio.actiStock.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.telrorio.actiStock.Activities.EditInActivity;
import com.telrorio.actiStock.Activities.AddItemActivity;
import com.telrorio.actiStock.Activities.InActivity;
import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_in;
import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class InFragment extends Fragment implements View.OnClickListener {
    private RecyclerView.LayoutManager mLayoutManager;
    private FloatingActionButton mAddinFab;
    private TextView mInSort,mInStart,mInEnd,mInFilter;
    private EditText mInSearch;
    private CardView mInCustom;
    /**
     * This field is static, so every instance shares it. onCreateView sets it from whether any IN
     * record exists, and onActivityResult reads it to choose between rebuilding the view and
     * reloading the lists.
     */
    static boolean noRecord;
    Recycle_show_in mAdapter;
    RecyclerView mShowInRecycle;
    Context mContext;
    DatabaseHelper dbHelper;
    SharedPreferences pref;
    /**
     * arrayList is the full set loaded from the database and is the source for search;
     * arrayListTemp is what the adapter shows, and tap positions index into it.
     */
    ArrayList<InOut> arrayList=new ArrayList<>(), arrayListTemp=new ArrayList<>();
    /**
     * Record-type codes passed to DatabaseHelper; this screen uses only IN.
     */
    int IN =1,OUT=2;
    /**
     * Formats picked dates for the start and end labels; the text of those labels is then passed
     * to getInoutFilter as the range.
     */
    final SimpleDateFormat sdfUser = new SimpleDateFormat("dd MMM yyyy");
    final SimpleDateFormat sdfDb = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Start of the custom range, set by datePicker(1) and compared against the end in
     * datePicker(2); until a start is picked, it holds the time the fragment was created.
     */
    Date before = new Date();
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_in,container,false);
        mContext=getActivity();
        dbHelper=new DatabaseHelper(getActivity());
        pref=getActivity().getSharedPreferences("pref",Context.MODE_PRIVATE);

        mShowInRecycle=view.findViewById(R.id.recycle_show_in);
        mAddinFab=view.findViewById(R.id.fab_addin);

        mInSearch=view.findViewById(R.id.search_in);
        mInSort=view.findViewById(R.id.sort_in);
        mInFilter=view.findViewById(R.id.filter_in);
        mInStart=view.findViewById(R.id.start_in);
        mInEnd=view.findViewById(R.id.end_in);
        mInCustom=view.findViewById(R.id.custom_in);


        pref.edit().remove("in_stock_price").commit();


        arrayList.addAll(dbHelper.getInout(IN));
        // The shown list starts as a copy of the full list, so the first display has every IN
        // record.
        arrayListTemp.addAll(arrayList);
        if(arrayList.size()==0){
            view.findViewById(R.id.llData_in).setVisibility(View.GONE);
            view.findViewById(R.id.llMsg_in).setVisibility(View.VISIBLE);
            // With no data, the message layout is shown instead of the list and noRecord is set.
            noRecord=true;
        }else{
            view.findViewById(R.id.llData_in).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llMsg_in).setVisibility(View.GONE);
            noRecord=false;
        }



        mInSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search text is lower-cased here, and searchWord lower-cases the item names
                // too, so matching ignores case.
                String searchTextItem = s.toString().toLowerCase();
                searchWord(searchTextItem);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }



        });
        mShowInRecycle.setHasFixedSize(true);
        // Reverse layout with stack-from-end shows the list in the opposite of its stored order,
        // with the last element at the top.
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(true);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(true);
        mShowInRecycle.setLayoutManager(mLayoutManager);

        // This must run before the item click listener is set below, because that call uses
        // mAdapter.
        setAdapter();

        //event listener
        mInSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSort();
            }
        });
        mInFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFilter();
            }
        });
        mInStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(1);
            }
        });
        mInEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(2);
            }
        });


        mAddinFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Item> itemArr=new DatabaseHelper(getContext()).getItems();
                String items[]=new String[itemArr.size()];
                for(int i=0;i<itemArr.size();i++){
                    items[i]=itemArr.get(i).getId()+"-"+itemArr.get(i).getName();
                }
                // With no products, the user is offered AddItemActivity instead of InActivity.
                if(itemArr.size()==0){
                        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getContext());
                        alertDialog.setMessage("No Product Found."+"You want to add ");
                        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    Intent intent=new Intent(getContext(),AddItemActivity.class);
                                    startActivity(intent);
                            }
                        });
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog ad=alertDialog.create();
                        ad.show();
                }else{
                        Intent i = new Intent(getActivity(), InActivity.class);
                        // onActivityResult does not check this request code; it acts on any
                        // RESULT_OK.
                        startActivityForResult(i, 2);
                }

            }
        });

        mAdapter.setOnItemClickListener(new Recycle_show_in.SetOnItemClickListner() {
            @Override
            public void onItemClick(int position) {
                // The position indexes arrayListTemp, the list the adapter holds, so the tapped
                // row maps to the right record after any search, filter or sort.
                InOut inOut=arrayListTemp.get(position);
                Intent intent=new Intent(getActivity(),EditInActivity.class);
                intent.putExtra("in_id",inOut.getId());
                intent.putExtra("in_qty",inOut.getQty());
                intent.putExtra("in_note",inOut.getNote());
                intent.putExtra("in_refid",inOut.getRefid());
                intent.putExtra("in_purchaseprice",inOut.getSalePrice());
                // Request 12 is handled the same way as request 2 in onActivityResult.
                startActivityForResult(intent,12);
            }
        });

        return view;
    }

    /**
     * Builds a new Recycle_show_in over arrayListTemp and attaches it to the RecyclerView,
     * replacing any earlier adapter.
     */
    public void setAdapter(){
        mAdapter = new Recycle_show_in(getActivity(), arrayListTemp);
        mShowInRecycle.setAdapter(mAdapter);
    }

    /**
     * A second tap on the filter label while the custom-range card is open only hides the card, so
     * the label toggles it. Today, Last 7 Days and This Month map to getInoutFilter modes 1, 2 and
     * 3 and replace the shown list. Custom opens the card and asks for dates, which are then
     * queried with mode 4.
     */
    @SuppressLint("WrongConstant")
    private void selectFilter() {
        if(mInCustom.getVisibility()==View.VISIBLE){
            mInCustom.setVisibility(View.GONE);
            return;
        }
        final CharSequence[] items = {"Today", "Last 7 Days", "This Month","Custom"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Quick Filter!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (items[which].equals("Today")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutFilter(IN,1,null,null));
                } else if (items[which].equals("Last 7 Days")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutFilter(IN,2,null,null));
                }else if (items[which].equals("This Month")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll( dbHelper.getInoutFilter(IN,3,null,null));
                }else if (items[which].equals("Custom")) {
                    if(mInCustom.getVisibility()==View.GONE){
                        mInCustom.setVisibility(View.VISIBLE);
                        // The end picker is shown first and the start picker second, so the start
                        // dialog sits on top and is answered first; this sets before ahead of the
                        // end check.
                        datePicker(2);
                        datePicker(1);
                    }
                }

                // This runs for every choice, including Custom, where the list stays unchanged
                // until the end date is picked.
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }

    /**
     * i is 1 for the start date and any other value for the end date. Only picking the end date
     * runs the query, so a custom range takes effect once the end label is set.
     */
    public void datePicker(final int i) {

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Cleared first so both dates of a range fall at midnight and one day is a valid
                // range.
                calendar.clear();
                calendar.set(year,monthOfYear,dayOfMonth);

                if(i==1) {
                    mInStart.setText(sdfUser.format(calendar.getTime()));
                    before=calendar.getTime();
                }else  {
                   mInEnd.setText(sdfUser.format(calendar.getTime()));
                   arrayListTemp.clear();
                   // The query uses the two label strings, not the Date objects, and it replaces
                   // the shown list before the range is checked.
                   arrayListTemp.addAll(dbHelper.getInoutFilter(IN,4,mInStart.getText().toString(),mInEnd.getText().toString()));
                    Date after = calendar.getTime();

                    // If the start is after the end, the card is hidden and the method returns
                    // after showing the empty result.
                    if (before.after(after)){
                        Toast.makeText(getContext(),"Enter Valid date", Toast.LENGTH_LONG).show();
                        mInCustom.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }

                   mAdapter.notifyDataSetChanged();
                    mInCustom.setVisibility(View.VISIBLE);
                }
            }
        }, year, month, day);

        datePickerDialog.show();
        // calendar still holds the current time here, because only the callback clears it, so no
        // date after today can be picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }
    /**
     * The name sorts reorder the list as it is currently shown, so any search or filter is kept.
     * The quantity sorts reload all IN records from getInoutSort modes 3 and 4, which drops any
     * search or filter.
     */
    private void selectSort() {
        final CharSequence[] items = {"Name A to Z", "Name Z to A", "Qty Low to High", "Qty High to Low"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sort By");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals("Name A to Z")) {
                    Collections.sort(arrayListTemp, new Comparator<InOut>() {
                        public int compare(InOut v1, InOut v2) {
                            // The comparison ignores case, so for example apple sorts before
                            // Banana.
                            return v1.getName().compareToIgnoreCase(v2.getName());
                        }
                    });
                } else if (items[which].equals("Name Z to A")) {
                    Collections.sort(arrayListTemp, new Comparator<InOut>() {
                        public int compare(InOut v1, InOut v2) {
                            return v2.getName().compareToIgnoreCase(v1.getName());
                        }
                    });
                } else if (items[which].equals("Qty Low to High")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutSort(IN,3));
                } else if (items[which].equals("Qty High to Low")) {
                    arrayListTemp.clear();
                    arrayListTemp.addAll(dbHelper.getInoutSort(IN,4));
                }

                // The list is drawn bottom up, so it is reversed to read in the chosen order.
                Collections.reverse(arrayListTemp);
                // For example, A to Z gives [A, B, C], which is reversed to [C, B, A]; the reverse
                // layout then shows A at the top.
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }
    /**
     * Keeps the records whose product name contains s, looking the name up by refid for each
     * record, which means one database lookup per record on every keystroke. The search always
     * starts from arrayList, so it ignores any filter or sort applied to the shown list.
     */
    public void searchWord(String s){
        if(s.length()>0)
        {
            arrayListTemp.clear();

            for (InOut inOut : arrayList) {
                Item item=dbHelper.getItemsByIdItem(inOut.getRefid());

                if (item.getName().toLowerCase().contains(s)) {
                    arrayListTemp.add(inOut);
                }
            }
        }else{
            // Refill the list in place so the adapter keeps seeing it
            arrayListTemp.clear();
            arrayListTemp.addAll(arrayList);
        }

        mAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View view) {  }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){

            if(noRecord){
                // Detaching and re-attaching the fragment rebuilds its view, so onCreateView runs
                // again and chooses between the message layout and the list layout.
                getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }else{
                // The full list is reloaded too, so a later search sees the new records.
                arrayList.clear();
                arrayList.addAll(dbHelper.getInout(IN));
                arrayListTemp.clear();
                arrayListTemp.addAll(arrayList);
                setAdapter();
            }

        }
    }


}
