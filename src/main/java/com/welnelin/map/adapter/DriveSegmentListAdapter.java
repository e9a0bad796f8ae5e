/*
 * Lists the steps of one driving route in a RecyclerView: position 0 is a summary header, and
 * position n shows step n-1. updateDrivePath loads a DrivePath, collects road names for the header
 * and preselects the step that starts at the view model's current location. Selections are stored
 * as adapter positions, header included, and are applied as each row's selected state when it is
 * bound.
 */
package com.welnelin.map.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.welnelin.map.R;
import com.welnelin.map.holder.DriveSegmentItemHolder;
import com.welnelin.map.util.AMapUtil;
import com.welnelin.map.viewmodel.ShopMapViewModel;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DriveSegmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public LayoutInflater inflater;
    public DrivePath drivePath;
    public RecyclerView recyclerView;

    public List<DriveStep> steps = new ArrayList<>();
    /**
     * Holds adapter positions, not step indices, so step 0 is stored as 1.
     */
    public final ArrayList<Integer> selectedIndexes = new ArrayList<>();
    public ShopMapViewModel mapViewModel;
    public List<String> roadNames = new ArrayList<>();

    public DriveSegmentListAdapter(Context context , RecyclerView view) {
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = view;
        mapViewModel = ViewModelProviders.of((FragmentActivity) context).get(ShopMapViewModel.class);

    }

    /**
     * A path whose steps are null is ignored, and the previous data stays on screen; otherwise the
     * steps and the selection are replaced wholesale.
     */
    public void updateDrivePath(DrivePath drivePath) {
        if (drivePath.getSteps() == null) {
            return;
        }
        this.drivePath = drivePath;
        List<DriveStep> newList = this.drivePath.getSteps();
        this.steps.clear();
        this.selectedIndexes.clear();
        if (newList != null && !newList.isEmpty()) {
            this.steps.addAll(newList);
        }

        this.roadNames = new ArrayList<>();
        for (int i=0;i<steps.size();i++){
            if(mapViewModel.getLocation().getValue()!=null){
                // A step is preselected when its first polyline point equals the map location;
                // step index 2 is stored as position 3 to allow for the header. Each step needs at
                // least one polyline point.
                if(mapViewModel.getLocation().getValue().equals(new LatLng(steps.get(i).getPolyline().get(0).getLatitude(),steps.get(i).getPolyline().get(0).getLongitude()))){
                    selectedIndexes.add(i+1);
                }
            }
            // Empty road names are skipped, so the header summary lists only named roads.
            if(!TextUtils.isEmpty(steps.get(i).getRoad())){
                roadNames.add(steps.get(i).getRoad());
            }
        }
        // Notifying while RecyclerView computes a layout throws, so the refresh is skipped
        // whenever it is computing a layout.
        if(!recyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }

    public void clearSelected() {
        try{
            // Only the first stored position is refreshed. With nothing selected, get(0) throws
            // and the exception is logged, so the call changes nothing.
            int index = getSelectedIndexes().get(0);
            getSelectedIndexes().clear();
            notifyItemChanged(index);
        }catch (Exception e){
            Timber.d("clearSelected is error %s",e.getMessage());
        }
    }

    public ArrayList<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }


    @Override
    public int getItemCount() {
        // One extra item for the header, which is present even when there are no steps.
        return steps.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            if (holder instanceof DriveSegmentItemHolder) {
                DriveSegmentItemHolder segmentItemHolder = (DriveSegmentItemHolder) holder;
                // position - 1 maps back to the step index; the last argument is the number of
                // steps.
                segmentItemHolder.bind(this, steps.get(position - 1), getItemCount() - 1);
                segmentItemHolder.itemView.setSelected(selectedIndexes.contains(position));
            }
        } else {
            bindHeader((HeaderViewHolder) holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(inflater.inflate(R.layout.map_header_walk, parent, false));
        }
        return new DriveSegmentItemHolder(inflater.inflate(R.layout.map_item_bus_segment, parent, false));
    }



    /**
     * Does nothing until a path is loaded. With more than three road names, the title shows the
     * first two and the last two, e.g. A, B, C, D, E gives A>B>......>D>E; with fewer it is
     * hidden. The subtitle shows the duration, the distance in parentheses, then the strategy in
     * blue through HTML.
     */
    public final void bindHeader(@NonNull HeaderViewHolder holder) {
        if (drivePath == null) {
            return;
        }
        String des = AMapUtil.getFriendlyTime((int) drivePath.getDuration());
        String dis = AMapUtil.getFriendlyLength((int) drivePath.getDistance());

        if(roadNames.size()>3){
            holder.titleView.setText(String.format("%s>%s>......>%s>%s",roadNames.get(0),roadNames.get(1),roadNames.get(roadNames.size()-2),roadNames.get(roadNames.size()-1)));
            holder.titleView.setVisibility(View.VISIBLE);
        }else{
            holder.titleView.setVisibility(View.GONE);
        }

        holder.subTitleView.setText(Html.fromHtml(String.format("%s(%s)<font color='#4c90f9'>%s</font>",des,dis,drivePath.getStrategy())));
    }

    /**
     * View type 0 is the header and 1 is a step row; onCreateViewHolder chooses the layout by the
     * same values.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        return 1;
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
}
