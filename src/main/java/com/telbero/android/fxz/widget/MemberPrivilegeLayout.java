/*
 * Shows one member privilege as a tile with an icon, title and description taken from an IconItem.
 * initView inflates the tile and binds its views in every constructor. The icon image is loaded
 * asynchronously with Glide.
 */
package com.telbero.android.fxz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.udesk.R;

import com.bumptech.glide.Glide;
import com.telbero.android.fxz.model.MemberHomemodel;

public class MemberPrivilegeLayout extends ConstraintLayout {
   public ImageView iconView;
   public TextView titleView;
   public TextView descView;
    public MemberPrivilegeLayout(Context context) {
        super(context);
        initView(context);
    }
    public final void initView(Context context){
        View.inflate(context, 2131493169,this);
        // The icon and title ids come from cn.udesk.R, while the description id is given as a
        // number.
        iconView=findViewById(R.id.icon);
        titleView=findViewById(R.id.title);
        descView=findViewById(2131297232);
    }

    /**
     * Returns on null and leaves the previous icon and texts on screen.
     */
    public void setIconData(MemberHomemodel.IconItem icon) {
        if(icon==null){
            return;
        }
        // Glide.with(iconView) ties the request to the view's lifecycle. Loading into the same
        // view replaces any earlier pending load for it.
        Glide.with(iconView).load(icon.getIcon()).into(iconView);
        titleView.setText(icon.getTitle());
        descView.setText(icon.getDesc());
    }

    public MemberPrivilegeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MemberPrivilegeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
