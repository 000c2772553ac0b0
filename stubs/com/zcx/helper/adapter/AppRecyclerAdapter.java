// Stand-in for the zcx helper library's AppRecyclerAdapter, written from this app's callers
// (adapter/HomeAdapter.java, conn/PostHomeData.java): a RecyclerView adapter whose rows are Item
// objects, each Item class paired with the ViewHolder class that inflates and fills its layout.
package com.zcx.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zcx.helper.bound.BoundViewHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {
    private final Context context;
    private final List<Class<? extends Item>> itemClasses = new ArrayList<>();
    private final List<Class<? extends ViewHolder>> holderClasses = new ArrayList<>();
    private List<Item> list = new ArrayList<>();

    public AppRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addItemHolder(Class<? extends Item> itemClass, Class<? extends ViewHolder> holderClass) {
        itemClasses.add(itemClass);
        holderClasses.add(holderClass);
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> c = list.get(position).getClass();
        int type = itemClasses.indexOf(c);
        for (int i = 0; type < 0 && i < itemClasses.size(); i++) {
            if (itemClasses.get(i).isAssignableFrom(c)) {
                type = i;
            }
        }
        if (type < 0) {
            throw new IllegalStateException("no ViewHolder added for " + c.getName());
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            Constructor<? extends ViewHolder> constructor =
                    holderClasses.get(viewType).getConstructor(AppRecyclerAdapter.class, Context.class, View.class);
            // The layout id is an instance method, so a holder around a placeholder view asks for it first.
            int layout = constructor.newInstance(this, context, new View(context)).resourceId();
            View itemView = LayoutInflater.from(context).inflate(layout, parent, false);
            ViewHolder holder = constructor.newInstance(this, context, itemView);
            BoundViewHelper.boundView(holder, itemView);
            if (!holder.reuse()) {
                holder.setIsRecyclable(false);
            }
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(position, list.get(position));
    }

    public static class Item {
    }

    public abstract static class ViewHolder<T extends Item> extends RecyclerView.ViewHolder {
        protected Context context;

        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        public abstract void load(int position, T item);

        public abstract int resourceId();

        public boolean reuse() {
            return true;
        }
    }
}
