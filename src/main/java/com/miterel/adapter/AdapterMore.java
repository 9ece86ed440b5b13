/*
 * Binds a list of More entries into RecyclerView rows that show each entry's name and icon
 * resource, and reports a tapped row to the onClickPosition listener. onBindViewHolder stores the
 * bound position in the holder, and the holder's click handler passes that stored index with a
 * fixed second argument of 1.
 */
package com.miterel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.takeawayadmin.R;
import com.miterel.listener.onClickPosition;
import com.miterel.objects.More;

import java.util.List;

public class AdapterMore extends RecyclerView.Adapter<AdapterMore.MyViewHolder> {

    private List<More> moreList;
    private onClickPosition listener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_name;
        public ImageView img_icon;
        /**
         * Set on every bind, so a recycled holder reports the row it currently shows rather than
         * the row it was created for.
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
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The second argument is always 1 here, and the index is the one stored at the last
            // bind, not one asked of the RecyclerView at click time.
            listener.onClickPos(getItemAtPosition(), 1);
        }
    }


    public AdapterMore(List<More> moreList, onClickPosition listener) {
        this.moreList = moreList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_more, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        More more = moreList.get(position);

        holder.txt_name.setText(more.getName());
        holder.img_icon.setImageResource(more.getIcon());
        holder.setPosition(position);
    }


    @Override
    public int getItemCount() {
        return moreList.size();
    }
}
