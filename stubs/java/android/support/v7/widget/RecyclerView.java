// Stand-in for the support library's RecyclerView (not served here): a ScrollView showing every adapter item.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout content;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof LinearLayoutManager) {
            content.setOrientation(((LinearLayoutManager) layout).orientation);
        }
    }

    public void setAdapter(Adapter<?> adapter) {
        adapter.list = content;
        adapter.notifyDataSetChanged();
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        ViewGroup list;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (list == null) {
                return;
            }
            list.removeAllViews();
            // Builds a new holder for every item on each call, always with view type 0, where the
            // library recycles holders and binds only the visible ones.
            for (int i = 0; i < getItemCount(); i++) {
                VH holder = onCreateViewHolder(list, 0);
                onBindViewHolder(holder, i);
                list.addView(holder.itemView);
            }
        }
    }
}
