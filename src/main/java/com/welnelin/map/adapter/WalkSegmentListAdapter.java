/*
 * Holds the walking route as one header row followed by its step rows. setDataList loads a
 * WalkPath and clearData empties it. Both of them drop the selection. A tap on a step row writes
 * that step's first polyline point into the activity-scoped ShopMapViewModel. It also records the
 * row as the single selected index. A full refresh then redraws the highlight.
 */
package com.welnelin.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.welnelin.map.R;
import com.welnelin.map.util.AMapUtil;
import com.welnelin.map.viewmodel.ShopMapViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线: 第 0 行是耗时和距离, 第 i 行(i ≥ 1)是 steps.get(i - 1)。
 * 点击一行把地图移到该路段起点并选中它。
 */
public class WalkSegmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public RecyclerView recyclerView;
    public WalkPath walkPath;
    public List<WalkStep> steps = new ArrayList<>();
    /**
     * Adapter position of the highlighted row, or -1 for none. Positions count the header, so the
     * first step is 1.
     */
    public int selectedIndex = -1;
    public ShopMapViewModel mapViewModel;

    public WalkSegmentListAdapter(Context context, RecyclerView view) {
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = view;
        // The context must be a FragmentActivity or this cast throws. The view model belongs to
        // that activity, so every holder of the same ShopMapViewModel sees the locations set here.
        mapViewModel = ViewModelProviders.of((FragmentActivity) context).get(ShopMapViewModel.class);
    }

    /**
     * walkPath must not be null, since getSteps is called on it. Use clearData to empty the list.
     */
    public void setDataList(WalkPath walkPath) {
        this.walkPath = walkPath;
        this.steps.clear();
        // Steps are copied into the adapter's own list, so clearing that list later does not touch
        // the path's list.
        if (walkPath.getSteps() != null) {
            this.steps.addAll(walkPath.getSteps());
        }
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public void clearData() {
        walkPath = null;
        steps.clear();
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null path gives no rows at all, not even the header. A path with no steps still shows
        // the header, so the count is 1.
        return walkPath == null ? 0 : steps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header and 1 is every step row. onCreateViewHolder picks the layout
        // by this number.
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(inflater.inflate(R.layout.map_header_walk, parent, false));
        }
        return new StepViewHolder(inflater.inflate(R.layout.map_item_bus_segment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.titleView.setText("步行");
            // Duration and distance are cast to int and then formatted. For example, 725 s and
            // 1830 m give "步行" over "12分钟(1.8公里)".
            header.subTitleView.setText(String.format("%s(%s)",
                    AMapUtil.getFriendlyTime((int) walkPath.getDuration()),
                    AMapUtil.getFriendlyLength((int) walkPath.getDistance())));
        } else {
            ((StepViewHolder) holder).bind(steps.get(position - 1), position);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subTitleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
        }
    }

    public class StepViewHolder extends RecyclerView.ViewHolder {
        public TextView lineNameView;
        public ImageView dirIcon;
        public TextView stationNumView;
        public ImageView expandImage;
        public ImageView dirIconUp;
        public ImageView dirIconDown;

        public StepViewHolder(View itemView) {
            super(itemView);
            lineNameView = itemView.findViewById(R.id.bus_line_name);
            dirIcon = itemView.findViewById(R.id.bus_dir_icon);
            stationNumView = itemView.findViewById(R.id.bus_station_num);
            expandImage = itemView.findViewById(R.id.bus_expand_image);
            dirIconUp = itemView.findViewById(R.id.bus_dir_icon_up);
            dirIconDown = itemView.findViewById(R.id.bus_dir_icon_down);
        }

        public void bind(final WalkStep step, final int position) {
            dirIcon.setImageResource(R.drawable.dir13);
            lineNameView.setText(step.getInstruction());
            stationNumView.setVisibility(View.GONE);
            expandImage.setVisibility(View.GONE);
            // The first step, at position 1, hides the connector above it. The last, at position
            // steps.size(), hides the one below. With 3 steps, only row 1's upper connector and
            // row 3's lower connector are hidden.
            dirIconUp.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
            dirIconDown.setVisibility(position == steps.size() ? View.INVISIBLE : View.VISIBLE);
            // Selection is applied again on every bind, because holders are recycled between rows.
            itemView.setSelected(position == selectedIndex);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A step without polyline points has no place to move the map to, so the tap
                    // does nothing and the old selection stays.
                    if (step.getPolyline() == null || step.getPolyline().isEmpty()) {
                        return;
                    }
                    mapViewModel.setLocation(new LatLng(step.getPolyline().get(0).getLatitude(),
                            step.getPolyline().get(0).getLongitude()));
                    // The position is read at click time, not taken from the bound value, because
                    // rows may have moved since bind.
                    selectedIndex = getAdapterPosition();
                    // A full refresh is needed so the previously selected row also rebinds and
                    // loses its highlight.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
