/*
 * Binds a list of HomeBean work entries to rows showing a cover image, a title and a collect
 * toggle. A full bind derives the toggle from each bean's status, where "1" means checked. A
 * partial bind driven by an integer payload flips the toggle and writes the matching status back
 * into the list, so later full binds agree with it. Clicks on a row and on its toggle go to an
 * OnItemClickListener with the row's current layout position.
 */
package com.lc.babywritingtrain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.bean.HomeBean;
import com.lc.babywritingtrain.widget.CollectCheckView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class WorkEnjoyAdapter extends RecyclerView.Adapter<WorkEnjoyAdapter.ViewHolder> {
    /**
     * Looks up the three row views once per inflated row, so that later binds reuse them instead
     * of searching the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public ImageView iv_work;
        public CollectCheckView cv_collect;
        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            iv_work = view.findViewById(R.id.iv_work);
            cv_collect = view.findViewById(R.id.cv_collect);
        }
    }

    private List<HomeBean> list = new ArrayList<>();
    private Context context;
    /**
     * Keeps the caller's list reference in place of the field's initial empty list, and payload
     * binds write status changes straight into it.
     */
    public WorkEnjoyAdapter(Context context, List<HomeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public WorkEnjoyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself; the root is cast to
        // ViewGroup next, so the item layout's root must be a ViewGroup.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_enjoy, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new WorkEnjoyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkEnjoyAdapter.ViewHolder holder, int position) {
        Glide.with(context).load(list.get(position).getCover()).into(holder.iv_work);
        holder.tv_title.setText(list.get(position).getTitle());
        // Only the status string "1" checks the toggle; "2", "" or null leave it unchecked.
        if ("1".equals(list.get(position).getStatus()))
            holder.cv_collect.setCheck(true);
        else
            holder.cv_collect.setCheck(false);
        // Handlers are attached again on every full bind and capture the holder, not the bound
        // position.
        setUpItemEvent(holder);
    }

    @Override
    public void onBindViewHolder(WorkEnjoyAdapter.ViewHolder holder, int position, List<Object> payloads) {
        // The base implementation calls the two-argument onBindViewHolder, so each bind here first
        // performs a full bind, including click setup, before the branches below run.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            Glide.with(context).load(list.get(position).getCover()).into(holder.iv_work);
            holder.tv_title.setText(list.get(position).getTitle());
            if ("1".equals(list.get(position).getStatus()))
                holder.cv_collect.setCheck(true);
            else
                holder.cv_collect.setCheck(false);
        } else {
            // Only the first payload counts, and it must be an Integer or the cast throws; for
            // example notifyItemChanged(pos, 1) checks the toggle and sets status "1", while any
            // other int unchecks it and sets "2".
            int state = (int) payloads.get(0);
            if (state == 1) {
                holder.cv_collect.setCheck(true);
                list.get(position).setStatus("1");
            } else {
                holder.cv_collect.setCheck(false);
                list.get(position).setStatus("2");
            }
        }
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onLikeClick(View view, int position);
    }
    /**
     * Does nothing while no listener is set, so setOnItemClickListener has to run before rows bind
     * or those rows get no click handlers.
     */
    protected void setUpItemEvent(final WorkEnjoyAdapter.ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so a row that has moved since binding
                    // reports where it is now.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
            holder.cv_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onLikeClick(holder.cv_collect, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
