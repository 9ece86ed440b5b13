/*
 * Renders Status entries as rows with a day name, an Online or Offline label and a message. Rows
 * whose status equals Constant.status_active show Online on a btn_yes background with the message
 * hidden, while any other status shows Offline on btn_no with the message visible. Tapping a row
 * sends its last bound index with code 1 to the shared onClickPosition listener.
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
import com.miterel.objects.Status;

import java.util.List;

public class AdapterStatus extends RecyclerView.Adapter<AdapterStatus.MyViewHolder> {

    private List<Status> statusList;
    private onClickPosition listener;
    private Context _cntx;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView txt_day_name, txt_msg, txt_inactive;
        /**
         * Index from the last bind, read when the row is tapped.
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
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            txt_inactive = (TextView) view.findViewById(R.id.txt_inactive);


            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A single action code, because the whole row is the only click target.
            listener.onClickPos(getItemAtPosition(), 1);
        }
    }


    public AdapterStatus(Context context, List<Status> status, onClickPosition listener) {
        this.statusList = status;
        this._cntx = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_status, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( final MyViewHolder holder, int position) {
        Status status = statusList.get(position);

        holder.txt_day_name.setText(status.getName());

        // A case-sensitive match on active; every other value, including inactive or unexpected
        // text, falls into the offline branch.
        if(status.getStatus().equals(Constant.status_active)){
            holder.txt_inactive.setText(Constant.status_online);
            holder.txt_inactive.setBackgroundResource(R.drawable.btn_yes);
            holder.txt_msg.setVisibility(View.GONE);
        } else {
            holder.txt_inactive.setText(Constant.status_offline);
            holder.txt_inactive.setBackgroundResource(R.drawable.btn_no);
            holder.txt_msg.setVisibility(View.VISIBLE);

        }

        // Set in both branches, so the text is already correct whenever a recycled row switches to
        // visible.
        holder.txt_msg.setText(status.getMsg());

        // Refreshed on every bind so a reused holder reports its current row.
        holder.setPosition(position);

    }


    @Override
    public int getItemCount() {
        return statusList.size();
    }
}
