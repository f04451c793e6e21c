// Stand-in for the unserved DynamicGrid library (org.askerov.dynamicgrid), written from this app's calls.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for a {@link DynamicGridView}: keeps its own copy of the items, gives each item object
 * one id for as long as the adapter lives, and moves items when the grid reorders them.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Object> items;
    private final Map<Object, Long> ids = new IdentityHashMap<Object, Long>();

    public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.items = new ArrayList<Object>(items);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object item = items.get(position);
        Long id = ids.get(item);
        if (id == null) {
            id = (long) ids.size();
            ids.put(item, id);
        }
        return id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /** A copy of the items in their current order. */
    public List getItems() {
        return new ArrayList<Object>(items);
    }

    public void add(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void set(List<?> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** Moves the item at {@code from} to {@code to}; the items between shift by one. */
    public void reorderItems(int from, int to) {
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }
}
