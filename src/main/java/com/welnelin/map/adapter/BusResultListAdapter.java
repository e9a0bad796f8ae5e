/*
 * Shows transit route plans as an expandable list. Each group is one BusPath, and its children are
 * display rows built from that path's steps, framed by a start row and an end row. setDataList
 * must run first: it fills groupData and the index-aligned childData, and it takes the
 * selected-row map from the shared ShopMapViewModel. Tapping a row parses the "group:child" tag
 * set at bind time, moves the map camera through the view model's location, records the row in
 * selected and refreshes, after which setSelectedView paints that row gray. Bus and railway rows
 * also toggle a list of their stations inside the row.
 */
package com.welnelin.map.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.welnelin.map.R;
import com.welnelin.map.util.AMapUtil;
import com.welnelin.map.viewmodel.ShopMapViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class BusResultListAdapter extends BaseExpandableListAdapter {
    /**
     * Empty until setDataList runs, so getGroupCount returns 0 before any data arrives.
     */
    public BusPath[] groupData = new BusPath[0];
    /**
     * childData[i] holds the rows for groupData[i], so the two arrays share indices; the starting
     * empty array gives every group no children before data arrives.
     */
    public SchemeBusStep[][] childData = new SchemeBusStep[0][];
    public ShopMapViewModel mapViewModel;

    public LatLng startLatLng;
    public LatLng endLatLng;

    /**
     * Maps a group position to the child position of the highlighted row. selectItem keeps at most
     * one entry, so at most one row in the whole list is highlighted. After setDataList this is
     * the same map object that the view model's index map holds.
     */
    public HashMap<Integer,Integer> selected = new HashMap<>();

    /**
     * The context must be a FragmentActivity or the cast throws; the view model comes from the
     * activity's scope, so other users of that activity's ShopMapViewModel share it.
     */
    public BusResultListAdapter(Context context) {
        mapViewModel = ViewModelProviders.of((FragmentActivity)context).get(ShopMapViewModel.class);
    }

    @Override
    public int getGroupCount() {
        return this.groupData == null ? 0 : groupData.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose row array is null counts as having no children; groupPosition must still
        // be within childData.
        return this.childData == null || this.childData[groupPosition] == null ? 0 : this.childData[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, and returning true tells the list that the same position means the
     * same item across refreshes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolderViewHolder groupHolder;
        // A recycled row brings its holder in the view tag, so the findViewById lookups run only
        // once per inflated view.
        if (convertView == null) {
            groupHolder = new GroupViewHolderViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.map_item_bus_result, null);
            groupHolder.titleView = (TextView) convertView.findViewById(R.id.bus_path_title);
            groupHolder.desView = (TextView) convertView.findViewById(R.id.bus_path_des);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolderViewHolder) convertView.getTag();
        }
        // Any failure while formatting the title or description is printed and swallowed, and the
        // row keeps whatever text it showed before.
        try {
            BusPath busPath = (BusPath) getGroup(groupPosition);
            groupHolder.titleView.setText(AMapUtil.getBusPathTitle(busPath));
            groupHolder.desView.setText(AMapUtil.getBusPathDes(busPath));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.map_item_bus_segment, null);
            childHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.bus_item);
            childHolder.lineNameView = (TextView) convertView.findViewById(R.id.bus_line_name);
            childHolder.dirIcon = (ImageView) convertView.findViewById(R.id.bus_dir_icon);
            childHolder.stationNumView = (TextView) convertView.findViewById(R.id.bus_station_num);
            childHolder.expandImage = (ImageView) convertView.findViewById(R.id.bus_expand_image);
            childHolder.dirIconUp = (ImageView) convertView.findViewById(R.id.bus_dir_icon_up);
            childHolder.dirIconDown = (ImageView) convertView.findViewById(R.id.bus_dir_icon_down);
            childHolder.segSplitLine = (ImageView) convertView.findViewById(R.id.bus_seg_split_line);
            childHolder.expandContent = (LinearLayout) convertView.findViewById(R.id.expand_content);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        SchemeBusStep schemeBusStep = (SchemeBusStep) getChild(groupPosition, childPosition);
        // The tag on expandContent remembers which step this row last showed, compared by
        // reference. When a recycled view now shows another step, the expansion is reset and its
        // station rows are removed. Rebinding the same step, as after a refresh, keeps an open
        // station list open.
        if (childHolder.expandContent.getTag() != schemeBusStep) {
            childHolder.expanded = false;
            childHolder.expandImage.setImageResource(R.drawable.down);
            childHolder.expandContent.removeAllViews();
            childHolder.expandContent.setTag(schemeBusStep);
        }
        // Reset to visible on every bind because the start row hides it, and a recycled view may
        // come from a start row.
        childHolder.segSplitLine.setVisibility(View.VISIBLE);

        // Position 0 is always the start row and the last position the end row, because
        // makeSchemeBusStep brackets every non-empty row list with those two markers.
        if (childPosition == 0) {
            childHolder.dirIcon.setImageResource(R.drawable.dir_start);
            childHolder.lineNameView.setText("出发");
            childHolder.dirIconUp.setVisibility(View.INVISIBLE);
            childHolder.dirIconDown.setVisibility(View.VISIBLE);
            childHolder.segSplitLine.setVisibility(View.GONE);
            childHolder.stationNumView.setVisibility(View.GONE);
            childHolder.expandImage.setVisibility(View.GONE);

            // The listener receives the step, but on click it looks the step up again from the tag
            // set on the next line.
            ChangeMapCameraClick listener = new ChangeMapCameraClick(childHolder,schemeBusStep);
            childHolder.itemLayout.setTag(makeViewTag(groupPosition,childPosition));
            childHolder.itemLayout.setOnClickListener(listener);
            setSelectedView(convertView,groupPosition,childPosition);
        } else if (childPosition == getChildrenCount(groupPosition) - 1) {
            childHolder.dirIcon.setImageResource(R.drawable.dir_end);
            childHolder.lineNameView.setText("到达终点");
            childHolder.dirIconUp.setVisibility(View.VISIBLE);
            childHolder.dirIconDown.setVisibility(View.INVISIBLE);
            childHolder.stationNumView.setVisibility(View.INVISIBLE);
            childHolder.expandImage.setVisibility(View.INVISIBLE);

            ChangeMapCameraClick listener = new ChangeMapCameraClick(childHolder,schemeBusStep);
            childHolder.itemLayout.setTag(makeViewTag(groupPosition,childPosition));
            childHolder.itemLayout.setOnClickListener(listener);
            setSelectedView(convertView,groupPosition,childPosition);
        } else  {

            // Middle rows take their look from the flag set in makeSchemeBusStep. Walk rows also
            // need a positive distance, and bus rows need at least one line.
            if (schemeBusStep.isWalk()&&schemeBusStep.getWalk() != null && schemeBusStep.getWalk().getDistance()>0) {
                childHolder.dirIcon.setImageResource(R.drawable.dir13);
                childHolder.dirIconUp.setVisibility(View.VISIBLE);
                childHolder.dirIconDown.setVisibility(View.VISIBLE);
                // The distance is cast to whole metres, e.g. 245.8 shows as 245.
                childHolder.lineNameView.setText("步行" + (int) schemeBusStep.getWalk().getDistance() + "米");
                childHolder.stationNumView.setVisibility(View.GONE);
                childHolder.expandImage.setVisibility(View.GONE);

                ChangeMapCameraClick listener = new ChangeMapCameraClick(childHolder,schemeBusStep);
                childHolder.itemLayout.setTag(makeViewTag(groupPosition,childPosition));
                childHolder.itemLayout.setOnClickListener(listener);
                setSelectedView(convertView,groupPosition,childPosition);

            } else if (schemeBusStep.isBus()&&schemeBusStep.getBusLines().size() > 0) {
                childHolder.dirIcon.setImageResource(R.drawable.dir14);
                childHolder.dirIconUp.setVisibility(View.VISIBLE);
                childHolder.dirIconDown.setVisibility(View.VISIBLE);
                childHolder.lineNameView.setText(schemeBusStep.getBusLines().get(0).getBusLineName());
                childHolder.stationNumView.setVisibility(View.VISIBLE);
                // The count adds one to the number of passed stations, e.g. 3 passed stations
                // shows 4.
                childHolder.stationNumView.setText((schemeBusStep.getBusLines().get(0).getPassStationNum() + 1) + "站");
                childHolder.expandImage.setVisibility(View.VISIBLE);

                // Bus and railway rows get ArrowClick, which can expand their stations; the other
                // row kinds only move the camera and highlight.
                ArrowClick listener = new ArrowClick(childHolder,schemeBusStep,parent.getContext());
                childHolder.itemLayout.setTag(makeViewTag(groupPosition,childPosition));
                childHolder.itemLayout.setOnClickListener(listener);
                setSelectedView(convertView,groupPosition,childPosition);

            }else if(schemeBusStep.isRailway() &&schemeBusStep.getRailway() != null) {
                childHolder.dirIcon.setImageResource(R.drawable.dir16);
                childHolder.dirIconUp.setVisibility(View.VISIBLE);
                childHolder.dirIconDown.setVisibility(View.VISIBLE);
                childHolder.lineNameView.setText(schemeBusStep.getRailway().getName());
                childHolder.stationNumView.setVisibility(View.VISIBLE);
                // The count is the number of via stops plus one, e.g. 5 via stops shows 6.
                childHolder.stationNumView.setText((schemeBusStep.getRailway().getViastops().size() + 1) + "站");
                childHolder.expandImage.setVisibility(View.VISIBLE);

                ArrowClick listener = new ArrowClick(childHolder,schemeBusStep,parent.getContext());
                childHolder.itemLayout.setTag(makeViewTag(groupPosition,childPosition));
                childHolder.itemLayout.setOnClickListener(listener);
                setSelectedView(convertView,groupPosition,childPosition);

            } else if(schemeBusStep.isTaxi()&&schemeBusStep.getTaxi() != null){
                childHolder.dirIcon.setImageResource(R.drawable.dir14);
                childHolder.dirIconUp.setVisibility(View.VISIBLE);
                childHolder.dirIconDown.setVisibility(View.VISIBLE);
                // ChangeMapCameraClick finds no coordinate for a taxi row, so tapping it only
                // highlights the row.
                childHolder.lineNameView.setText("打车到终点");
                childHolder.stationNumView.setVisibility(View.GONE);
                childHolder.expandImage.setVisibility(View.GONE);

                ChangeMapCameraClick listener = new ChangeMapCameraClick(childHolder,schemeBusStep);
                childHolder.itemLayout.setTag(makeViewTag(groupPosition,childPosition));
                childHolder.itemLayout.setOnClickListener(listener);
                setSelectedView(convertView,groupPosition,childPosition);
            }

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable.
        return true;
    }

    /**
     * Forwards the list's expand event to the registered listener; nothing happens when no
     * listener is set.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    public OnGroupExpandedListener mOnGroupExpandedListener;

    public void setOnGroupExpandedListener(OnGroupExpandedListener listener){
        mOnGroupExpandedListener = listener;
    }

    public interface OnGroupExpandedListener{
        void onGroupExpanded(int groupPosition);
    }

    public class GroupViewHolderViewHolder {
        public TextView titleView;
        public TextView desView;

        private GroupViewHolderViewHolder() {}
    }

    /**
     * Cached views of one child row; expanded records whether the station list is shown, and it is
     * reset when the row is bound to a different step.
     */
    public class ChildViewHolder{
        public RelativeLayout itemLayout;
        public TextView lineNameView;
        public ImageView dirIcon;
        public TextView stationNumView;
        public ImageView expandImage;
        public ImageView dirIconUp;
        public ImageView dirIconDown;
        public ImageView segSplitLine;
        public LinearLayout expandContent;
        public boolean expanded = false;

        private ChildViewHolder() {}
    }

    /**
     * Replaces all data. The list is copied into groupData, and for each index i the steps of path
     * i become childData[i]. The two coordinates are kept for the camera moves of the start and
     * end rows. DataList must not be null.
     */
    public void setDataList(List<BusPath> DataList,LatLng startLatLng,LatLng endLatLng) {
        this.groupData = new BusPath[DataList.size()];
        DataList.toArray(groupData);
        this.endLatLng = endLatLng;
        this.startLatLng = startLatLng;
        SchemeBusStep[][] dataList = new SchemeBusStep[groupData.length][];
        for (int i = 0; i < dataList.length; i++) {
            List<SchemeBusStep> list = makeSchemeBusStep(DataList.get(i).getSteps());
            SchemeBusStep[] array = new SchemeBusStep[list.size()];
            list.toArray(array);
            dataList[i] = array;
        }
        // When the view model holds no map yet, an empty one is used.
        this.selected = mapViewModel.getIndexMap().getValue();
        if (this.selected == null) {
            this.selected = new HashMap<>();
        }
        childData = dataList;
        notifyDataSetChanged();
    }

    /**
     * Turns a path's BusSteps into display rows. It adds a start marker, then for each step up to
     * four rows that share that step, in the order walk (only with positive distance), bus,
     * railway, taxi, then an end marker. For example, the steps [walk 200 m plus a bus line, walk
     * 0 m plus a railway] give start, walk, bus, railway, end: five rows. A null list gives no
     * rows at all, not even the markers.
     */
    private List<SchemeBusStep> makeSchemeBusStep(List<BusStep> data) {
        List<SchemeBusStep> list = new ArrayList<>();
        if (data == null) {
            return list;
        }

        SchemeBusStep start = new SchemeBusStep(null);
        start.setStart(true);
        list.add(start);

        for (BusStep item : data) {
            if (item.getWalk() != null&&item.getWalk().getDistance() > 0) {
                SchemeBusStep step = new SchemeBusStep(item);
                step.setWalk(true);
                list.add(step);
            }
            if (item.getBusLine() != null) {
                SchemeBusStep step = new SchemeBusStep(item);
                step.setBus(true);
                list.add(step);
            }
            if (item.getRailway() != null){
                SchemeBusStep step = new SchemeBusStep(item);
                step.setRailway(true);
                list.add(step);
            }
            if (item.getTaxi() != null) {
                SchemeBusStep step = new SchemeBusStep(item);
                step.setTaxi(true);
                list.add(step);
            }
        }

        SchemeBusStep end = new SchemeBusStep(null);
        end.setEnd(true);
        list.add(end);
        return list;
    }

    //在前两位后插入冒号，如 0830 -> 08:30
    public static String getRailwayTime(String time){
        // The string needs at least two characters, otherwise substring throws.
        return time.substring(0,2)+":"+time.substring(2,time.length());
    }

    /**
     * Click handler for bus and railway rows: it re-centers the map on the departure station,
     * highlights the row and toggles the station list inside the holder's expandContent.
     */
    public class ArrowClick implements View.OnClickListener {
        /**
         * Holder of the row this listener was attached to; station rows are appended to its
         * expandContent.
         */
        public ChildViewHolder holder;
        public SchemeBusStep step;
        public Context context;

        public ArrowClick(ChildViewHolder holder,SchemeBusStep step ,Context context) {
            this.holder = holder;
            this.step = step;
            this.context = context;
        }

        /**
         * Inflates one station row per call and appends it, so the rows appear in the order the
         * callers add them.
         */
        public final void addStationItem(BusStationItem station) {
            LinearLayout layout = (LinearLayout) View
                    .inflate(context, R.layout.map_item_bus_segment_ex, null);
            TextView stationNameView = (TextView) layout.findViewById(R.id.bus_line_station_name);
            stationNameView.setText(station.getBusStationName());
            holder.expandContent.addView(layout);
        }

        public final void addRailwayStationItem(RailwayStationItem station) {
            LinearLayout layout = (LinearLayout) View
                    .inflate(context, R.layout.map_item_bus_segment_ex, null);
            TextView stationNameView = (TextView) layout.findViewById(R.id.bus_line_station_name);
            // Railway stations show the name followed by the station's time, e.g. 0830 appears as
            // 08:30.
            stationNameView.setText(station.getName()+" "+getRailwayTime(station.getTime()));
            holder.expandContent.addView(layout);
        }

        @Override
        public void onClick(View v) {
            try {
                // The tag written by makeViewTag, e.g. "2:3", gives group 2 and child 3. The step
                // is fetched again, so the click uses the current data rather than the step
                // captured at bind time.
                int groupPosition = Integer.parseInt(String.valueOf(v.getTag()).split(":")[0]);
                int childPosition = Integer.parseInt(String.valueOf(v.getTag()).split(":")[1]);
                step = (SchemeBusStep) getChild(groupPosition,childPosition);

                //改变地图中心
                if(step.isBus()&&step.getBusLine().getDepartureBusStation()!=null){
                    // The camera moves and the row is highlighted only when a departure station
                    // exists; the expand toggle below runs either way.
                    LatLonPoint point = step.getBusLine().getDepartureBusStation().getLatLonPoint();
                    LatLng latLng = new LatLng(point.getLatitude(),point.getLongitude());
                    changeMapCameraLatLng(v,latLng);
                    //填充选中Map
                    selectItem(groupPosition,childPosition);
                }else if(step.isRailway()&&step.getRailway().getDeparturestop()!=null){
                    LatLonPoint point = step.getRailway().getDeparturestop().getLocation();
                    LatLng latLng = new LatLng(point.getLatitude(),point.getLongitude());
                    changeMapCameraLatLng(v,latLng);
                    //填充选中Map
                    selectItem(groupPosition,childPosition);
                }

                //判断是公交还是地铁
                if(step.isBus()){
                    // Expanding lists the departure station, every passed station, then the
                    // arrival station; collapsing removes those rows. selectItem has already asked
                    // for a refresh, and the later rebind keeps this expansion as long as the row
                    // still shows the same step.
                    if (!holder.expanded) {
                        holder.expanded = true;
                        holder.expandImage.setImageResource(R.drawable.up);
                        //出发站
                        addStationItem(step.getBusLine().getDepartureBusStation());
                        //经过站列表
                        for (BusStationItem station : step.getBusLine().getPassStations()) {
                            addStationItem(station);
                        }
                        //到达站
                        addStationItem(step.getBusLine().getArrivalBusStation());
                    } else {
                        holder.expanded = false;
                        holder.expandImage.setImageResource(R.drawable.down);
                        holder.expandContent.removeAllViews();
                    }



                }else if(step.isRailway()){
                    // The same toggle for railway rows, built from the departure stop, the via
                    // stops and the arrival stop.
                    if (!holder.expanded) {
                        holder.expanded = true;
                        holder.expandImage.setImageResource(R.drawable.up);
                        //出发站
                        addRailwayStationItem(step.getRailway().getDeparturestop());
                        //经过站列表
                        for (RailwayStationItem station : step.getRailway().getViastops()) {
                            addRailwayStationItem(station);
                        }
                        //到达站
                        addRailwayStationItem(step.getRailway().getArrivalstop());
                    } else {
                        holder.expanded = false;
                        holder.expandImage.setImageResource(R.drawable.down);
                        holder.expandContent.removeAllViews();
                    }
                }
            }catch (Exception e){
                // Any failure, such as a tag that does not parse, is logged, and the click is
                // otherwise dropped; station rows added before the failure remain.
                Timber.d("ArrowClick Error %s",e.getMessage());
            }
        }
    }

    /**
     * Click handler for start, end, walk and taxi rows: it moves the camera to a point chosen by
     * the row type and highlights the row.
     */
    public class ChangeMapCameraClick implements View.OnClickListener{

        public SchemeBusStep step;

        public ChangeMapCameraClick(ChildViewHolder holder,SchemeBusStep step){
            this.step = step;
        }
        @Override
        public void onClick(View v) {
            try{
                int groupPosition = Integer.parseInt(String.valueOf(v.getTag()).split(":")[0]);
                int childPosition = Integer.parseInt(String.valueOf(v.getTag()).split(":")[1]);
                step = (SchemeBusStep) getChild(groupPosition,childPosition);
                LatLng latLng = null;
                // Walk rows center on the walk's origin, and start and end rows on the coordinates
                // given to setDataList. A taxi row matches none of these, so latLng stays null.
                if(step.isWalk()){
                    //处理步行
                    latLng = new LatLng(step.getWalk().getOrigin().getLatitude(),step.getWalk().getOrigin().getLongitude());

                }else if(step.isStart()){
                    //出发点
                    latLng = startLatLng;
                }else if(step.isEnd()){
                    //终点
                    latLng = endLatLng;
                }
                // With a null point this returns without moving the camera, but selectItem below
                // still highlights the row.
                changeMapCameraLatLng(v,latLng);
                //填充选中Map
                selectItem(groupPosition,childPosition);
            }catch (Exception e){
                Timber.d("ChangeMapCameraClick error %s",e.getMessage());
            }
        }

    }

    /**
     * Moves the map by setting the view model's location, then republishes the selected map
     * through the view model's index map. A null point skips both steps. The view's context must
     * be a FragmentActivity.
     */
    private void changeMapCameraLatLng(View v,LatLng latLng) {
        Context context = v.getContext();
        if (latLng == null) {
            return;
        }
        //改变地图中心
        ViewModelProviders.of((FragmentActivity) context)
                .get(ShopMapViewModel.class)
                .setLocation(latLng);
        mapViewModel.getIndexMap().setValue(selected);
    }

    /**
     * Encodes the row as "group:child", e.g. group 1, child 4 gives "1:4"; both click handlers
     * split on the colon to recover the positions.
     */
    @SuppressLint("DefaultLocale")
    private Object makeViewTag(int groupPosition , int childPosition){
        return String.format("%d:%d",groupPosition,childPosition);
    }

    /**
     * Replaces any earlier selection with this row, so selected keeps at most one entry, then
     * refreshes so every visible row repaints its background.
     */
    private void selectItem(int groupPosition , int childPosition){
        if (selected.isEmpty()) {
            selected.put(groupPosition, childPosition);
            notifyDataSetChanged();
        } else {
            selected.clear();
            selected.put(groupPosition, childPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Paints the row gray when selected holds exactly this child for this group. White is set
     * explicitly otherwise, because a recycled view may still carry a gray background.
     */
    private void setSelectedView(View itemView,int groupPosition , int childPosition){
        Integer selectionItem = selected.get(groupPosition);
        if (selectionItem != null && selectionItem == childPosition) {
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.map_gray));
        } else {
            itemView.setBackgroundColor(itemView.getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Empties the selection and refreshes so every row turns white; a null map is left untouched.
     */
    public void clearSelected(){
        try {
            if(selected!=null){
                selected.clear();
                notifyDataSetChanged();
            }
        }catch (Exception e){
            Timber.d("clearSelected is error %s",e.getMessage());
        }
    }
}
