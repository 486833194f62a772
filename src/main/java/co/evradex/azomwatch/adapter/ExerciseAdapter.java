/*
 * Binds a list of SportDetailData workouts to rows of a RecyclerView and reports taps and long
 * presses to one optional listener. For each row it looks up the sport name by index in a string
 * array, formats the timestamp and the duration, and converts the stored distance to km or miles
 * using the "metric" preference. That preference is read on every bind, so a change shows the next
 * time rows are rebound.
 */
package co.evradex.azomwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.SPUtils;

import java.util.List;
import java.util.Locale;

/**
 * One row per workout: sport type, date and time, duration and distance (km, or mi when "metric" is off).
 */
public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ViewHolder> {

    /**
     * Receives the workout of the row that was tapped or long-pressed.
     */
    public interface OnItemListener {
        void onItemClick(SportDetailData data);

        void onItemLongClick(SportDetailData data);
    }

    /**
     * The caller's list is stored as it is, without a copy, so changes to it show only after a
     * notify call on this adapter.
     */
    private List<SportDetailData> mList;

    private String[] mSportTypes;

    private OnItemListener mListener;

    public ExerciseAdapter(Context context, List<SportDetailData> list) {
        mList = list;
        // The sport names are loaded once, and each workout's sportType is used as an index into
        // this array.
        mSportTypes = context.getResources().getStringArray(R.array.sport_type);
    }

    public void setOnItemListener(OnItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SportDetailData data = mList.get(position);
        // sportType must lie between 0 and the array length minus 1, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        holder.mType.setText(mSportTypes[data.getSportType()]);
        // The timestamp is passed to DateUtils as a decimal string, together with the display
        // pattern.
        holder.mTime.setText(DateUtils.getSDFDateFromTimeStamp(data.getTimestamp() + "", "yyyy-MM-dd HH:mm"));
        holder.mDuration.setText(DateUtils.getTime(data.getDuration()));
        Context context = holder.itemView.getContext();
        // Defaults to metric when the preference was never set.
        boolean metric = (Boolean) SPUtils.get(context, "metric", true);
        // The distance is stored in metres: 5000 becomes 5.00 km, or 5 × 0.62137 ≈ 3.11 mi when
        // metric is off.
        holder.mDistance.setText(String.format(Locale.getDefault(), "%.2f %s", data.getDistance() / 1000d * (metric ? 1 : 0.62137),
                context.getString(metric ? R.string.kilometer : R.string.miles)));
        // The click lambdas capture this row's data, so a recycled holder is rebound with fresh
        // lambdas each time.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(data);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onItemLongClick(data);
            }
            // Returning true consumes the long press, so an ordinary click does not also fire
            // afterwards.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four text views once per holder, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mType;
        private TextView mTime;
        private TextView mDuration;
        private TextView mDistance;

        ViewHolder(View itemView) {
            super(itemView);
            mType = itemView.findViewById(R.id.item_exercise_type);
            mTime = itemView.findViewById(R.id.item_exercise_time);
            mDuration = itemView.findViewById(R.id.item_exercise_duration);
            mDistance = itemView.findViewById(R.id.item_exercise_distance);
        }
    }
}
