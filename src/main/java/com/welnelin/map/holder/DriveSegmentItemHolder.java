/*
 * Binds one driving step row and sets its tap action. The row reads its own adapter position. The
 * selection lives in the adapter's selected-index collection, and the map location is written to
 * the adapter's mapViewModel. Positions 1 to stepCount are steps, so something else sits at
 * position 0.
 */
package com.welnelin.map.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DriveStep;
import com.welnelin.map.R;
import com.welnelin.map.adapter.DriveSegmentListAdapter;

/**
 * 驾车路线的一个路段。点击把地图移到路段起点, 并只选中这一行。
 */
public class DriveSegmentItemHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemLayout;
    public TextView lineNameView;
    public ImageView dirIcon;
    public TextView stationNumView;
    public ImageView expandImage;
    public ImageView dirIconUp;
    public ImageView dirIconDown;
    public ImageView segSplitLine;

    public DriveSegmentItemHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.bus_item);
        lineNameView = itemView.findViewById(R.id.bus_line_name);
        dirIcon = itemView.findViewById(R.id.bus_dir_icon);
        stationNumView = itemView.findViewById(R.id.bus_station_num);
        expandImage = itemView.findViewById(R.id.bus_expand_image);
        dirIconUp = itemView.findViewById(R.id.bus_dir_icon_up);
        dirIconDown = itemView.findViewById(R.id.bus_dir_icon_down);
        segSplitLine = itemView.findViewById(R.id.bus_seg_split_line);
    }

    /**
     * @param stepCount 路段总数; 第 stepCount 个路段(最后一行)不画向下的连线
     */
    public void bind(final DriveSegmentListAdapter adapter, final DriveStep step, int stepCount) {
        // The position comes from getAdapterPosition, so bind must run while the holder is bound
        // to a row, as inside onBindViewHolder.
        final int position = getAdapterPosition();
        dirIcon.setImageResource(R.drawable.dir13);
        lineNameView.setText(step.getInstruction());
        stationNumView.setVisibility(View.GONE);
        expandImage.setVisibility(View.GONE);
        // Position 1 has no split line and no upper connector, and position stepCount has no lower
        // connector. With stepCount 4, row 4 hides dirIconDown and row 1 hides the other two.
        segSplitLine.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        dirIconUp.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
        dirIconDown.setVisibility(position == stepCount ? View.INVISIBLE : View.VISIBLE);
        // The listener captures the final step and adapter, and every rebind replaces it with one
        // for the new step.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A step without polyline points has no start to move the map to, so the tap is
                // ignored and the selection is unchanged.
                if (step.getPolyline() == null || step.getPolyline().isEmpty()) {
                    return;
                }
                adapter.mapViewModel.setLocation(new LatLng(step.getPolyline().get(0).getLatitude(),
                        step.getPolyline().get(0).getLongitude()));
                // The collection is emptied first so the earlier row's index is dropped. The full
                // refresh then rebinds both the old row and the new one.
                adapter.getSelectedIndexes().clear();
                adapter.getSelectedIndexes().add(getAdapterPosition());
                adapter.notifyDataSetChanged();
            }
        };
        itemView.setOnClickListener(listener);
    }
}
