/*
 * Renders a chat list row whose template message describes a card laid out on a 12-column grid. It
 * turns a tree of Box and BoxItem nodes into nested Android views. createItemView inflates the row
 * and caches its child views in a holder. bindItemView picks the message for a position, clears
 * the content area and passes the root Box to addBoxView, which builds a RelativeLayout for "fix"
 * boxes or a LinearLayout for "flex" boxes and recurses through addBoxItemViews into labels,
 * buttons, lines, images and nested boxes. Spans and locations are multiplied by columnWidth,
 * which the constructor computes once, and clickable nodes carry their merged action strings to
 * dispatchActions.
 */
package com.alibaba.mobileim.ui.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.volley.RequestQueue;
import com.alibaba.android.volley.toolbox.ImageLoader;
import com.alibaba.android.volley.toolbox.Volley;
import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.widget.EllipsizingTextView;
import com.alibaba.mobileim.fundamental.widget.StyledLine;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.message.TemplateMessage;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.BoxItem;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionParam;
import com.alibaba.mobileim.gingko.plugin.action.ActionProxy;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.WxImageCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlexGridViewManager extends SubMsgViewManager{

    /**
     * Set on the content area and on every generated node when non-null; each of those views also
     * gets the list position as its plain tag.
     */
    private View.OnLongClickListener longClickListener;//  长按事件
    /**
     * One instance serves every clickable node of every row. It reads the list that setActionTags
     * stored under the template_item_action key and does nothing for views whose keyed tag is
     * missing or is not a List.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object= v.getTag(YWChannel.getResId("id", "template_item_action"));
            if( object!=null && object instanceof List ) {
                // The cast is unchecked; setActionTags stores a List<String> under this key.
                List<String> action= (List<String>)object;
                dispatchActions(action);
            }
        }
    };//  点击事件
    /**
     * Attached to each row's send-state view in createItemView when non-null.
     */
    private View.OnClickListener sendStateClickListener;//  发送状态点击事件
    /**
     * Attached to both head views in createItemView when non-null.
     */
    private View.OnClickListener headClickListener;//  头像点击事件监听

    /**
     * Shared by all images in all rows, so every download goes through the one queue and the
     * WxImageCache built in the constructor.
     */
    private ImageLoader imageLoader;

    /**
     * Raw display width in pixels, read once at construction.
     */
    private int screenWidth;
    /**
     * The screen width in dp. The layout math below works in dp and goes back to pixels through
     * dpToPx only when LayoutParams are built.
     */
    private int contentWidth;
    /**
     * Width in dp of one of the 12 grid columns. It is also the unit for heights, locations and
     * the "em" paddings of images and nested boxes.
     */
    private float columnWidth;

    public FlexGridViewManager(Context context, List<YWMessage> messages, View.OnLongClickListener longClickListener
            , View.OnClickListener headClickListener, View.OnClickListener sendStateClickListener) {
        super(context, messages);
        this.longClickListener = longClickListener;
        this.headClickListener = headClickListener;
        this.sendStateClickListener = sendStateClickListener;

        // The image loader is created once here; loadImage hands it to every WXNetworkImageView
        // made later.
        RequestQueue queue = Volley.a(YWChannel.getApplication());
        WxImageCache imageCache=WxImageCache.getInstance(context, Constants.fileDir);
        imageLoader = new ImageLoader(queue,imageCache);
        imageLoader.a(0);

        // The width is read only here, and columnWidth is not recomputed afterwards by this class.
        screenWidth= this.context.getResources().getDisplayMetrics().widthPixels;
        contentWidth=pxToDp(this.context,screenWidth);

        // Takes 12dp off each side and splits the rest into 12 columns. On a 360dp-wide screen
        // that is (360 - 24) / 12 = 28dp per column, so a box with xSpan "6" is 168dp wide.
        columnWidth=(contentWidth- (2*12))/12.0f;// 12列自适应
    }

    /**
     * Inflates one row and stores its child views in a FlexGridViewHolder set as the root tag;
     * bindItemView casts that tag back, so it only accepts rows made here. Head and send-state
     * listeners are attached once per row, not on each bind.
     */
    public View createItemView() {
        View v = View.inflate(context,
                YWChannel.getResId("layout", "aliwx_template_flex_grid_item"), null);
        FlexGridViewHolder holder = new FlexGridViewHolder();
        holder.showTime = (TextView) v.findViewById(YWChannel.getResId("id", "show_time"));
        holder.line = (ImageView) v.findViewById(YWChannel.getResId("id", "line"));
        holder.leftHead = (WXNetworkImageView) v.findViewById(YWChannel.getResId("id", "left_head"));
        holder.rightHead = (WXNetworkImageView) v.findViewById(YWChannel.getResId("id", "right_head"));

        if(headClickListener != null) {
            holder.leftHead.setOnClickListener(headClickListener);
            holder.rightHead.setOnClickListener(headClickListener);
        }
        holder.contentLayout = (RelativeLayout) v.findViewById(YWChannel.getResId("id", "content_layout"));
        holder.sendState = v.findViewById(YWChannel.getResId("id", "send_state"));
        holder.sendStateProgress = v.findViewById(YWChannel.getResId("id", "send_state_progress"));
        if(sendStateClickListener != null) {
            holder.sendState.setOnClickListener(sendStateClickListener);
        }
        holder.leftFrom = (TextView) v.findViewById(YWChannel.getResId("id", "left_from"));
        holder.leftName = (TextView) v.findViewById(YWChannel.getResId("id", "left_name"));

        v.setTag(holder);
        return v;
    }

    /**
     * Binds the message at position into a row made by createItemView and returns true on every
     * path. When messages is null or the position is out of range, it only hides the time and
     * divider. The grid is drawn for template id 20014 with a FlexGridTemplateMsg payload. Sender
     * styling, time and the "from" label follow whenever the message is a TemplateMessage and a
     * ContactHeadLoadHelper is given.
     */
    public boolean bindItemView(View convertView, int position, ContactHeadLoadHelper contactHeadLoadHelper) {
        FlexGridViewHolder holder = (FlexGridViewHolder) convertView.getTag();
        YWMessage yWMessage = null;
        // Time and divider start hidden on each bind, so a recycled row does not keep them from
        // its previous message; bindTimeView below decides them again.
        holder.showTime.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);
        if(messages != null && position < messages.size()) {
            yWMessage = messages.get(position);
        }else {
            return true;
        }

        BaseTemplateMsg msg=null;
        int tmpid=0;


        // Other message types leave msg null and tmpid 0, which skips both the grid and the "from"
        // text below.
        if(yWMessage instanceof TemplateMessage ) {

            TemplateMessage templateMessage=(TemplateMessage)yWMessage;

            msg=templateMessage.getTemplateMsg();
            tmpid = templateMessage.getTmpid();
        }

        holder.contentLayout.setVisibility(View.VISIBLE);
        // Keyed tag holding the position, kept apart from the plain tag set below and on each
        // generated node.
        holder.contentLayout.setTag(YWChannel.getResId("id", "pubplat_list_position"), position);

        // Only this template id combined with a FlexGridTemplateMsg payload reaches the grid
        // builder.
        if( tmpid==20014 && msg instanceof FlexGridTemplateMsg) {
            FlexGridTemplateMsg cmsg=(FlexGridTemplateMsg)msg;

            holder.contentLayout.setBackgroundResource(YWChannel.getResId("drawable", "aliwx_weitao_msg_bg"));
            // Keeps 1dp of space under the generated grid inside the message background.
            holder.contentLayout.setPadding(0,0,0,dpToPx(context,1f));
            holder.contentLayout.setVisibility(View.VISIBLE);
            if(longClickListener != null) {
                holder.contentLayout.setOnLongClickListener(longClickListener);
                holder.contentLayout.setTag(position);
            }

            // Drops the views of the previous bind before the new tree is added, since convertView
            // may be a recycled row.
            holder.contentLayout.removeAllViews();

            // Any exception while building is printed and swallowed, for example a non-numeric
            // span passed to Float.parseFloat or a bad color string given to Color.parseColor.
            // addBoxView attaches the root box only after its whole subtree is built, so a failure
            // anywhere inside leaves the content area empty rather than half drawn.
            try {

                Box box=cmsg.getView();
                addBoxView(holder.contentLayout,box,position);

            } catch (Exception ee) {
                ee.printStackTrace();

            }
        }


        // Sender styling, the time header and the from label are applied only when the message is
        // a template message and a head helper was passed in.
        if (yWMessage instanceof TemplateMessage && contactHeadLoadHelper != null) {
        	// set special style
            String mid = WXAPI.getInstance().getLoginUserId();
            bindSendState(contactHeadLoadHelper, holder, (TemplateMessage)yWMessage, mid);
            
            // bind time
            bindTimeView(position, holder.showTime, holder.line);

            // msg can still be null here if the TemplateMessage held no template; the label is
            // then hidden like any empty "from" value.
            String from="";
            if( msg!=null ) {
                from=msg.getFrom();
            }

            if( !TextUtils.isEmpty(from)) {
                holder.leftFrom.setText(from);
                holder.leftFrom.setVisibility(View.VISIBLE);
            } else {
                holder.leftFrom.setVisibility(View.GONE);
            }
        }
        return true;
    }

    /**
     * Builds the root view of the tree. Only the types "fix" and "flex", compared without case,
     * produce a view; any other type adds nothing. actionTag is the list position, stored as each
     * node's plain tag when a long-click listener exists.
     */
    private void addBoxView(ViewGroup container, Box box, int actionTag) {
        if (box.getType().equalsIgnoreCase("fix")) {
            RelativeLayout boxView = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = null;

            //  TODO 目前暂时只处理 paddingTop,paddingLeft,paddingRight,paddingBottom
            float paddingTop = parseSpacing(box.getPaddingTop());
            // parseSpacing returns 0 for every input, so the root box's paddings drop out of the
            // size and margin sums below. A non-numeric padding still throws.
            float paddingLeft = parseSpacing(box.getPaddingLeft());
            float paddingBottom = parseSpacing(box.getPaddingDown());
            float paddingRight = parseSpacing(box.getPaddingRight());

            // Width is xSpan columns minus both side paddings and height is ySpan columns minus
            // top and bottom, in dp, then converted by dpToPx. With 28dp columns, xSpan "12" gives
            // 336dp. A fix root has no FIT case, so both spans must be numbers.
            params = new RelativeLayout.LayoutParams(dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                    dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
            // Location counts whole or fractional columns from the content area's top-left corner,
            // with the padding added. xLocation "1" gives a 28dp left margin with 28dp columns.
            params.topMargin = dpToPx(context, paddingTop + columnWidth * Float.parseFloat(box.getyLocation()));
            params.leftMargin = dpToPx(context, paddingLeft + columnWidth * Float.parseFloat(box.getxLocation()));
            if (!TextUtils.isEmpty(box.getBgColor())) {
                //  需要设置 圆角半径4 渐变方式
                GradientDrawable gradientDrawable = new GradientDrawable();
                // The background is a rounded rectangle with a 4dp corner radius, filled with the
                // one parsed color.
                gradientDrawable.setCornerRadius(dpToPx(context, 4));
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setColor(Color.parseColor(box.getBgColor()));
                boxView.setBackgroundDrawable(gradientDrawable);
            }

            //点击事件
            List<String> actions=collectActions(box.getAction());
            if(actions!=null && actions.size()>0){
                setActionTags(boxView, actions);
                boxView.setOnClickListener(itemClickListener);
            }

            if(longClickListener != null) {
                boxView.setOnLongClickListener(longClickListener);
                boxView.setTag(actionTag);
            }

            // Children of a fix box are placed by RelativeLayout margins. The axis and orientation
            // arguments are therefore -4, a value that matches none of the gravity, orientation or
            // spacer checks in addBoxItemViews.
            if (box.getChildrenItem() != null && box.getChildrenItem().size() > 0) {
                addBoxItemViews(boxView, box.getChildrenItem(), -4, -4, -4, "fix", box.getAction(),actionTag);
            }

            // The box joins the content area only after all its children were added to it.
            container.addView(boxView, params);
        } else if (box.getType().equalsIgnoreCase("flex")) {
            LinearLayout boxView = new LinearLayout(context);
            RelativeLayout.LayoutParams params = null;

            //  TODO 目前暂时只处理 paddingTop,paddingLeft,paddingRight,paddingBottom
            float paddingTop = parseSpacing(box.getPaddingTop());
            float paddingLeft = parseSpacing(box.getPaddingLeft());
            float paddingBottom = parseSpacing(box.getPaddingDown());
            float paddingRight = parseSpacing(box.getPaddingRight());

            // "row" gives a horizontal LinearLayout and "column" a vertical one. An empty or other
            // value leaves the LinearLayout default, which is horizontal.
            if (!TextUtils.isEmpty(box.getFlexDirection()) && box.getFlexDirection().equalsIgnoreCase("row")) {
                boxView.setOrientation(LinearLayout.HORIZONTAL);
            } else if (!TextUtils.isEmpty(box.getFlexDirection()) && box.getFlexDirection().equalsIgnoreCase("column")) {
                boxView.setOrientation(LinearLayout.VERTICAL);
            }
            
            //  判断一下是否需要fit
            if (box.getxSpan().equalsIgnoreCase("FIT")) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
            	
            } else if (box.getySpan().equalsIgnoreCase("FIT")) {
                params = new RelativeLayout.LayoutParams(dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new RelativeLayout.LayoutParams(dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                        dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
            }
            // Same margin rule as a fix root: location in columns plus padding, and that padding
            // is 0 because it came from parseSpacing.
            params.topMargin = dpToPx(context, columnWidth * Float.parseFloat(box.getyLocation()) + paddingTop);
            params.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(box.getxLocation()) + paddingLeft);

            //点击事件
            List<String> actions=collectActions(box.getAction());
            if(actions!=null && actions.size()>0){
                setActionTags(boxView, actions);
                boxView.setOnClickListener(itemClickListener);
            }

            boxView.setOnClickListener(itemClickListener);
            if(longClickListener != null) {
                boxView.setOnLongClickListener(longClickListener);
                boxView.setTag(actionTag);
            }

            // justifyContent gives the main axis and alignItems the cross axis. Both depend on the
            // orientation just set, so these calls must follow setOrientation.
            int mainAxis = parseMainAxisGravity(box.getJustifyContent(), boxView.getOrientation());
            int crossAxis = parseCrossAxisGravity(box.getAlignItems(), boxView.getOrientation());
            // Space-around (-2) and space-between (-1) are made by weighted spacer views, so only
            // cross-axis gravity is applied for them. Stretch (-3) works through child
            // LayoutParams and is never passed to setGravity. Otherwise the two gravities are
            // OR-ed: a row with justifyContent "ct" and alignItems "fe" gets CENTER_HORIZONTAL |
            // BOTTOM. An unset axis parses to 0 and adds nothing to the combined value.
            if ((mainAxis == -2 || mainAxis == -1) ) {
            	if( crossAxis !=-3) {
            		boxView.setGravity(crossAxis);
            	}
            	
            }else {
            	if( crossAxis !=-3) {
	            	boxView.setGravity(mainAxis | crossAxis);
            	}else {
            		boxView.setGravity(mainAxis );
            	}
            }
            // Same rounded 4dp background as a fix root.
            if (!TextUtils.isEmpty(box.getBgColor())) {
                //  需要设置 圆角半径4 渐变方式
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(dpToPx(context, 4));
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setColor(Color.parseColor(box.getBgColor()));
                boxView.setBackgroundDrawable(gradientDrawable);
            }

            // A flex root passes its parsed axes and orientation down, so addBoxItemViews can add
            // spacers and apply stretch and per-child alignment.
            if (box.getChildrenItem() != null && box.getChildrenItem().size() > 0) {
                addBoxItemViews(boxView, box.getChildrenItem(), mainAxis, crossAxis, boxView.getOrientation(), "flex", box.getAction(),actionTag);
            }

            container.addView(boxView, params);
        }
    }

	/**
	 * Adds one view per child to container, choosing by type "lbl", "btn", "line", "img", "fix" or
	 * "flex"; other types get only spacers. parentLayout tells whether container is a LinearLayout
	 * ("flex") or a RelativeLayout ("fix"), and it decides which of the two LayoutParams built for
	 * each child is used. parentAction holds the parent box's actions, merged after each child's
	 * own. mainAxis, crossAxis and orientation come from the parent and are -4 under a fix parent.
	 * Nested fix and flex children recurse with their own values.
	 */
	private void addBoxItemViews(ViewGroup container, ArrayList<Box> boxs,
			int mainAxis, int crossAxis,int orientation, String parentLayout,
			String[] parentAction,int actionTag) {
		for (int i = 0; i < boxs.size(); i++) {
			// space-around: weighted spacer before each child
			if (mainAxis == -2 && parentLayout.equalsIgnoreCase("flex")) {
				View view = new View(context);
				if (orientation == LinearLayout.HORIZONTAL) {
					// Zero size along the main axis with weight 1 makes the spacers share whatever
					// main-axis space the fixed-size children leave. On the cross axis they fill
					// the parent.
					LinearLayout.LayoutParams mylLayoutParams = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.MATCH_PARENT);
					mylLayoutParams.weight = 1;
					container.addView(view, mylLayoutParams);
				} else if (orientation == LinearLayout.VERTICAL) {
					LinearLayout.LayoutParams mylLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0);
					mylLayoutParams.weight = 1;
					container.addView(view, mylLayoutParams);
				}
			}
			// Each branch casts the child to BoxItem, so a node typed as a leaf must really be a
			// BoxItem, or the cast throws.
			if (boxs.get(i).getType().equalsIgnoreCase("lbl")) {
				BoxItem boxItem = (BoxItem) boxs.get(i);
				LinearLayout.LayoutParams mylLayoutParams = null;
                RelativeLayout.LayoutParams myrLayoutParams = null;

				
                //  TODO 目前暂时只处理 paddingTop,paddingLeft,paddingRight,paddingBottom
                float paddingTop = parseSpacing(boxItem.getPaddingTop());
                // Labels use parseSpacing, so all four paddings are 0 and neither shrink nor shift
                // the label. Images and nested boxes use parseDimension with spacing false
                // instead.
                float paddingLeft = parseSpacing(boxItem.getPaddingLeft());
                float paddingBottom = parseSpacing(boxItem.getPaddingDown());
                float paddingRight = parseSpacing(boxItem.getPaddingRight());
				// A LinearLayout and a RelativeLayout params object of the same size are both
				// built, because the parent type is checked only further down. FIT on one axis
				// becomes WRAP_CONTENT there, while the span on the other axis must still be a
				// number.
				if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
					//xSpan也有可能为fit
					mylLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
					myrLayoutParams =  new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
				} else if(boxItem.getySpan().equalsIgnoreCase("FIT")){
					mylLayoutParams = new LinearLayout.LayoutParams(
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					myrLayoutParams = new RelativeLayout.LayoutParams(
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				}else {
					mylLayoutParams = new LinearLayout.LayoutParams(
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
					myrLayoutParams = new RelativeLayout.LayoutParams(
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
				}
				EllipsizingTextView tvContent = new EllipsizingTextView(context);

				if (!TextUtils.isEmpty(boxItem.getColor())) {

					tvContent.setTextColor(Color.parseColor(boxItem
							.getColor()));
				}

				if (!TextUtils.isEmpty(boxItem.getTextSize())) {

					// parseTextSize turns the size keyword into the value given to
					// setTextSize(float), which TextView reads as sp.
					tvContent.setTextSize(parseTextSize(boxItem
							.getTextSize()));
				}
				// The width > 0 and height > 0 test skips WRAP_CONTENT and MATCH_PARENT, which are
				// negative, and any size that came out zero or below. Under this same condition
				// the height-based limit set after setText replaces the width-based line count set
				// here.
				if( mylLayoutParams.width>0 && mylLayoutParams.height>0) {
					tvContent.setMaxLines(
							(int) Math.round((double) mylLayoutParams.width / measureTextHeight(tvContent.getTextSize())));
				}

				String text = "";
				text = boxItem.getContent();
				// Decorations are matched with contains, so one value can combine effects: "ul
				// bold" gives an underline and fake bold. The flags change this label's own
				// TextPaint.
				if (!TextUtils.isEmpty(boxItem.getTextDecoration())
						&& boxItem.getTextDecoration().contains("ul")) {
					TextPaint tp = tvContent.getPaint();
					tp.setFlags(tp.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				if (!TextUtils.isEmpty(boxItem.getTextDecoration())
						&& boxItem.getTextDecoration().contains("lt")) {
					TextPaint tp = tvContent.getPaint();
					tp.setFlags(tp.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
					
				if (!TextUtils.isEmpty(boxItem.getTextDecoration())
                        && boxItem.getTextDecoration().contains("bold")) {
                    TextPaint tp = tvContent.getPaint();
                    tp.setFakeBoldText(true);
                }

				tvContent.setText(text);
				if( mylLayoutParams.width>0 && mylLayoutParams.height>0) {
					// Allowed lines are the box height in pixels divided by measureTextHeight for
					// the label's pixel text size, rounded down and at least 1. A 60px box with
					// 28px lines allows 2 lines, and a 20px box still allows 1; overflow is cut at
					// the end with an ellipsis.
					tvContent.setMaxLines(Math.max(1, (int) Math.floor((double) mylLayoutParams.height / measureTextHeight(tvContent.getTextSize()))));
					tvContent.setEllipsize(TextUtils.TruncateAt.END);
				}
				//点击事件
				List<String> actions=collectActions(boxItem.getAction(), parentAction);
				if(actions!=null && actions.size()>0){
					setActionTags(tvContent, actions);
					tvContent.setOnClickListener(itemClickListener);
				}
				if(longClickListener != null) {
					tvContent.setOnLongClickListener(longClickListener);
					tvContent.setTag(actionTag);
				}
				//有可能父div是fix
				if (parentLayout.equalsIgnoreCase("flex")) {
					mylLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getyLocation()) + paddingTop);
					mylLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxLocation()) + paddingLeft);
					mylLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
					mylLayoutParams.rightMargin = dpToPx(context, paddingRight);

                    // A child's align value overrides the parent's cross-axis gravity through
                    // layout gravity. "fs" and "fe" mean top and bottom in a row, left and right
                    // in a column, and "ct" centers on the cross axis. "st" stretches only when
                    // the cross-axis span is FIT, turning WRAP_CONTENT into MATCH_PARENT; a
                    // numeric span keeps its fixed size.
                    if( !TextUtils.isEmpty(boxItem.getAlign()) ) {
                        if (boxItem.getAlign().equalsIgnoreCase("fs")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.TOP;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("fe")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.BOTTOM;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("ct")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        }else if(boxItem.getAlign().equalsIgnoreCase("st")){
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if(boxItem.getySpan().equalsIgnoreCase("FIT"))
                                    mylLayoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
                            } else if(orientation == LinearLayout.VERTICAL){
                                if(boxItem.getxSpan().equalsIgnoreCase("FIT"))
                                    mylLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                            }
                        }
                    }else if( crossAxis==-3){
                        if (orientation == LinearLayout.HORIZONTAL) {
                            if(boxItem.getySpan().equalsIgnoreCase("FIT"))
                                mylLayoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
                        } else if(orientation == LinearLayout.VERTICAL){
                            if(boxItem.getxSpan().equalsIgnoreCase("FIT"))
                                mylLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                        }
                    }

					container.addView(tvContent, mylLayoutParams);
				}else if (parentLayout.equalsIgnoreCase("fix")){
					myrLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getyLocation()) + paddingTop);
					myrLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxLocation()) + paddingLeft);
					myrLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
					myrLayoutParams.rightMargin = dpToPx(context, paddingRight);
					container.addView(tvContent, myrLayoutParams);
				}
			} else if (boxs.get(i).getType().equalsIgnoreCase("btn")) {
				BoxItem boxItem = (BoxItem) boxs.get(i);

				LinearLayout.LayoutParams mylLayoutParams = null;
                RelativeLayout.LayoutParams myrLayoutParams = null;
				
                float paddingTop = parseSpacing(boxItem.getPaddingTop());
                float paddingLeft = parseSpacing(boxItem.getPaddingLeft());
                float paddingBottom = parseSpacing(boxItem.getPaddingDown());
                float paddingRight = parseSpacing(boxItem.getPaddingRight());
                
				// Missing locations default to 0, and empty or "0" spans default to 2 columns wide
				// and 1 column tall, which is 56dp by 28dp with 28dp columns. The defaults are
				// written back into the BoxItem, so the model keeps them for later binds.
				if (TextUtils.isEmpty(boxItem.getxLocation())) {
					boxItem.setxLocation("0");
				}
				if (TextUtils.isEmpty(boxItem.getyLocation())) {
					boxItem.setyLocation("0");
				}
				if (TextUtils.isEmpty(boxItem.getxSpan())
						|| boxItem.getxSpan().equalsIgnoreCase("0")) {
					boxItem.setxSpan("2");
				}
				if (TextUtils.isEmpty(boxItem.getySpan())
						|| boxItem.getySpan().equalsIgnoreCase("0")) {
					boxItem.setySpan("1");
				}

				//xSpan有可能为fit
				if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
					mylLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
					myrLayoutParams =  new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
				} else if(boxItem.getySpan().equalsIgnoreCase("FIT")){
					mylLayoutParams = new LinearLayout.LayoutParams(
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					myrLayoutParams = new RelativeLayout.LayoutParams(
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				}else {
					mylLayoutParams = new LinearLayout.LayoutParams(
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
					myrLayoutParams = new RelativeLayout.LayoutParams(
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
							dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
				}
					
				Button button = new Button(context);
				// Only "bb", "bg" and "bn" change the background, each with white text; any other
				// style keeps the platform Button look.
				if (!TextUtils.isEmpty(boxItem.getButtonStyle())) {
					if (boxItem.getButtonStyle().equalsIgnoreCase("bb")) {
						button
                                .setBackgroundResource(YWChannel.getResId("drawable", "aliwx_common_blue_btn_bg"));
						button.setTextColor(Color.WHITE);
					} else if (boxItem.getButtonStyle().equalsIgnoreCase("bg")) {
						button
                                .setBackgroundResource(YWChannel.getResId("drawable", "aliwx_common_grey_btn_bg"));
						button.setTextColor(Color.WHITE);
					} else if (boxItem.getButtonStyle().equalsIgnoreCase("bn")) {
						button
                                .setBackgroundResource(YWChannel.getResId("drawable", "aliwx_transparent_button_bg_n"));
						button.setTextColor(Color.WHITE);
					}
				}

				// With null content the button is created with no text.
				if (boxItem.getContent() != null) {
					button.setText(boxItem.getContent());
				}
				
				// With no textSize the button uses 14, the same value parseTextSize gives for an
				// unknown keyword.
				if (!TextUtils.isEmpty(boxItem.getTextSize())) {

					button.setTextSize(parseTextSize(boxItem
							.getTextSize()));
				}else {
					button.setTextSize(14);
				}
				//点击事件
				List<String> actions=collectActions(boxItem.getAction(), parentAction);
                if(actions!=null && actions.size()>0){
                    setActionTags(button, actions);
                    button.setOnClickListener(itemClickListener);
                }
				if(longClickListener != null) {
					button.setOnLongClickListener(longClickListener);
					button.setTag(actionTag);
				}
				
				if (parentLayout.equalsIgnoreCase("flex")) {
					mylLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getyLocation()) + paddingTop);
					mylLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxLocation()) + paddingLeft);
					mylLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
					mylLayoutParams.rightMargin = dpToPx(context, paddingRight);

                    if( !TextUtils.isEmpty(boxItem.getAlign()) ) {
                        if (boxItem.getAlign().equalsIgnoreCase("fs")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.TOP;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("fe")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.BOTTOM;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("ct")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        }else if(boxItem.getAlign().equalsIgnoreCase("st")){
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if(boxItem.getySpan().equalsIgnoreCase("FIT"))
                                    mylLayoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
                            } else if(orientation == LinearLayout.VERTICAL){
                                if(boxItem.getxSpan().equalsIgnoreCase("FIT"))
                                    mylLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                            }
                        }
                    }else if( crossAxis==-3){
                        if (orientation == LinearLayout.HORIZONTAL) {
                            if(boxItem.getySpan().equalsIgnoreCase("FIT"))
                                mylLayoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
                        } else if(orientation == LinearLayout.VERTICAL){
                            if(boxItem.getxSpan().equalsIgnoreCase("FIT"))
                                mylLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                        }
                    }
					container.addView(button, mylLayoutParams);
				}else if(parentLayout.equalsIgnoreCase("fix")){
					myrLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getyLocation()) + paddingTop);
					myrLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxLocation()) + paddingLeft);
					myrLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
					myrLayoutParams.rightMargin = dpToPx(context, paddingRight);
					container.addView(button, myrLayoutParams);
				}
				
			} else if (boxs.get(i).getType().equalsIgnoreCase("line")) {
				BoxItem boxItem = (BoxItem) boxs.get(i);
                // Width and height stay 0 unless the line is exactly vertical or exactly
                // horizontal. A line whose end differs from its start on both axes is added with
                // zero size.
                int lineWidth=0;
                int lineHeight=0;
				LinearLayout.LayoutParams mylLayoutParams = null;
                RelativeLayout.LayoutParams myrLayoutParams = null;

                float paddingTop = parseSpacing(boxItem.getPaddingTop());
                float paddingLeft = parseSpacing(boxItem.getPaddingLeft());
                float paddingBottom = parseSpacing(boxItem.getPaddingDown());
                float paddingRight = parseSpacing(boxItem.getPaddingRight());

				StyledLine styledLine = new StyledLine(context);
                //  画分割线 1表示竖直，2表示水平
                float xDis = Float.parseFloat(boxItem.getxLocationEnd()) - Float.parseFloat(boxItem.getxLocation());
                float yDis = Float.parseFloat(boxItem.getyLocationEnd()) - Float.parseFloat(boxItem.getyLocation());
                // Ends are compared as floats, so "1" and "1.0" count as equal, and when both
                // differences are 0 the vertical case wins with height 0. A vertical line is 2
                // pixels wide, not passed through dpToPx. Its height is (yLocationEnd - yLocation)
                // columns minus the vertical paddings, clamped at 0: ends 1 and 4 with 28dp
                // columns give 84dp. A horizontal line is the mirror case.
                if (xDis == 0) {
                    lineWidth = 2;
                    lineHeight= Math.max(0,dpToPx(context, columnWidth * (
                            Float.parseFloat(boxItem.getyLocationEnd()) - Float.parseFloat(boxItem.getyLocation())) - paddingTop - paddingBottom));
                    styledLine.setOrientation(1);
                } else if (yDis == 0) {
                    lineHeight = 2;
                    lineWidth = Math.max(0,dpToPx(context, columnWidth * (
                            Float.parseFloat(boxItem.getxLocationEnd()) - Float.parseFloat(boxItem.getxLocation())) - paddingLeft - paddingRight));
                    styledLine.setOrientation(2);
                }
				if (!TextUtils.isEmpty(boxItem.getColor())) {
					styledLine.setColor(Color.parseColor(boxItem.getColor()));
				}
				
				// "stock" and "dot" pick StyledLine styles 4 and 3. "dot" also replaces any color
				// set above with #999999.
				if (!TextUtils.isEmpty(boxItem.getLineSyle())) {
					if(boxItem.getLineSyle().equalsIgnoreCase("stock")){
						styledLine.setStyle(4);
					}else if(boxItem.getLineSyle().equalsIgnoreCase("dot")){
						styledLine.setStyle(3);
						styledLine.setColor(Color.parseColor("#999999"));
					}
				}

				// Unlike the other types, a line's LayoutParams are built only after the parent
				// type is known, from lineWidth and lineHeight.
				if (parentLayout.equalsIgnoreCase("flex")) {
                    mylLayoutParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
                    mylLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getyLocation()) + paddingTop);
                    mylLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxLocation()) + paddingLeft);
                    mylLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
                    mylLayoutParams.rightMargin = dpToPx(context, paddingRight);

                    container.addView(styledLine, mylLayoutParams);
				}else if (parentLayout.equalsIgnoreCase("fix")){
                    myrLayoutParams = new RelativeLayout.LayoutParams(lineWidth, lineHeight);
                    myrLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getyLocation()) + paddingTop);
                    myrLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxLocation()) + paddingLeft);
                    myrLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
                    myrLayoutParams.rightMargin = dpToPx(context, paddingRight);

                    container.addView(styledLine, myrLayoutParams);
				}
				
			} else if (boxs.get(i).getType().equalsIgnoreCase("img")) {
				BoxItem boxItem = (BoxItem) boxs.get(i);
                LinearLayout.LayoutParams mylLayoutParams = null;
                RelativeLayout.LayoutParams myrLayoutParams = null;

                // Image paddings go through parseDimension with spacing false, so they are scaled
                // by columnWidth: "0.5em" or "0.5" with 28dp columns is 14dp. With xLocation 2,
                // xSpan 4 and 0.5 on both sides, the left margin is 70dp, the width 84dp and the
                // right margin 14dp, so the image still ends at column 6.
                float paddingTop = parseDimension(boxItem.getPaddingTop(), false);
                float paddingLeft = parseDimension(boxItem.getPaddingLeft(), false);
                float paddingBottom = parseDimension(boxItem.getPaddingDown(), false);
                float paddingRight = parseDimension(boxItem.getPaddingRight(), false);

                if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
                    mylLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
                    myrLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
                } else if(boxItem.getySpan().equalsIgnoreCase("FIT")){
                    mylLayoutParams = new LinearLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    myrLayoutParams = new RelativeLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                }else {
                    mylLayoutParams = new LinearLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
                            dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
                    myrLayoutParams = new RelativeLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxSpan()) - paddingRight - paddingLeft),
                            dpToPx(context, columnWidth * Float.parseFloat(boxItem.getySpan()) - paddingBottom - paddingTop));
                }

				WXNetworkImageView imageView=new WXNetworkImageView(context);
				//背景颜色
				if( !TextUtils.isEmpty(boxItem.getBgColor())) {
					// A plain background color, visible wherever the scaled image does not cover
					// the view.
					imageView.setBackgroundColor(Color.parseColor(boxItem.getBgColor()));
				}
				
				// Render keywords pick a scale type; an empty or unknown value keeps the ImageView
				// default.
				if (!TextUtils.isEmpty(boxItem.getImageRender())) {
					if (boxItem.getImageRender().equalsIgnoreCase("fill")) {
						imageView
								.setScaleType(ImageView.ScaleType.FIT_XY);
					} else if (boxItem.getImageRender().equalsIgnoreCase(
							"al")) {
						imageView
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
					} else if (boxItem.getImageRender().equalsIgnoreCase(
							"at")) {
						imageView
								.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					} else if (boxItem.getImageRender().equalsIgnoreCase(
							"ct")) {
						imageView
								.setScaleType(ImageView.ScaleType.CENTER);
					}

				
				}
				
				//点击事件
				List<String> actions=collectActions(boxItem.getAction(), parentAction);
                if(actions!=null && actions.size()>0){
                    setActionTags(imageView, actions);
                    imageView.setOnClickListener(itemClickListener);
                }
				if(longClickListener != null) {
					imageView.setOnLongClickListener(longClickListener);
					imageView.setTag(actionTag);
				}
				
				if (parentLayout.equalsIgnoreCase("flex")) {
					mylLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getyLocation()) + paddingTop);
					mylLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxLocation()) + paddingLeft);
					mylLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
					mylLayoutParams.rightMargin = dpToPx(context, paddingRight);

                    if( !TextUtils.isEmpty(boxItem.getAlign()) ) {
                        if (boxItem.getAlign().equalsIgnoreCase("fs")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.TOP;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("fe")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.BOTTOM;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("ct")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        }else if(boxItem.getAlign().equalsIgnoreCase("st")){
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if(boxItem.getySpan().equalsIgnoreCase("FIT"))
                                    mylLayoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
                            } else if(orientation == LinearLayout.VERTICAL){
                                if(boxItem.getxSpan().equalsIgnoreCase("FIT"))
                                    mylLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                            }
                        }
                    }else if( crossAxis==-3){
                        if (orientation == LinearLayout.HORIZONTAL) {
                            if(boxItem.getySpan().equalsIgnoreCase("FIT"))
                                mylLayoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
                        } else if(orientation == LinearLayout.VERTICAL){
                            if(boxItem.getxSpan().equalsIgnoreCase("FIT"))
                                mylLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                        }
                    }
					// The image request starts only after the view is attached, and only for
					// non-empty content, which is used as the image URL.
					container.addView(imageView, mylLayoutParams);
	                if( !TextUtils.isEmpty(boxItem.getContent())) {
	                	loadImage(imageView,boxItem.getContent());
	                }
	                
				}else if (parentLayout.equalsIgnoreCase("fix")) {
	                myrLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getyLocation()) + paddingTop);
	                myrLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(boxItem.getxLocation()) + paddingLeft);
	                myrLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
	                myrLayoutParams.rightMargin = dpToPx(context, paddingRight);

                    container.addView(imageView, myrLayoutParams);
	                if( !TextUtils.isEmpty(boxItem.getContent())) {
	                	loadImage(imageView,boxItem.getContent());
	                }
				}
				
			} else if (boxs.get(i).getType().equalsIgnoreCase("fix")) {
				RelativeLayout.LayoutParams myrLayoutParams = null;
				LinearLayout.LayoutParams mylLayoutParams = null;
			Box box=boxs.get(i);
				// A nested fix box scales its paddings by columnWidth like an image, unlike a fix
				// root, whose paddings parse to 0.
				float paddingTop = parseDimension(box.getPaddingTop(), false);
                float paddingLeft = parseDimension(box.getPaddingLeft(), false);
                float paddingBottom = parseDimension(box.getPaddingDown(), false);
                float paddingRight = parseDimension(box.getPaddingRight(), false);
            
                if (box.getxSpan().equalsIgnoreCase("FIT")) {
                    mylLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
                    myrLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
                } else if(box.getySpan().equalsIgnoreCase("FIT")){
                    mylLayoutParams = new LinearLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    myrLayoutParams = new RelativeLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                }else {
                    mylLayoutParams = new LinearLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                            dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
                    myrLayoutParams = new RelativeLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                            dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
                }
                
				// A nested box gets a plain color background, not the rounded drawable used for
				// root boxes.
				RelativeLayout fix = new RelativeLayout(context);
				//背景颜色
				if( !TextUtils.isEmpty(box.getBgColor())) {
					fix.setBackgroundColor(Color.parseColor(box.getBgColor()));
				}
				//点击事件
				List<String> actions=collectActions(box.getAction(), parentAction);
                if(actions!=null && actions.size()>0){
                    setActionTags(fix, actions);
                    fix.setOnClickListener(itemClickListener);
                }
				if(longClickListener != null) {
					fix.setOnLongClickListener(longClickListener);
					fix.setTag(actionTag);
				}

				if (parentLayout.equalsIgnoreCase("flex")) {
					mylLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(box.getyLocation()) + paddingTop);
					mylLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(box.getxLocation()) + paddingLeft);
					mylLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
					mylLayoutParams.rightMargin = dpToPx(context, paddingRight);

                    if( !TextUtils.isEmpty(box.getAlign()) ) {
                        if (box.getAlign().equalsIgnoreCase("fs")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.TOP;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (box.getAlign().equalsIgnoreCase("fe")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.BOTTOM;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (box.getAlign().equalsIgnoreCase("ct")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        }else if(box.getAlign().equalsIgnoreCase("st")){
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if(box.getySpan().equalsIgnoreCase("FIT"))
                                    mylLayoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
                            } else if(orientation == LinearLayout.VERTICAL){
                                if(box.getxSpan().equalsIgnoreCase("FIT"))
                                    mylLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                            }
                        }
                    }else if( crossAxis==-3){
                        if (orientation == LinearLayout.HORIZONTAL) {
                            if(box.getySpan().equalsIgnoreCase("FIT"))
                                mylLayoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
                        } else if(orientation == LinearLayout.VERTICAL){
                            if(box.getxSpan().equalsIgnoreCase("FIT"))
                                mylLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                        }
                    }
					// Grandchildren are added before this box joins its container. As parentAction
					// they receive only this box's own actions, not the merged list, so actions
					// from boxes further up do not reach them.
					if (box.getChildrenItem() != null && box.getChildrenItem().size() > 0) {
					    addBoxItemViews(fix, box.getChildrenItem(), -4, -4, -4, "fix", box.getAction(),actionTag);
					}
					container.addView(fix, mylLayoutParams);
	                
				}else if (parentLayout.equalsIgnoreCase("fix")) {
	                myrLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(box.getyLocation()) + paddingTop);
	                myrLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(box.getxLocation()) + paddingLeft);
	                myrLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
	                myrLayoutParams.rightMargin = dpToPx(context, paddingRight);
	                
	                fix.setLayoutParams(myrLayoutParams);
					if (box.getChildrenItem() != null && box.getChildrenItem().size() > 0) {
					    addBoxItemViews(fix, box.getChildrenItem(), -4, -4, -4, "fix", box.getAction(),actionTag);
					}
					container.addView(fix, myrLayoutParams);
				}
				
			} else if (boxs.get(i).getType()
					.equalsIgnoreCase("flex")) {
				LinearLayout.LayoutParams mylLayoutParams = null;
				RelativeLayout.LayoutParams myrLayoutParams = null;
				Box box = (Box) boxs.get(i);
                float paddingTop = parseDimension(box.getPaddingTop(), false);
                float paddingLeft = parseDimension(box.getPaddingLeft(), false);
                float paddingBottom = parseDimension(box.getPaddingDown(), false);
                float paddingRight = parseDimension(box.getPaddingRight(), false);
            
                if (box.getxSpan().equalsIgnoreCase("FIT")) {
                    mylLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
                    myrLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
                } else if(box.getySpan().equalsIgnoreCase("FIT")){
                    mylLayoutParams = new LinearLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    myrLayoutParams = new RelativeLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                }else {
                    mylLayoutParams = new LinearLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                            dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
                    myrLayoutParams = new RelativeLayout.LayoutParams(
                            dpToPx(context, columnWidth * Float.parseFloat(box.getxSpan()) - paddingRight - paddingLeft),
                            dpToPx(context, columnWidth * Float.parseFloat(box.getySpan()) - paddingBottom - paddingTop));
                }
			LinearLayout flex = new LinearLayout(context);
				// A value other than "row" or "column" keeps the default horizontal orientation.
				if (box.getFlexDirection().equalsIgnoreCase("row")) {
					flex.setOrientation(LinearLayout.HORIZONTAL);
				} else if (box.getFlexDirection().equalsIgnoreCase(
						"column")) {
					flex.setOrientation(LinearLayout.VERTICAL);
				}
				
				// These axes apply to this box's own children. Whether this box itself stretches
				// inside its parent still depends on the parent's crossAxis, checked below.
				int childMainAxis = parseMainAxisGravity(box.getJustifyContent(), flex.getOrientation());
	            int childCrossAxis = parseCrossAxisGravity(box.getAlignItems(), flex.getOrientation());
	            
	            if ((childMainAxis == -2 || childMainAxis == -1) ) {
	            	if( childCrossAxis !=-3) {
	            		flex.setGravity(childCrossAxis);
	            	}
	            	
	            }else {
	            	if( childCrossAxis !=-3) {
	            		flex.setGravity(childMainAxis | childCrossAxis);
	            	}else {
	            		flex.setGravity(childMainAxis);
	            	}
	            }
				if(! TextUtils.isEmpty(box.getBgColor())){
					flex.setBackgroundColor(Color.parseColor(box.getBgColor()));
				}
				//点击事件
				List<String> actions=collectActions(box.getAction(), parentAction);
                if(actions!=null && actions.size()>0){
                    setActionTags(flex, actions);
                    flex.setOnClickListener(itemClickListener);
                }
				if(longClickListener != null) {
					flex.setOnLongClickListener(longClickListener);
					flex.setTag(actionTag);
				}
				
				if (parentLayout.equalsIgnoreCase("flex")) {
					mylLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(box.getyLocation()) + paddingTop);
					mylLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(box.getxLocation()) + paddingLeft);
					mylLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
					mylLayoutParams.rightMargin = dpToPx(context, paddingRight);
					
					
                    if( !TextUtils.isEmpty(box.getAlign()) ) {
                        if (box.getAlign().equalsIgnoreCase("fs")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.TOP;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (box.getAlign().equalsIgnoreCase("fe")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.BOTTOM;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (box.getAlign().equalsIgnoreCase("ct")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                mylLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if(orientation == LinearLayout.VERTICAL){
                                mylLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        }else if(box.getAlign().equalsIgnoreCase("st")){
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if(box.getySpan().equalsIgnoreCase("FIT"))
                                    mylLayoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
                            } else if(orientation == LinearLayout.VERTICAL){
                                if(box.getxSpan().equalsIgnoreCase("FIT"))
                                    mylLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                            }
                        }
                    }else if( crossAxis==-3){
                        if (orientation == LinearLayout.HORIZONTAL) {
                            if(box.getySpan().equalsIgnoreCase("FIT"))
                                mylLayoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
                        } else if(orientation == LinearLayout.VERTICAL){
                            if(box.getxSpan().equalsIgnoreCase("FIT"))
                                mylLayoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                        }
                    }
					// In both parent cases the children are laid out as flex items with this box's
					// axes and orientation.
					if (box.getChildrenItem() != null && box.getChildrenItem().size() > 0) {
					    addBoxItemViews(flex, box.getChildrenItem(), childMainAxis, childCrossAxis, flex.getOrientation(), "flex", box.getAction(),actionTag);
					}
					container.addView(flex, mylLayoutParams);
				}else if (parentLayout.equalsIgnoreCase("fix")) {
	                myrLayoutParams.topMargin = dpToPx(context, columnWidth * Float.parseFloat(box.getyLocation()) + paddingTop);
	                myrLayoutParams.leftMargin = dpToPx(context, columnWidth * Float.parseFloat(box.getxLocation()) + paddingLeft);
	                myrLayoutParams.bottomMargin =dpToPx(context, paddingBottom);
	                myrLayoutParams.rightMargin = dpToPx(context, paddingRight);
					if (box.getChildrenItem() != null && box.getChildrenItem().size() > 0) {
					    addBoxItemViews(flex, box.getChildrenItem(), childMainAxis, childCrossAxis, flex.getOrientation(), "flex", box.getAction(),actionTag);
					}
					container.addView(flex, myrLayoutParams);
				}
			}

			// space-around / space-between: weighted spacer after each child (none after the last one for space-between)
			if( (mainAxis == -2 || mainAxis == -1) 
					&& parentLayout.equalsIgnoreCase("flex") 
					&& !(i==boxs.size()-1 && mainAxis == -1) ) {
				// With space-between and three children, the last child is skipped, so two spacers
				// sit between them and the ends get none. With a single child no spacer is added
				// at all.
				View view = new View(context);
				if (orientation == LinearLayout.HORIZONTAL) {
					LinearLayout.LayoutParams mylLayoutParams = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.MATCH_PARENT);
					mylLayoutParams.weight = 1;
					container.addView(view, mylLayoutParams);
				} else if (orientation == LinearLayout.VERTICAL) {
					LinearLayout.LayoutParams mylLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0);
					mylLayoutParams.weight = 1;
					container.addView(view, mylLayoutParams);
				}
			}
			
		}
	}


	/**
	 * Maps justifyContent keywords, which callers pass in despite the parameter name, to a
	 * main-axis gravity. "fs", "fe" and "ct" give start, end and center along the orientation.
	 * "sa" returns -2 and "sb" returns -1 as spacer markers, and empty or unknown values return 0.
	 * Gravity constants are non-negative bit flags, so the markers cannot be mistaken for a real
	 * gravity.
	 */
	private int parseMainAxisGravity(String alignItems,int orientation) {
		int alignItem = 0;
		if (!TextUtils.isEmpty(alignItems)) {
			if (alignItems.equalsIgnoreCase("fs")) {
				if (orientation == LinearLayout.HORIZONTAL) {
					alignItem = Gravity.LEFT;
				} else if (orientation == LinearLayout.VERTICAL) {
					alignItem = Gravity.TOP;
				}
			} else if (alignItems.equalsIgnoreCase("fe")) {
				if (orientation == LinearLayout.HORIZONTAL) {
					alignItem = Gravity.RIGHT;
				} else if (orientation == LinearLayout.VERTICAL) {
					alignItem = Gravity.BOTTOM;
				}
			} else if (alignItems.equalsIgnoreCase("ct")) {
				if (orientation == LinearLayout.HORIZONTAL) {
					alignItem = Gravity.CENTER_HORIZONTAL;
				} else if (orientation == LinearLayout.VERTICAL) {
					alignItem = Gravity.CENTER_VERTICAL;
				}
			} else if (alignItems.equalsIgnoreCase("sa")) {
				alignItem = -2;
			} else if (alignItems.equalsIgnoreCase("sb")) {
				alignItem = -1;
			}
		}
		return alignItem;
	}
	
	/**
	 * Same keywords on the other axis, so "fs" means top in a row and left in a column. "st"
	 * returns -3, which callers treat as stretch and never pass to setGravity. Empty or unknown
	 * values give 0.
	 */
	private int parseCrossAxisGravity(String alignItems,int orientation) {
		int alignItem = 0;
		if (!TextUtils.isEmpty(alignItems)) {
			if (alignItems.equalsIgnoreCase("fs")) {
				if (orientation == LinearLayout.HORIZONTAL) {
					alignItem = Gravity.TOP;
				} else if (orientation == LinearLayout.VERTICAL) {
					alignItem = Gravity.LEFT;
				}
			} else if (alignItems.equalsIgnoreCase("fe")) {
				if (orientation == LinearLayout.HORIZONTAL) {
					alignItem = Gravity.BOTTOM;
				} else if (orientation == LinearLayout.VERTICAL) {
					alignItem = Gravity.RIGHT;
				}
			} else if (alignItems.equalsIgnoreCase("ct")) {
				if (orientation == LinearLayout.HORIZONTAL) {
					alignItem = Gravity.CENTER_VERTICAL;
				} else if (orientation == LinearLayout.VERTICAL) {
					alignItem = Gravity.CENTER_HORIZONTAL;
				}
			} else if (alignItems.equalsIgnoreCase("st")) {
				alignItem = -3;
			}
		}
		return alignItem;
	}
	
    /**
     * Root boxes, labels, buttons and lines read their paddings through this method, so those
     * paddings drop out of every size and margin sum.
     */
    private float parseSpacing(String input) {
        return parseDimension(input,true);
    }
	
    // The input is always parsed; spacing values then yield 0, other values are scaled by the column width.
    private float parseDimension(String input,boolean spacing) {
    	float spacingResult=0;
    	float dimesionInput=0;
        if (!TextUtils.isEmpty(input)) {
            // The text is cut at the last "em" before parsing, so "1.5em" and "1.5" both read as
            // 1.5. With spacing false that is 1.5 columns, 42dp for 28dp columns. Empty or null
            // input counts as 0.
            int index = input.lastIndexOf("em");
            if (index != -1) {
            	dimesionInput = Float.parseFloat(input.substring(0, index));
            } else {
            	dimesionInput =  Float.parseFloat(input);
            }
        } else {
        	dimesionInput = 0;
        }
        if( !spacing ) {
        	 return dimesionInput*columnWidth;
        }else {
        	return spacingResult;
        }
       
    }

	/**
	 * Points the view at url through the shared imageLoader and sets the default and error
	 * drawable resources.
	 */
	private void loadImage(WXNetworkImageView imageView, String url) {
		imageView.setEnable(true);
	      imageView.setImageUrl(url,imageLoader);
	        imageView.setDefaultImageResId(
	                YWChannel.getResId("drawable", "aliwx_wq_common_grey_btn_bg"));
	        imageView.setErrorImageResId(YWChannel.getResId("drawable", "aliwxwq_common_grey_btn_bg"));
	}
	
	/**
	 * Hides the send-state icon and progress, then checks whether the logged-in user wrote the
	 * card; TextUtils.equals treats two nulls as equal. For your own card the icon shows only in
	 * the init state and the progress only while sending; any other state leaves both hidden. Both
	 * branches hide rightHead and place the content below the heads, and the received branch also
	 * hides leftHead.
	 */
	private void bindSendState(ContactHeadLoadHelper contactHeadLoadHelper,
			FlexGridViewHolder holder, TemplateMessage templateMessage, String mid) {
		String layout = templateMessage.getLayout();
        if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("side")) {
		}

        holder.sendState.setVisibility(View.GONE);
        holder.sendStateProgress.setVisibility(View.GONE);
        if (TextUtils.equals(mid, templateMessage.getAuthorId())) {//发送卡片
            holder.rightHead.setVisibility(View.GONE);
            holder.contentLayout.setBackgroundResource(YWChannel.getResId("drawable", "aliwx_weitao_msg_bg"));
            RelativeLayout.LayoutParams contentLayoutParam = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            // RelativeLayout keeps one anchor per rule verb, so the second addRule call leaves the
            // content below right_head.
            contentLayoutParam.addRule(RelativeLayout.BELOW, YWChannel.getResId("id", "left_head"));
            contentLayoutParam.addRule(RelativeLayout.BELOW, YWChannel.getResId("id", "right_head"));
            if (templateMessage.getHasSend() == YWMessageType.SendState.init) {
                holder.sendState.setVisibility(View.VISIBLE);
            } else if (templateMessage.getHasSend() == YWMessageType.SendState.sending){
                holder.sendStateProgress.setVisibility(View.VISIBLE);
            }
        } else {//接收卡片
             holder.leftHead.setVisibility(View.GONE);
             holder.contentLayout.setBackgroundResource(YWChannel.getResId("drawable", "aliwx_weitao_msg_bg"));
             holder.rightHead.setVisibility(View.GONE);
            RelativeLayout.LayoutParams contentLayoutParam = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            contentLayoutParam.addRule(RelativeLayout.BELOW, YWChannel.getResId("id", "left_head"));
            contentLayoutParam.addRule(RelativeLayout.BELOW, YWChannel.getResId("id", "right_head"));
        }
    }

	/**
	 * Maps "xl", "l", "m", "s" and "xs", compared without case, to 26, 22, 18, 14 and 10. Empty,
	 * null or unknown keywords give 14.
	 */
	public float parseTextSize(String textSize) {
		float result = 14;
		if (!TextUtils.isEmpty(textSize)) {
			if (textSize.equalsIgnoreCase("xl")) {
				result = 26;
			} else if (textSize.equalsIgnoreCase("l")) {
				result = 22;
			} else if (textSize.equalsIgnoreCase("m")) {
				result = 18;
			} else if (textSize.equalsIgnoreCase("s")) {
				result = 14;
			} else if (textSize.equalsIgnoreCase("xs")) {
				result = 10;
			}
		} else {
			result = 14;
		}
		return result;

	}
	
	/**
	 * Uses the template_item_action key so the list does not clash with the plain tag that holds
	 * the list position; itemClickListener reads it back under the same key.
	 */
	private void setActionTags(View tv, List<String> actions) {
		tv.setTag(YWChannel.getResId("id", "template_item_action"), actions);
	}
	
    /**
     * 获取action,处理多action联合
     * @param actions
     * @return
     */
    private List<String> collectActions(String[] ... actions){
        // Varargs lets callers pass a node's own actions followed by its parent's. Order is kept
        // and duplicates are not removed, so an action present in both lists appears twice. The
        // result is always a list, empty when nothing usable was passed, never null.
        List<String> urlList = new ArrayList<String>();
        if(actions != null){
            for(String action[] : actions){
                if(action != null && action.length > 0){
                    for(String urlSingle : action){
                        if(!TextUtils.isEmpty(urlSingle)){
                            urlList.add(urlSingle);
                        }
                    }
                }
            }
        }
        return urlList;
    }

    /**
     * Both callbacks are empty, so results and failure codes of dispatched actions are ignored.
     */
    private class TemplateMsgCallback implements IActionCallback {

        @Override
        public void onSuccess(Object... objects) {
        }

        @Override
        public void onFailure(int i, String s) {
        }
    }
    
    /**
     * Does nothing for a null or empty list, so a click on a node with no collected actions sends
     * no call.
     */
    private void dispatchActions(List<String> actions) {
        if(actions != null && actions.size() > 0){
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);
            actionParam.setContext(context);
            // One click sends all its actions together as a single JSON string. For example, the
            // list "a", "b" becomes {"action":["a","b"]}.
            actionParam.setUri(buildActionJson(actions));
            TemplateMsgCallback callback = new TemplateMsgCallback();
            ActionProxy.getInstance().callAction(actionParam, callback);
        }
    }
    
    /**
     * Fills the array position by position in list order. A JSONException is printed and whatever
     * was built so far is returned; if it happens while filling the array, the result is "{}".
     */
    private String buildActionJson(List<String> actions) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for(int i = 0; i < actions.size(); i++) {
                jsonArray.put(i, actions.get(i));
            }
            jsonObject.put("action", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Caches one row's child views; one instance per row, kept as the row root's tag by
     * createItemView.
     */
    private class FlexGridViewHolder {
        protected TextView showTime;
        protected WXNetworkImageView leftHead;
        protected WXNetworkImageView rightHead;
        protected RelativeLayout contentLayout;
        public View sendState;
        public View sendStateProgress;
        protected TextView leftName;
        protected ImageView line;
		private TextView leftFrom;
    }

    /**
     * Estimates one line's height in pixels for a text size given in pixels. It takes the distance
     * from the font's top to its descent, rounds it up and adds 2: top -21.1 and descent 5.6 give
     * ceil(26.7) + 2 = 29. The measuring uses a fresh Paint with the default typeface, not the
     * label's own paint.
     */
    public int measureTextHeight( float tvSize) {

		Paint paint =new Paint();
		paint.setTextSize(tvSize);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return (int)Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;

	}
}
