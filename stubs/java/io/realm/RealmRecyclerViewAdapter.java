// Stand-in for Realm's Java API (io.realm, in memory): a RecyclerView adapter over an ordered
// Realm collection. With autoUpdate, while attached to a RecyclerView it redraws all rows on the
// main thread after each committed transaction on the store of its RealmResults.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    private final OrderedRealmCollection<T> adapterData;
    private final boolean autoUpdate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };
    private final Runnable listener = new Runnable() {
        @Override
        public void run() {
            handler.post(refresh);
        }
    };

    public RealmRecyclerViewAdapter(@Nullable OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.adapterData = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public int getItemCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate && adapterData instanceof RealmResults && ((RealmResults<T>) adapterData).store != null) {
            ((RealmResults<T>) adapterData).store.listeners.add(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (adapterData instanceof RealmResults && ((RealmResults<T>) adapterData).store != null) {
            ((RealmResults<T>) adapterData).store.listeners.remove(listener);
        }
    }
}
