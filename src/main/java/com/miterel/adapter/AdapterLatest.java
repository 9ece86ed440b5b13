/*
 * Shows Latest orders in a RecyclerView: pound-prefixed price, 1-based counter, a collection or
 * delivery icon with the payment method text, the payment type and a reformatted timestamp. Each
 * holder stores the index from its last bind, and a tap anywhere on the row sends that index with
 * code 1 to the shared onClickPosition listener.
 */
package com.miterel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.takeawayadmin.R;
import com.miterel.listener.onClickPosition;
import com.miterel.objects.Latest;
import com.miterel.util.AndroidUtils;

import java.util.List;

public class AdapterLatest extends RecyclerView.Adapter<AdapterLatest.MyViewHolder> {

    private List<Latest> latestList;
    private onClickPosition listener;
    private Context _cntx;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_price, txt_item_counter, txt_collection, txt_type, txt_date;
        public ImageView img_collection;
        /**
         * Set during binding and read by onClick, so a recycled holder reports whichever row it
         * currently shows.
         */
        public int position;
        public View view_circle;

        public void setPosition(int position) {
            this.position = position;
        }

        public int getItemAtPosition() {
            return position;
        }

        public MyViewHolder(View view) {
            super(view);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
            txt_item_counter = (TextView) view.findViewById(R.id.txt_item_counter);
            img_collection = (ImageView) view.findViewById(R.id.img_collection);
            txt_collection = (TextView) view.findViewById(R.id.txt_collection);
            view_circle = view.findViewById(R.id.view_circle);
            txt_type = (TextView) view.findViewById(R.id.txt_type);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            // The whole row view is the click target, so there is only one action code for this
            // adapter.
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            listener.onClickPos(getItemAtPosition(), 1);
        }
    }


    public AdapterLatest(Context context, List<Latest> latestList, onClickPosition listener) {
        this.latestList = latestList;
        this._cntx = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_latest, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Latest latest = latestList.get(position);

        // The price is concatenated unformatted after the pound sign.
        holder.txt_price.setText(_cntx.getResources().getString(R.string.pound_sign) + latest.getPrice());

        holder.txt_item_counter.setText((position + 1) + "");


        // Exact, case-sensitive match on Collection; any other method gets the delivery icon, and
        // getPaymentMethod() must not be null since equals is called on it.
        if (latest.getPaymentMethod().equals("Collection")) {
            holder.img_collection.setImageResource(R.drawable.collection);
        } else {
            holder.img_collection.setImageResource(R.drawable.delivery);
        }
        holder.txt_collection.setText(latest.getPaymentMethod());

        holder.txt_type.setText(latest.getPaymentType());


        holder.setPosition(position);
        // Converts yyyy-MM-dd HH:mm:ss server text to a short day, month and 12-hour time display.
        holder.txt_date.setText(AndroidUtils.formatDateFromString("yyyy-MM-dd HH:mm:ss", "dd MMM hh:mm a", latest.getDatetime()));
    }


    @Override
    public int getItemCount() {
        return latestList.size();
    }
}
