/*
 * Adapts a list of models to RecyclerView rows, with an optional header view at position 0 that
 * shifts every model one place down. Subclasses fill each inflated item_radio row through
 * onBindModel, usually by calling bindItem. bindItem applies text colours that depend on the theme
 * and hides the favourite and menu buttons. A tap on a row hands its model to the registered
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvania.radiorockfm.R;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 1;

    protected final Context mContext;
    /**
     * Held by reference, so the caller's later edits to this list change what getItemCount and
     * onBindViewHolder see.
     */
    protected final ArrayList<T> mListModels;
    private final View mHeaderView;
    /**
     * Zero or less keeps the width the layout gives; a positive value forces that width on model
     * rows only, never on the header.
     */
    protected int mItemWidth;
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerAdapter(Context context, ArrayList<T> listModels, View headerView) {
        mContext = context;
        mListModels = listModels;
        mHeaderView = headerView;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? TYPE_HEADER : 0;
    }

    @Override
    public int getItemCount() {
        return mListModels.size() + (mHeaderView != null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header reuses the single view passed in, so only one header holder can exist; every
        // other type inflates item_radio.
        View view = viewType == TYPE_HEADER ? mHeaderView : LayoutInflater.from(mContext).inflate(R.layout.item_radio, parent, false);
        if (mItemWidth > 0 && viewType != TYPE_HEADER) {
            view.getLayoutParams().width = mItemWidth;
        }
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;
        // With a header, position 3 maps to model index 2; without one, positions and indices
        // match.
        T model = mListModels.get(mHeaderView != null ? position - 1 : position);
        // A new listener is set on each bind, so a recycled row never reports its old model; the
        // listener field is read at tap time, so one set after binding still applies.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(model);
        });
        onBindModel(holder.itemView, model);
    }

    protected abstract void onBindModel(View view, T model);

    protected void bindItem(View view, String name, String info) {
        // Dark mode is theme id -1 and is read on every bind, so a theme change shows once rows
        // are bound again.
        boolean isDarkMode = SettingManager.isDarkMode(mContext);
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(name);
        tvName.setTextColor(mContext.getColor(isDarkMode ? R.color.dark_text_main_color : R.color.main_color_text));
        TextView tvInfo = view.findViewById(R.id.tv_info);
        tvInfo.setText(info);
        tvInfo.setTextColor(mContext.getColor(isDarkMode ? R.color.dark_text_second_color : R.color.dialog_color_secondary_text));
        view.findViewById(R.id.btn_favorite).setVisibility(View.GONE);
        view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T model);
    }
}
