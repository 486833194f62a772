package co.evradex.azomwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.R;

import java.util.ArrayList;

/**
 * One row per weekday, Monday first: its name and a check box showing the "1"/"0" flag at the
 * same index. Ticking a box (or tapping its row) reports the position and new state; the caller
 * updates the flag.
 */
public class RepeatAdapter extends RecyclerView.Adapter<RepeatAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ArrayList<String> list, int position, boolean checked);
    }

    private ArrayList<String> mList;

    private String[] mWeekNames;

    private OnItemClickListener mListener;

    public RepeatAdapter(Context context, ArrayList<String> list) {
        mList = list;
        mWeekNames = context.getResources().getStringArray(R.array.chart_view_week);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repeat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mName.setText(mWeekNames[position]);
        // The old listener is removed first, so restoring the state does not report a click.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked("1".equals(mList.get(position)));
        holder.mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onItemClick(mList, holder.getAdapterPosition(), isChecked);
            }
        });
        holder.itemView.setOnClickListener(v -> holder.mCheckBox.toggle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private CheckBox mCheckBox;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.item_repeat_tv);
            mCheckBox = itemView.findViewById(R.id.item_repeat_cb);
        }
    }
}
