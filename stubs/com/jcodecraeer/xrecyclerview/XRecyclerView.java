// Stand-in for the XRecyclerView library's XRecyclerView, written from this app's callers: a RecyclerView
// that puts a refresh header row at position 0, calls onRefresh on a pull down at the top and onLoadMore
// when the last row is reached.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int HEADER_TYPE = -10000;
    /**
     * A pull starts a refresh once the finger is more than 100 px below where it went down while
     * the list is at its top. The library instead shows a refresh header that grows with the
     * finger and refreshes on release. Here there is only a fixed text row that opens to wrap its
     * content while refreshing.
     */
    private static final int PULL_DISTANCE = 100;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener listener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, refreshing, loadingMore;
    private float downY = Float.NaN;
    private TextView header;
    private Adapter inner;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int pos, int n) {
            getAdapter().notifyItemRangeChanged(pos, n);
        }

        @Override
        public void onItemRangeChanged(int pos, int n, Object payload) {
            getAdapter().notifyItemRangeChanged(pos, n, payload);
        }

        @Override
        public void onItemRangeInserted(int pos, int n) {
            getAdapter().notifyItemRangeInserted(pos, n);
        }

        @Override
        public void onItemRangeRemoved(int pos, int n) {
            getAdapter().notifyItemRangeRemoved(pos, n);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int n) {
            getAdapter().notifyItemMoved(from, to);
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    private void setRefreshing(boolean on) {
        refreshing = on;
        if (header == null) return;
        header.getLayoutParams().height = on ? ViewGroup.LayoutParams.WRAP_CONTENT : 1;
        header.requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        inner = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new WrapAdapter());
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? grid.getSpanCount() : old.getSpanSize(position - 1);
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move alone past the distance calls onRefresh here, before the finger lifts.
                // The library waits for the release and lets the header follow the drag.
                if (pullRefreshEnabled && !refreshing && listener != null && ev.getY() - downY > PULL_DISTANCE
                        && !canScrollVertically(-1)) {
                    setRefreshing(true);
                    listener.onRefresh();
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) downY = Float.NaN;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = Float.NaN;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) checkLoadMore();
    }

    /**
     * Load-more fires once the last row is visible under a LinearLayoutManager (GridLayoutManager
     * is one). Unlike the library, the stub adds no footer row for loading more, so nothing is
     * shown while loadingMore is set.
     */
    private void checkLoadMore() {
        if (!loadingMoreEnabled || loadingMore || listener == null || inner == null || inner.getItemCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last == getAdapter().getItemCount() - 1) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    /** Puts the header at position 0; data row p binds inner position p - 1. */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER_TYPE : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != HEADER_TYPE) return inner.onCreateViewHolder(parent, viewType);
            header = new TextView(parent.getContext());
            header.setText("正在刷新...");
            header.setGravity(Gravity.CENTER);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return new ViewHolder(header) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position > 0) inner.onBindViewHolder(holder, position - 1, payloads);
            else {
                header = (TextView) holder.itemView;
                setRefreshing(refreshing);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (holder.getItemViewType() != HEADER_TYPE) inner.onViewRecycled(holder);
        }
    }
}
