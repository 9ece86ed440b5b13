/*
 * Shows TimeStatus entries as rows with a weekday name and opening and closing times converted
 * from 24-hour to 12-hour text. An Online or Offline label is prepared from the time status, but
 * it is then hidden, so only the day and the times appear. A row tap sends the last bound index
 * with code 1 to the shared onClickPosition listener.
 */
package com.miterel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.takeawayadmin.R;
import com.miterel.Constant.Constant;
import com.miterel.listener.onClickPosition;
import com.miterel.objects.TimeStatus;
import com.miterel.util.AndroidUtils;

import java.util.List;

public class AdapterTime extends RecyclerView.Adapter<AdapterTime.MyViewHolder> {

    private List<TimeStatus> timeList;
    private onClickPosition listener;
    private Context _cntx;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_day_name, txt_open_time, txt_inactive, txt_close_time;
        /**
         * Written by onBindViewHolder and read in onClick, because holders are reused for other
         * rows.
         */
        public int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public int getItemAtPosition() {
            return position;
        }

        public MyViewHolder(View view) {
            super(view);
            txt_day_name = (TextView) view.findViewById(R.id.txt_day_name);
            txt_open_time = (TextView) view.findViewById(R.id.txt_open_time);
            txt_inactive = (TextView) view.findViewById(R.id.txt_inactive);
            txt_close_time = (TextView) view.findViewById(R.id.txt_close_time);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onClickPos(getItemAtPosition(), 1);
        }
    }


    public AdapterTime(Context context, List<TimeStatus> status, onClickPosition listener) {
        this.timeList = status;
        this._cntx = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_collection_time, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        TimeStatus status = timeList.get(position);

        holder.txt_day_name.setText(status.getWeekOfDay());

        // Only the exact value active gives Online with a btn_yes background; anything else gives
        // Offline with btn_no.
        if (status.getTimeStatus().equals(Constant.status_active)) {
            holder.txt_inactive.setText(Constant.status_online);
            holder.txt_inactive.setBackgroundResource(R.drawable.btn_yes);
        } else {
            holder.txt_inactive.setText(Constant.status_offline);
            holder.txt_inactive.setBackgroundResource(R.drawable.btn_no);

        }

        holder.setPosition(position);


        // Applied after the branch above on every bind, so the label keeps its text and background
        // but never appears on screen.
        holder.txt_inactive.setVisibility(View.GONE);

        // Input is HH:mm:ss and output is hh:mm a, e.g. 17:30:00 becomes 05:30 PM in an English
        // locale.
        holder.txt_close_time.setText(AndroidUtils.formatDateFromString("HH:mm:ss", "hh:mm a", status.getCloseTime()));
        holder.txt_open_time.setText(AndroidUtils.formatDateFromString("HH:mm:ss", "hh:mm a", status.getOpenTime()));

    }


    @Override
    public int getItemCount() {
        return timeList.size();
    }
}
