/*
 * Shows the user's messages in a paged XRecyclerView. The first page loads when the view is
 * created, pull-to-refresh reloads page 1 and replaces the list, and load-more fetches the next
 * page and appends it until the loaded count equals the server total. Tapping a message sends a
 * read request and opens its detail page in WebActivity; tapping delete sends a delete request. A
 * successful read or delete reloads page 1. mPage, mTotal and list are shared by all of these
 * paths, and the adapter reads the same list object.
 */
package com.lc.babywritingtrain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.activity.WebActivity;
import com.lc.babywritingtrain.conn.Conn;
import com.lc.babywritingtrain.conn.PostDeleteMsg;
import com.lc.babywritingtrain.conn.PostMsgList;
import com.lc.babywritingtrain.conn.PostMsgRead;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MsgFragment extends BaseFragment {
    /**
     * Filled in onCreateView by BoundViewHelper, so it is null until then.
     */
    @BoundView(R.id.recyclerView)
    XRecyclerView recyclerView;
    /**
     * Shared by reference with MsgAdapter, which keeps no copy, so every change to it must be
     * followed by a notify call.
     */
    private List<PostMsgList.MsgList> list = new ArrayList<>();
    private MsgAdapter msgAdapter;
    /**
     * The page requested last. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int mPage = 1;
    /**
     * Updated from each reply. While it is still 0 and the list is empty, a load-more gesture only
     * stops the spinners.
     */
    private int mTotal = 0;//总条数

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the root view are not resolved
        // against a container.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_msg, null));
        // Must run before initData, because the reply handler calls notifyDataSetChanged on
        // msgAdapter.
        initView();
        initData(mPage, 0);
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        msgAdapter = new MsgAdapter(list);
        recyclerView.setAdapter(msgAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset here so that a later load-more continues from page 2.
                mPage = 1;
                initData(1, 0);
            }

            @Override
            public void onLoadMore() {
                // Example: with a total of 20 and 20 rows loaded, this branch only stops the
                // spinners. With 10 of 20 loaded, mPage goes from 1 to 2 and page 2 is appended.
                if (mTotal == list.size()) {
                    // Both spinners are stopped here because no request is sent, so onEnd will not
                    // run to stop them.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                } else {
                    mPage++;
                    initData(mPage, 1);
                }
            }
        });
        // positions include the XRecyclerView header
        msgAdapter.setOnItemClickListener(new MsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The read request and the detail page start together; the page opens without
                // waiting for the reply.
                PostMsgRead msgRead = new PostMsgRead(new AsyCallBack<PostMsgRead.MsgReadInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o, PostMsgRead.MsgReadInfo info) throws Exception {
                        // A "200" reply reloads page 1, so the row's read status is refreshed from
                        // the server.
                        if ("200".equals(info.code)) {
                            mPage = 1;
                            initData(1, 0);
                        }
                        UtilToast.show(toast);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        UtilToast.show(toast);
                    }
                });
                msgRead.user_id = BaseApplication.BasePreferences.readUID();
                msgRead.execute();
                // position - 1 turns the layout position into a list index, so the first message,
                // at layout position 1, is index 0. The detail address is the service base, then
                // the notice path, then "?id=" and the message's nid.
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", Conn.SERVICE + Conn.NOTICEDETAIL + "?id=" + list.get(position - 1).nid)
                        .putExtra("title", getString(R.string.screen_msg_detail)));
            }

            @Override
            public void onDeleteClick(View view, final int position) {
                PostDeleteMsg deleteMsg = new PostDeleteMsg(new AsyCallBack<PostDeleteMsg.DeleteMsgInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o, PostDeleteMsg.DeleteMsgInfo info) throws Exception {
                        // The deleted row stays on screen until this page-1 reload replaces the
                        // list.
                        if ("200".equals(info.code)) {
                            mPage = 1;
                            initData(1, 0);
                        }
                        UtilToast.show(toast);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        UtilToast.show(toast);
                    }
                });
                // Uses the same position - 1 mapping as for taps. The value sent is the message's
                // id field, not its nid.
                deleteMsg.id = list.get(position - 1).id;
                deleteMsg.execute();
            }
        });
    }

    /**
     * Type 0 replaces the list (first load, refresh), type 1 appends a page (load more).
     */
    private void initData(int page, final int type) {
        // The callbacks' own type argument shadows this method's type parameter, and their
        // branches test that argument.
        PostMsgList msgList = new PostMsgList(new AsyCallBack<PostMsgList.MsgListInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostMsgList.MsgListInfo info) throws Exception {
                // For a replace, the old rows are cleared only when the reply arrives, so the
                // previous list stays visible while a refresh is running.
                if (type == 0) {
                    list.clear();
                }
                // Follows the newest reply, so a total that changes between pages is picked up.
                mTotal = info.total;
                list.addAll(info.msgList);
                // Uses a full notify because the rows may have been both cleared and added.
                msgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (type == 1) {
                    mPage--;
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                // Stopping both spinners in one place covers refresh and load-more with a single
                // handler.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
        // If no user id has been saved, an empty string is sent.
        msgList.user_id = BaseApplication.BasePreferences.readUID();
        msgList.page = page;
        msgList.execute(type);
    }

    public static class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_msg_title;
            public TextView tv_msg_time;
            public TextView tv_msg_status;
            public TextView tv_msg_delete;
            public ViewHolder(View view) {
                super(view);
                tv_msg_title = view.findViewById(R.id.tv_msg_title);
                tv_msg_time = view.findViewById(R.id.tv_msg_time);
                tv_msg_status = view.findViewById(R.id.tv_msg_status);
                tv_msg_delete = view.findViewById(R.id.tv_msg_delete);
            }
        }

        /**
         * The same list object that the fragment fills.
         */
        private List<PostMsgList.MsgList> list;
        public MsgAdapter(List<PostMsgList.MsgList> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false);
            // The cast requires the item layout's root to be a ViewGroup.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PostMsgList.MsgList msg = list.get(position);
            holder.tv_msg_title.setText(msg.title);
            holder.tv_msg_time.setText(msg.create_time);
            // Only a status of "1" shows the read text; any other value, including null, shows the
            // unread text.
            holder.tv_msg_status.setText("1".equals(msg.status) ? R.string.screen_msg_read : R.string.screen_msg_unread);
            setUpItemEvent(holder);
        }

        private OnItemClickListener onItemClickListener;
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
        /**
         * Reports taps on the whole row and on the delete text separately, each with the holder's
         * layout position.
         */
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
            void onDeleteClick(View view, int position);
        }
        /**
         * With no listener set, neither the row nor its delete text gets a handler.
         */
        protected void setUpItemEvent(final ViewHolder holder) {
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                // The delete text consumes its own taps, so tapping it triggers onDeleteClick but
                // not onItemClick.
                holder.tv_msg_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onDeleteClick(holder.tv_msg_delete, holder.getLayoutPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
