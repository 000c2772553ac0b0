/*
 * Shows a single-choice list of categories in which the checked entry is drawn in blue with its
 * underline visible, and every other entry in dark text with the underline hidden. A tap first
 * reports the row's layout position to the registered listener. It then clears every check flag,
 * sets the tapped entry's flag and redraws the whole list, so after any tap exactly one entry is
 * checked.
 */
package com.lc.babywritingtrain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.bean.ClassifyBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {
    private List<ClassifyBean> list = new ArrayList<>();
    private Context context;

    public ClassifyAdapter(Context context, List<ClassifyBean> list) {
        this.context = context;
        // Keeps the caller's list object itself, so check flags changed here are visible to the
        // caller too.
        this.list = list;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_classify.setText(list.get(position).getTitle());
        if (list.get(position).isCheck()) {
            holder.tv_classify.setTextColor(context.getResources().getColor(R.color.colorBlue));
            holder.view_line.setVisibility(View.VISIBLE);
        } else {
            holder.tv_classify.setTextColor(context.getResources().getColor(R.color.textBlack33));
            // INVISIBLE rather than GONE keeps the underline's space, so the row layout does not
            // shift between checked and unchecked.
            holder.view_line.setVisibility(View.INVISIBLE);
        }
        setUpItemEvent(holder);
    }

    protected void setUpItemEvent(final ViewHolder holder) {
        // The click handler is attached only if a listener was already set when the row is bound;
        // rows bound before setOnItemClickListener get no handler until they are bound again.
        if (onItemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so the
                    // tap maps to the entry currently shown in that row.
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                    for (ClassifyBean classifyBean : list) {
                        classifyBean.setCheck(false);
                    }
                    list.get(layoutPosition).setCheck(true);
                    notifyDataSetChanged();
                }
            });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_classify;
        public View view_line;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_classify = itemView.findViewById(R.id.tv_classify);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
