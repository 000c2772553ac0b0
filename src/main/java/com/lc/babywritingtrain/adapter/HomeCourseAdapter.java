/*
 * Binds a list of HomeBean items to course rows showing a cover image, a title and a price
 * prefixed with "¥", and scales each inflated row with the screen-scale helper. Taps reach an
 * optional listener together with the row's layout position. The adapter reads the caller's list
 * directly, so callers change that list and then notify the adapter.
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
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

//课程列表：封面、标题、价格
public class HomeCourseAdapter extends RecyclerView.Adapter<HomeCourseAdapter.ViewHolder> {
    /**
     * Looks up the three row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_cover;
        public TextView tv_title;
        public TextView tv_price;
        public ViewHolder(View view) {
            super(view);
            iv_cover = view.findViewById(R.id.iv_cover);
            tv_title = view.findViewById(R.id.tv_title);
            tv_price = view.findViewById(R.id.tv_price);
        }
    }

    /**
     * The constructor replaces this empty list with its argument by plain assignment, so the
     * caller's list itself is used, not a copy.
     */
    private List<HomeBean> list = new ArrayList<>();
    private Context context;
    public HomeCourseAdapter(Context context, List<HomeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HomeCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_course, parent, false);
        // The cast requires the item layout's root to be a ViewGroup. The row's children are
        // resized for the current screen before the holder caches them.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new HomeCourseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeCourseAdapter.ViewHolder holder, int position) {
        // Glide shows the banner placeholder while the cover loads. A recycled row that is rebound
        // to another item loads the new cover into the same ImageView.
        Glide.with(context).load(list.get(position).getCover()).placeholder(R.mipmap.banner).into(holder.iv_cover);
        holder.tv_title.setText(list.get(position).getTitle());
        // The price string is shown as received, so "19.9" appears as "¥19.9".
        holder.tv_price.setText("¥" + list.get(position).getPrice());
        // Runs on every bind, so a listener set after rows already exist takes effect as those
        // rows are rebound.
        setUpItemEvent(holder);
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    protected void setUpItemEvent(final HomeCourseAdapter.ViewHolder holder) {
        // With no listener set, rows get no click handler at all.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than bind time, so it reflects any
                    // moves that happened since the row was bound.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
