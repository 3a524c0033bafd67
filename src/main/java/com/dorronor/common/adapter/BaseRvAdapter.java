package com.dorronor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.listener.BaseListener;
import com.dorronor.common.listener.ItemEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the list adapters: holds the items, inflates the layout a subclass names for a view
 * type into a {@link BaseViewHolder}, and keeps an item click listener and an item event listener
 * for the subclasses to call.
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Never null: addData and clearData change it in place, and getItemCount reads its size.
     */
    protected List<T> data = new ArrayList<>();
    /**
     * May be null; subclasses check before calling.
     */
    protected BaseListener<T> listener;
    protected OnItemEventListener<T> eventListener;

    public BaseRvAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @LayoutRes
    public abstract int getLayoutResourceId(int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets a plain BaseViewHolder. attachToRoot is false because RecyclerView
        // adds the view itself; the parent only supplies the layout params.
        return new BaseViewHolder(inflater.inflate(getLayoutResourceId(viewType), parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends the items (nothing for null) and redraws the list.
     */
    public void addData(Collection<? extends T> list) {
        if (list != null) {
            data.addAll(list);
        }
        // Redraws the whole list even when nothing was added.
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseListener<T> listener) {
        this.listener = listener;
    }

    public void setOnItemEventListener(OnItemEventListener<T> eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * An event raised from inside an item (a count changed, a chooser is wanted, ...); the
     * {@link ItemEvent} carries the event code.
     */
    public interface OnItemEventListener<T> {
        void onItemEvent(int position, T data, ItemEvent event);
    }
}
