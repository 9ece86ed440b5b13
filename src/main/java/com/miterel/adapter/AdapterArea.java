/*
 * Binds a list of Area records into a RecyclerView, one row per area with its name, a
 * pound-prefixed price, a reformatted date and a 1-based counter. Each view holder remembers the
 * list index it was last bound to, and its two icons report that index to the shared
 * onClickPosition listener: img_delete sends code 1 and img_edit sends code 2. The list is held by
 * reference, so whoever changes it must notify the adapter.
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
import com.miterel.objects.Area;
import com.miterel.util.AndroidUtils;

import java.util.List;

public class AdapterArea extends RecyclerView.Adapter<AdapterArea.MyViewHolder> {

    private List<Area> areaList;
    private onClickPosition listener;
    private Context _cntx;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_area, txt_item_counter, txt_price, txt_date;
        public ImageView img_delete, img_edit;
        /**
         * Index assigned by onBindViewHolder; the click handlers read this instead of asking the
         * adapter, so it is only correct after a bind.
         */
        public int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public int getSelectedPosition() {
            return position;
        }

        public MyViewHolder(View view) {
            super(view);
            txt_area = (TextView) view.findViewById(R.id.txt_area);
            txt_item_counter = (TextView) view.findViewById(R.id.txt_item_counter);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            img_delete = (ImageView) view.findViewById(R.id.img_delete);
            img_edit = (ImageView) view.findViewById(R.id.img_edit);
            // listener belongs to the enclosing adapter and is not checked, so it must be non-null
            // before any icon is tapped.
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickPos(getSelectedPosition(), 1);
                }
            });
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickPos(getSelectedPosition(), 2);
                }
            });
        }
    }


    /**
     * Both the list and the listener are stored as given, so the adapter sees later changes to
     * that same list.
     */
    public AdapterArea(Context context, List<Area> areaList, onClickPosition listener) {
        this.areaList = areaList;
        this.listener = listener;
        this._cntx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_area, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Area area = areaList.get(position);

        holder.txt_area.setText(area.getName());
        // The price is appended to the pound-sign string exactly as getPrice() renders it; no
        // rounding or currency formatting is applied.
        holder.txt_price.setText(_cntx.getResources().getString(R.string.pound_sign) + area.getPrice());
        // Parses the server timestamp as yyyy-MM-dd HH:mm:ss and shows it as day, short month and
        // 12-hour time with AM/PM.
        holder.txt_date.setText(AndroidUtils.formatDateFromString("yyyy-MM-dd HH:mm:ss", "dd MMM hh:mm a", area.getDate()));
        // position + 1 makes the first row show 1; the + "" turns the int into text, because
        // setText(int) would treat the number as a resource id.
        holder.txt_item_counter.setText((position + 1) + "");
        // Repeated on every bind because RecyclerView reuses holders for different positions, and
        // the click handlers rely on this value.
        holder.setPosition(position);
    }


    @Override
    public int getItemCount() {
        return areaList.size();
    }
}
