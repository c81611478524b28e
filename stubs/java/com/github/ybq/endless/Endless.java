// Stand-in for the Endless-RecyclerView library (not served): paging for a RecyclerView. It wraps the
// adapter with a footer showing the load-more view and asks for the next page when the list is
// scrolled to its end while more is available and nothing is loading.
package com.github.ybq.endless;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

public final class Endless {
    public interface LoadMoreListener { void onLoadMore(int page); }

    private static final int FOOTER = 0x7E5D1E55;
    private final RecyclerView recyclerView;
    private final View loadMoreView;
    private Footer adapter;
    private LoadMoreListener listener;
    private boolean available = true, loading;
    private int page;

    private Endless(RecyclerView recyclerView, View loadMoreView) {
        this.recyclerView = recyclerView;
        this.loadMoreView = loadMoreView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView view, int dx, int dy) { checkEnd(); }
        });
    }

    public static Endless applyTo(RecyclerView recyclerView, View loadMoreView) { return new Endless(recyclerView, loadMoreView); }
    public void setLoadMoreListener(LoadMoreListener listener) { this.listener = listener; }

    public void setAdapter(RecyclerView.Adapter<?> inner) {
        if (adapter != null) adapter.inner.unregisterAdapterDataObserver(adapter.observer);
        page = 0;
        loading = false;
        recyclerView.setAdapter(adapter = new Footer(inner));
    }

    public void setLoadMoreAvailable(boolean available) {
        if (this.available == available) return;
        this.available = available;
        if (adapter == null) return;
        if (available) adapter.notifyItemInserted(adapter.inner.getItemCount());
        else adapter.notifyItemRemoved(adapter.inner.getItemCount());
    }

    /** Ends the loading state that onLoadMore began. */
    public void loadMoreComplete() {
        loading = false;
        checkEnd();
    }

    private void checkEnd() {
        if (!available || loading || listener == null || adapter == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (last < 0 || last < adapter.getItemCount() - 1) return;
        loading = true;
        int next = ++page;
        recyclerView.post(() -> listener.onLoadMore(next)); // not inside a layout or scroll pass
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class Footer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final RecyclerView.Adapter inner;
        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { notifyDataSetChanged(); }
            @Override public void onItemRangeChanged(int start, int n) { notifyItemRangeChanged(start, n); }
            @Override public void onItemRangeChanged(int start, int n, Object payload) { notifyItemRangeChanged(start, n, payload); }
            @Override public void onItemRangeInserted(int start, int n) { notifyItemRangeInserted(start, n); }
            @Override public void onItemRangeRemoved(int start, int n) { notifyItemRangeRemoved(start, n); }
            @Override public void onItemRangeMoved(int from, int to, int n) { notifyItemMoved(from, to); }
        };

        Footer(RecyclerView.Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        @Override public int getItemCount() { return inner.getItemCount() + (available ? 1 : 0); }

        @Override public int getItemViewType(int position) {
            return position == inner.getItemCount() ? FOOTER : inner.getItemViewType(position);
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != FOOTER) return inner.onCreateViewHolder(parent, viewType);
            if (loadMoreView.getParent() instanceof ViewGroup) ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            return new RecyclerView.ViewHolder(loadMoreView) {};
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < inner.getItemCount()) inner.onBindViewHolder(holder, position);
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (position < inner.getItemCount()) inner.onBindViewHolder(holder, position, payloads);
        }

        @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != FOOTER) inner.onViewRecycled(holder);
        }
    }
}
