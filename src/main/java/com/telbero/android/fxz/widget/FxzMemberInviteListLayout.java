/*
 * Shows a share button and a five-column grid of fan avatars. setFansData copies the fans, pads
 * the list with placeholder items up to a total, and passes it to ListAdapter. ListAdapter's
 * ViewHolder shows an avatar for a real fan and an add icon for a placeholder. The share button
 * requests storage read and write permission through PermissionManager on the current top
 * activity. It opens FxzInviteShareActivity only when the permission is granted; otherwise it
 * shows a dialog whose positive button opens the app settings.
 */
package com.telbero.android.fxz.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.telbero.android.common.ImageLoader;
import com.telbero.android.fxz.model.MemberHomemodel;
import com.telbero.android.fxz.view.FxzInviteShareActivity;
import com.telbero.android.ui.widget.RoundImageView;

import java.util.ArrayList;

public class FxzMemberInviteListLayout extends ConstraintLayout {
    public TextView shareButton;
    public RecyclerView fansRecyclerView;
    public ListAdapter adapter;
    public FxzMemberInviteListLayout(Context context) {
        super(context);
        initView(context);
    }
    /**
     * Runs from every constructor after super. The adapter is created here, so setFansData can be
     * called on any constructed instance.
     */
    public final void initView(Context context) {
        View.inflate(context, 2131493159, this);
        TextView title=findViewById(2131297743);
        shareButton=findViewById(2131297742);
        fansRecyclerView=findViewById(2131297393);
        // Uses a five-column grid: with a total of 10, the items fill two rows.
        fansRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));
        fansRecyclerView.setAdapter(adapter=new ListAdapter(context));
        shareButton.setOnClickListener(v -> {
            // Hosts the permission request on the application's top activity rather than on this
            // view's context.
            PermissionManager.Builder builder= PermissionManager.with(BaseApplication.getInstance().getTopActivity());
            builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
            builder.setListener((granted, permissions, grantResults, delegate) -> {
                // When access is denied, no activity is started. The dialog's positive button
                // sends the user to this app's settings screen, and the negative button only
                // closes the dialog.
                if(!granted){
                    new AlertDialog.Builder(BaseApplication.getInstance().getTopActivity()).setMessage("需要SD卡读写权限才能分享图片")
                            .setPositiveButton("去设置",
                                    (dialog, which) -> PermissionManager.openAppSettings(BaseApplication.getInstance().getTopActivity()))
                            .setNegativeButton("返回", null).show();
                    return;
                }
                // Starts the share screen with this view's own context, and only after permission
                // has been granted.
                getContext().startActivity(new Intent(getContext(), FxzInviteShareActivity.class));
            });
            builder.start();

        });

    }

    public FxzMemberInviteListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FxzMemberInviteListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Pads a copy of the list with placeholders up to totle. For example, 3 fans and totle 5 give
     * 3 real items plus 2 placeholders. A null list with totle 5 gives 5 placeholders. If there
     * are more fans than totle, none are dropped and all of them are shown.
     */
    public void setFansData(ArrayList<MemberHomemodel.FansItem> items,int totle) {
        ArrayList<MemberHomemodel.FansItem>datas=new ArrayList<>();
        datas.clear();
        if(items!=null&&!items.isEmpty()){
            datas.addAll(items);
        }
        int length=   datas.size();
        // pad with empty slots up to the requested count
        if(length<totle){
            int xx=totle-length;
            for(int i=0;i<xx;i++){
                datas.add(new MemberHomemodel.FansItem(true));
            }

        }
        adapter.setItems(datas);
    }
    /**
     * Keeps its own items list; setItems copies into it, so later changes to the caller's list do
     * not reach the grid until setItems is called again.
     */
    public static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder>{

        public ArrayList<MemberHomemodel.FansItem> items=new ArrayList<>();
        public LayoutInflater inflater;
        public ListAdapter(Context context) {
            inflater=LayoutInflater.from(context);

        }

        public void setItems(ArrayList<MemberHomemodel.FansItem> items) {
            this.items.clear();
            if(items!=null && !items.isEmpty()){
                this.items.addAll(items);
            }
            // Notifies a full data change, so every visible cell is rebound.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(2131493158,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(items.get(position));
        }
        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
           public View contentView;
           public RoundImageView avatarImage;
           public RoundImageView addImage;
           public ViewHolder(@NonNull View itemView) {
               super(itemView);
                contentView=itemView.findViewById(2131297109);
                avatarImage=itemView.findViewById(2131296871);
                addImage=itemView.findViewById(2131296849);
           }
           /**
            * Each branch sets the visibility of all three views, because a recycled holder can
            * move between real and placeholder items. A real item's avatar is loaded by
            * ImageLoader from the item's avatar value.
            */
           public void bind(MemberHomemodel.FansItem item){
                if(item.isHasEmpty()){
                    contentView.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.GONE);
                    addImage.setVisibility(View.VISIBLE);
                    addImage.setOnClickListener(this);
                }else{
                    contentView.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.VISIBLE);
                    addImage.setVisibility(View.GONE);
                    ImageLoader.displayImage(item.getAvatar(),avatarImage);
                }
           }

            @Override
            public void onClick(View v) {

            }
        }
    }
}
