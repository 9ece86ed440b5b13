/*
 * Shows the takeaway's current discount and lets the owner remove it or create a new one. onCreate
 * wires the views and header, then loadDiscount asks the server for the discount of the stored
 * restaurant id, and successResponse fills the panel through setResponseValue. Delete goes through
 * a confirm dialog to removeDiscountFromDb, and adding opens AddNewDiscount for a result that
 * giveDiscount posts. Every request passes this activity as the DownloadResponse listener and
 * shows the progress bar, which each callback hides, and the isDiscountDeleted flag tells
 * errorResponse that the last request was a delete.
 */
package com.miterel.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miterel.Constant.Constant;
import com.miterel.listener.DownloadResponse;
import com.miterel.network.NetworkLoader;
import com.miterel.objects.Discount;
import com.miterel.util.LocalFile;

import java.util.HashMap;

import org.json.JSONObject;

public class DiscountActivity extends AppBase implements DownloadResponse
{
    private ProgressBar progressBar1;
    private TextView txt_title,txt_order_limit,txt_discount_price,txt_desc,txt_start_date,txt_end_date;
    private LinearLayout order_layout;
    private Button btn_add_discount,btn_delete_discount;
    private LocalFile localFile;
    /**
     * Set when a delete request is sent; errorResponse clears it and hides the discount panel.
     */
    private boolean isDiscountDeleted=false;
    /**
     * Last discount parsed from a server reply; null until one parses, and removeDiscountFromDb
     * reads its id.
     */
    Discount discount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        // Created before loadDiscount, which reads the restaurant id from it.
        localFile =new LocalFile(this);
        // Views must be looked up before loadDiscount shows the progress bar.
        initComponents();
        setHeader();
        loadDiscount();
    }

    private void initComponents()
    {
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_start_date=(TextView)findViewById(R.id.txt_start_date);
        txt_end_date=(TextView)findViewById(R.id.txt_end_date);
        txt_order_limit=(TextView)findViewById(R.id.txt_order_limit);
        txt_discount_price=(TextView)findViewById(R.id.txt_discount_price);
        txt_desc=(TextView)findViewById(R.id.txt_desc);
        btn_delete_discount=(Button)findViewById(R.id.btn_delete_discount);
        btn_delete_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeDiscount();
            }
        });
        btn_add_discount=(Button)findViewById(R.id.btn_add_discount);
        btn_add_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(DiscountActivity.this,AddNewDiscount.class);
                // Request code 200 is the one onActivityResult checks before reading the new
                // discount's extras.
                startActivityForResult(intent, 200);
            }
        });
        order_layout=(LinearLayout)findViewById(R.id.order_layout);
    }

    private  void setResponseValue(JSONObject responseValue)
    {
        try
        {
            // Throws if the reply has no response object; the catch below only logs it, and the
            // panel stays as it was.
            JSONObject obj=responseValue.getJSONObject("response");
            // Shown before parsing, so if the Discount constructor throws, the panel becomes
            // visible but keeps its earlier texts.
            order_layout.setVisibility(LinearLayout.VISIBLE);
            discount=new Discount(obj);
            txt_title.setText(discount.getTitle());
            txt_desc.setText(discount.getDescription());
            // A discount of 10 is displayed as 10%.
            txt_discount_price.setText(discount.getDiscount()+"%");
            // Prefixes the R.string.pound_sign resource, so a limit of 20 shows as that sign
            // followed by 20.
            txt_order_limit.setText(getResources().getString(R.string.pound_sign)+discount.getOrder_limit());
            txt_start_date.setText(discount.getStart_date());
            txt_end_date.setText(discount.getEnd_date());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadDiscount()
    {
        showProgress();
        HashMap<String,String> map=new HashMap<>();
        // Only the restaurant id stored in LocalFile is sent.
        map.put("resid",localFile.getKeyResId());
        NetworkLoader loader=new NetworkLoader(this,map,this);
        // Type 1 is passed here and in the other requests, and successResponse ignores it, so any
        // reply is read as a discount.
        loader.requestForDownload(Constant.API_FETCH_TAKEAWAY_DISCOUNT,1);
    }

    @Override
    public void successResponse(JSONObject obj, int type)
    {
        // Delete and add replies come here too, so each is parsed by setResponseValue as if it
        // held the current discount.
        setResponseValue(obj);
        hideProgress();
    }

    @Override
    public void errorResponse(String msg)
    {
        hideProgress();
        // After a delete request, an error reply hides the panel and clears the flag; other errors
        // leave the panel as it is.
        if(isDiscountDeleted)
        {
            isDiscountDeleted=false;
            order_layout.setVisibility(LinearLayout.GONE);
        }
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorAppResponse(String msg)
    {
        hideProgress();
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();

    }
    private void showProgress()
    {
        progressBar1.setVisibility(View.VISIBLE);
    }

    private void hideProgress()
    {
        progressBar1.setVisibility(View.GONE);
    }

    private void removeDiscountFromDb()
    {
        showProgress();
        // Set before the request so errorResponse can tell that this reply came from a delete.
        isDiscountDeleted=true;
        HashMap<String,String> map=new HashMap<>();
        // Needs discount to be set by an earlier parsed reply; its id is the only parameter sent.
        map.put("id",discount.getId());
        NetworkLoader loader=new NetworkLoader(this,map,this);
        loader.requestForDownload(Constant.API_DELETE_DISCOUNT,1);
    }

    private void giveDiscount(String start_date,String end_date,String order_limit,String discount_price,String desc)
    {
        showProgress();
        HashMap<String,String> map=new HashMap<>();
        map.put("start_date",start_date);
        map.put("end_date",end_date);
        map.put("order_limit",order_limit);
        map.put("discount_price",discount_price);
        // A fixed type of discount is sent with every add request, together with the stored
        // restaurant id.
        map.put("type","discount");
        map.put("desc",desc);
        map.put("resid",localFile.getKeyResId());
        NetworkLoader loader=new NetworkLoader(this,map,this);
        loader.requestForDownload(Constant.API_ADD_DISCOUNT,1);
    }

    private void removeDiscount()
    {
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
        LayoutInflater inflater=getLayoutInflater();
        // Reuses the accept_order_dialog layout and relabels its text for removal.
        View dialogView=inflater.inflate(R.layout.accept_order_dialog,null);
        dialogBuilder.setView(dialogView);
        TextView textView=(TextView) dialogView.findViewById(R.id.txt_dialog);
        textView.setText("Are you want to remove Discount?");
        Button btnYes=(Button) dialogView.findViewById(R.id.btn_yes);
        Button btnNo=(Button) dialogView.findViewById(R.id.btn_no);
        // Created before the listeners so both buttons can dismiss it; it is final so the
        // anonymous classes can capture it.
        final AlertDialog alertDialog=dialogBuilder.create();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the dialog closes; the progress bar stays visible
                // until a callback hides it.
                removeDiscountFromDb();
                alertDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for request code 200 is handled; a cancelled add screen sends
        // nothing.
        if(resultCode==RESULT_OK && requestCode==200)
        {
            if(data!=null)
            {
                // The extra discount_desc is sent under the key desc; a missing extra arrives as
                // null.
                giveDiscount(data.getStringExtra("start_date"),data.getStringExtra("end_date"),data.getStringExtra("order_limit"),
                        data.getStringExtra("discount_price"),data.getStringExtra("discount_desc"));
            }
        }
    }
    private void setHeader()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // txt_hdr and img_hdr are header fields inherited from AppBase.
        txt_hdr=(TextView)findViewById(R.id.txt_header);
        img_hdr = (ImageView) findViewById(R.id.img_hdr);
        img_hdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image closes this screen.
                supportFinishAfterTransition();

            }
        });
        setHdrTxt("Discount");
        img_hdr.setVisibility(View.VISIBLE);
    }
}
