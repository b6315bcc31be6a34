/*
 * Shows the stock totals kept in the pref preferences (in, out, and out minus in) and lists the
 * rows returned by getMaxOutStock(OUT), with links to two per-product detail screens. onCreateView
 * reads and formats the totals, then fills arrayList and arrayListTemp. It hands arrayListTemp to
 * Recycle_show_report through setAdapter. The static noRecord flag set there decides whether
 * onActivityResult rebuilds the view or refills arrayListTemp in place.
 */
package com.telrorio.actiStock.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.telrorio.actiStock.Activities.ProductInOutActivity;
import com.telrorio.actiStock.Activities.ProductProfitActivity;
import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_report;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReportFragment extends Fragment
{

    Context mContext;
    TextView txtInstockProfit, txtOutstockProfit, txtInoutstockProfit;
    LinearLayout viewProductProfit, viewProductInout;
    private CardView mReportCustom;
    RecyclerView ruView;
    Recycle_show_report mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ArrayList<Item> arrayList = new ArrayList<>();
    ArrayList<Item> arrayListTemp = new ArrayList<>();
    /**
     * Record type code passed to getMaxOutStock.
     */
    int  OUT = 2;
    DatabaseHelper dbHelper;
    final SimpleDateFormat sdfUser = new SimpleDateFormat("dd MMM yyyy");
    Date before;
    /**
     * Static, so it is shared by every ReportFragment instance. onCreateView sets it from whether
     * the list is empty, and onActivityResult reads it.
     */
    static boolean noRecord;
    SharedPreferences pref;
    /**
     * instock, outstock and result hold the totals last computed in onCreateView.
     */
    double instock = 0, outstock = 0, result = 0, rate = 1;
    private AdView mAdView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view =  inflater.inflate(R.layout.fragment_report, container, false);
        mContext = getActivity();
        dbHelper = new DatabaseHelper(getActivity());
        pref = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        System.out.println("priceOfInStock " + pref.getInt("in_stock_price", 0));
        System.out.println("priceOfOutStock " + pref.getInt("out_stock_price", 0));

        txtInstockProfit = view.findViewById(R.id.txt_instock_profit);
        txtOutstockProfit = view.findViewById(R.id.txt_outstock_profit);
        txtInoutstockProfit = view.findViewById(R.id.txt_inoutstock_profit);

        // Both totals are stored as ints and read as 0 when missing. OutFragment removes
        // out_stock_price when its view is built, so the out total then reads 0 here. Each int is
        // turned into text and parsed back as a double for formatting.
        String priceOfInStock = ""+ pref.getInt("in_stock_price", 0);
        String priceOfOutStock = ""+ pref.getInt("out_stock_price", 0);
        // The pattern groups thousands and shows no decimals, so 1234567 is shown as 1,234,567.
        NumberFormat formatter = new DecimalFormat("#,###");
        double in = Double.parseDouble(priceOfInStock);
        double out = Double.parseDouble(priceOfOutStock);

        String rawTotalInPrice = formatter.format(in);
        String rawTotalOutPrice = formatter.format(out);

        txtInstockProfit.setText(rawTotalInPrice);
        txtOutstockProfit.setText(rawTotalOutPrice);

        try {


            Log.v("prices", "in  "+  priceOfInStock);
            Log.v("prices", "out "+  priceOfOutStock);

            instock = Double.parseDouble(priceOfInStock);
            outstock = Double.parseDouble(priceOfOutStock);

            // The difference is out minus in, so it can be negative: in 2000 and out 500 give
            // -1500, shown as -1,500.
            result = outstock-instock;

            Log.v("inoutprofit", ""+result);

            txtInoutstockProfit.setText(formatter.format(result));
        }  catch (Exception e){
            Log.v("inoutprofit", "error "+result);
            txtInoutstockProfit.setText(formatter.format(0.0));
        }

        viewProductProfit = view.findViewById(R.id.view_product_profit);
        viewProductInout = view.findViewById(R.id.view_product_inout);

        viewProductProfit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getActivity(), ProductProfitActivity.class);
                startActivity(i);
            }

        });

        viewProductInout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getActivity(), ProductInOutActivity.class);
                startActivity(i);
            }

        });

        mReportCustom = view.findViewById(R.id.custom_report);
        ruView = view.findViewById(R.id.recycle_report_show);

        try {
            // Cleared first, as a view made again on this instance would add the rows again.
            arrayList.clear();
            arrayListTemp.clear();
            arrayList.addAll(dbHelper.getMaxOutStock(OUT));
            arrayListTemp.addAll(arrayList);
        }catch (Exception e){
            Log.v("reportFrag","-error "+e.getMessage());
        }


        // An empty list swaps in the message layout and sets noRecord, so a later result rebuilds
        // the view instead of refilling the list.
        if(arrayList.size() == 0 ){
            view.findViewById(R.id.llData_report).setVisibility(View.GONE);
            view.findViewById(R.id.llMsg_report).setVisibility(View.VISIBLE);
            noRecord=true;
        }else{
            view.findViewById(R.id.llData_report).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llMsg_report).setVisibility(View.GONE);
            noRecord=false;
        }


        ruView.setHasFixedSize(true);
        ruView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(true);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(true);
        ruView.setLayoutManager(mLayoutManager);
        setAdapter();

        mAdapter.setOnItemClickListener(new Recycle_show_report.MyClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
            }
        });

        return view;
    }

    /**
     * Gives the adapter the arrayListTemp instance itself, which is why later refreshes clear and
     * refill that list instead of replacing it.
     */
    public void setAdapter()
    {
        mAdapter = new Recycle_show_report(getActivity(), arrayListTemp);
        ruView.setAdapter(mAdapter);
    }

    /**
     * Any RESULT_OK result is handled, whatever its request code; other results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK)
        {
            // Detach and attach re-run onCreateView on this instance, which refills the field
            // lists.
            if(noRecord)
            {
                //refresh Fragment
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.detach(ReportFragment.this).attach(ReportFragment.this).commit();
            }
            else
            {
                // Refills the list shared with the adapter in place from getMaxOutStock(), then
                // notifies the existing adapter.
                arrayListTemp.clear();
                arrayListTemp.addAll(dbHelper.getMaxOutStock(OUT));
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
