/*
 * Lists received orders in a RecyclerView, showing price, 1-based counter, payment method and
 * type, order status and a reformatted timestamp. Collection and delivery orders get different
 * method and status icons, and the status icon is tagged with Constant.TAG_COLLECTION or
 * Constant.TAG_DELIVERY. Two events reach the shared onClickPosition listener: a tap on the row
 * sends the stored index with code 1, and a tap on the status icon, only visible for accepted
 * orders, sends code 2.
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
import com.miterel.Constant.Constant;
import com.miterel.listener.onClickPosition;
import com.miterel.objects.Received;
import com.miterel.util.AndroidUtils;

import java.util.List;

public class AdapterReceived extends RecyclerView.Adapter<AdapterReceived.MyViewHolder> {

    private List<Received> receivedList;
    private onClickPosition listener;
    private Context _cntx;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_price, txt_item_counter, txt_collection,
                txt_type, txt_status, txt_date;
        public ImageView img_order_status, img_collection;
        /**
         * Written in onBindViewHolder and read by the row click, since holders are reused across
         * rows.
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
            img_order_status = (ImageView) view.findViewById(R.id.img_order_status);
            txt_collection = (TextView) view.findViewById(R.id.txt_collection);
            view_circle = view.findViewById(R.id.view_circle);
            txt_type = (TextView) view.findViewById(R.id.txt_type);
            txt_status = (TextView) view.findViewById(R.id.txt_status);
            txt_date = (TextView) view.findViewById(R.id.txt_date);


            // The row listener is set once per holder; the status-icon listener is instead set on
            // every bind.
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            listener.onClickPos(getItemAtPosition(), 1);
        }
    }


    public AdapterReceived(Context context, List<Received> receivedList, onClickPosition listener) {
        this.receivedList = receivedList;
        this._cntx = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_received, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Received received = receivedList.get(position);

        // The price is appended unformatted after the pound-sign string.
        holder.txt_price.setText(_cntx.getResources().getString(R.string.pound_sign) + received.getPrice());

        holder.txt_item_counter.setText((position + 1) + "");

        // A Collection order gets the order_ready icon tagged collection; every other method gets
        // the dispatch icon tagged delivery, so the tag tells the listener's owner which action
        // the icon stands for.
        if (received.getPaymentMethod().equals("Collection")) {
            holder.img_order_status.setImageResource(R.drawable.order_ready);
            holder.img_order_status.setTag(Constant.TAG_COLLECTION);
            holder.img_collection.setImageResource(R.drawable.collection);
        } else {
            holder.img_order_status.setImageResource(R.drawable.dispatch);
            holder.img_order_status.setTag(Constant.TAG_DELIVERY);
            holder.img_collection.setImageResource(R.drawable.delivery);
        }
        holder.txt_collection.setText(received.getPaymentMethod());

        holder.txt_type.setText(received.getPaymentType());

        // Only the exact text accepted turns the status green and shows the action icon; any other
        // status, e.g. rejected, uses the primary colour and hides the icon so it cannot be
        // tapped.
        if (received.getOrderStatus().equals(Constant.status_accepted)) {
            holder.txt_status.setTextColor(_cntx.getResources()
                    .getColor(R.color.green));
            holder.img_order_status.setVisibility(View.VISIBLE);
        } else {
            holder.txt_status.setTextColor(_cntx.getResources()
                    .getColor(R.color.primary));
            holder.img_order_status.setVisibility(View.GONE);
        }
        holder.txt_status.setText(received.getOrderStatus());
        // Kept in step with the bind so the row tap reports the row now shown.
        holder.setPosition(position);


        // Captures the bind-time position parameter rather than the holder field; each bind
        // replaces the previous listener, so the captured value follows the latest bind, and code
        // 2 separates it from the row tap's code 1.
        holder.img_order_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickPos(position, 2);
            }
        });

        // Reformats yyyy-MM-dd HH:mm:ss server text into day, short month and 12-hour time.
        holder.txt_date.setText(AndroidUtils.formatDateFromString("yyyy-MM-dd HH:mm:ss", "dd MMM hh:mm a", received.getDatetime()));
    }


    @Override
    public int getItemCount() {
        return receivedList.size();
    }
}
