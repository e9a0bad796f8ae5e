/*
 * A bottom sheet dialog fragment that renders a share poster from a ShareBean's extras map and
 * shows a grid of share channel buttons below it. show() stores the bean and a comma-separated
 * channel list in the arguments and adds the fragment. onCreateView inflates the sheet, and
 * initView caches the views and wires the grid. onViewCreated then runs bindShareData to fill the
 * poster and updateShareItems to fill the grid. A tapped channel dismisses the sheet, then
 * onShareItemSelected captures captureView as a bitmap to share it through WeChat or save it to
 * DCIM, and the optional external listener is called last.
 */
package com.telbero.android.common.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.welnelin.android.common.utils.DipUtil;
import com.welnelin.android.common.utils.IOUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telbero.android.R;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.DensityUtil;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.GlideRoundCornersTransUtils;
import com.telbero.android.utils.share.WeChatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import timber.log.Timber;

/**
 * All view fields are public and are filled by initView. shareBean is set in onViewCreated, so
 * every binding method must run after both.
 */
public class SharePosterDialog extends BottomSheetDialogFragment {

    public View closeView;
    /**
     * The view captured into a bitmap for each share or save action, so whatever it contains is
     * what gets sent.
     */
    public View captureView;
    /**
     * Emptied and refilled by showPosterLayout and showImageLayout, so repeated binding never
     * stacks old content.
     */
    public FrameLayout posterContainer;

    public ImageView avatarView;
    public TextView nicknameView;
    public ImageView qrcodeView;
    public ImageView posterQrcodeView;
    /**
     * infoLayout, posterView and posterQrcodeView are only filled by showPosterLayout when no item
     * text field was shown.
     */
    public View infoLayout;
    public ImageView posterView;

    /**
     * Optional listener set by show() before commit and called after the built-in action. It lives
     * only in this field, not in the arguments, so a fragment recreated by the system has none.
     */
    public OnItemClickListener itemClickListener;

    public RecyclerView recyclerView;
    public ShareBean shareBean;
    public ShareAdapter shareAdapter;
    /**
     * Kept so updateShareItems can change the column count after the channel list is parsed.
     */
    public GridLayoutManager gridLayoutManager;

    /**
     * Saved in onCreateView because showPosterLayout looks up item views inside whatever layout it
     * has just added to posterContainer.
     */
    public View rootView;

    /**
     * Requires shareBean and its extras map to be non-null. Missing keys come back null and are
     * skipped by the isEmpty checks, so a field with no value keeps what the layout shows by
     * default.
     */
    public final void bindShareData() {
        HashMap<String, String> extras = shareBean.extras;
        String type = extras.get("type");
        String url = extras.get("avatar");
        String nickname = extras.get("nickname");
        String qrcode = extras.get("qrcode");
        if (avatarView != null && !TextUtils.isEmpty(url)) {
            Glide.with(avatarView)
                    .load(url)
                    .into(avatarView);
        }

        if (nicknameView != null && !TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }

        if (qrcodeView != null) {
            if (!TextUtils.isEmpty(qrcode)) {
                Glide.with(qrcodeView)
                        .load(qrcode)
                        .into(qrcodeView);
            } else {
                // Falls back to the bean's own qrcode field only when extras has no "qrcode". If
                // both are empty, the QR view is left untouched.
                if (!TextUtils.isEmpty(shareBean.qrcode)) {
                    Glide.with(qrcodeView)
                            .load(shareBean.qrcode)
                            .into(qrcodeView);
                }
            }
        }

        // Only "0" (plain image) and "3" (poster) pick a layout. Any other type, including null,
        // only logs a warning and leaves posterContainer as inflated.
        if ("0".equals(type)) {
            showImageLayout();
        } else if ("3".equals(type)) {
            showPosterLayout();
        } else {
            Timber.w("unknown type: %s", type);
        }
    }

    @SuppressLint("CheckResult")
    public final void showPosterLayout() {
        posterContainer.removeAllViews();
        HashMap<String, String> extras = shareBean.extras;

        String posterUrl = extras.get("poster");
        if (!TextUtils.isEmpty(posterUrl)) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(imageView)
                    .load(posterUrl)
                    .into(imageView);
            posterContainer.addView(imageView);
        } else {
            View layout = View.inflate(getContext(), R.layout.share_poster_layout, null);
            if (layout == null) return;
            posterContainer.addView(layout);
        }

        String name = extras.get("item_name");
        String price = extras.get("price");
        String marketPrice = extras.get("market_price");
        String label = extras.get("label");
        String stock = extras.get("stock");

        // Becomes false as soon as any text field is shown. It picks the image corner radius and
        // decides whether the infoLayout fallback runs. For example, only "price" present hides
        // name, market price, label and stock, shows the price, and sets empty to false.
        boolean empty = true;

        TextView nameView = rootView.findViewById(R.id.posterName);
        if (nameView != null) {
            if (!TextUtils.isEmpty(name)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(name);
                empty = false;
            } else {
                nameView.setVisibility(View.GONE);
            }
        }

        TextView priceView = rootView.findViewById(R.id.posterPrice);
        if (priceView != null) {
            if (!TextUtils.isEmpty(price)) {
                priceView.setVisibility(View.VISIBLE);
                // The first character is drawn at 12dp and the rest at 22dp. For example, "¥99"
                // gives a small "¥" and a large "99". The isEmpty check above guarantees the 0..1
                // span exists.
                SpannableStringBuilder builder = new SpannableStringBuilder(price);
                builder.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(getContext(), 12f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(DipUtil.dip2px(getContext(), 22f)), 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(builder);
                empty = false;
            } else {
                priceView.setVisibility(View.GONE);
            }
        }

        TextView marketPriceView = rootView.findViewById(R.id.posterMarketPrice);
        if (marketPriceView != null) {
            if (!TextUtils.isEmpty(marketPrice)) {
                marketPriceView.setVisibility(View.VISIBLE);
                marketPriceView.setText(marketPrice);
                // ORs in the strike-through flag so the paint's existing flags are kept.
                marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                empty = false;
            } else {
                marketPriceView.setVisibility(View.GONE);
            }
        }

        TextView labelView = rootView.findViewById(R.id.posterLabel);
        if (labelView != null) {
            if (!TextUtils.isEmpty(label)) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(label);
                empty = false;
            } else {
                labelView.setVisibility(View.GONE);
            }
        }

        TextView stockView = rootView.findViewById(R.id.posterStock);
        if (stockView != null) {
            if (!TextUtils.isEmpty(stock)) {
                stockView.setVisibility(View.VISIBLE);
                stockView.setText(stock);
                empty = false;
            } else {
                stockView.setVisibility(View.GONE);
            }
        }

        ImageView image = rootView.findViewById(R.id.posterImage);
        if (image != null) {
            String posterImageUrl = extras.get("image");
            if (!TextUtils.isEmpty(posterImageUrl)) {
                image.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                float dpValue;
                // With no text fields the image has square corners (0dp). Otherwise its top
                // corners are rounded by 10dp, converted to pixels, so the image sits above the
                // text block.
                if (empty) {
                    dpValue = 0.f;
                } else {
                    dpValue = 10;
                }
                // skipMemoryCache(true) makes Glide bypass its memory cache for this load. Its
                // disk cache can still serve the image.
                options.optionalTransform(new GlideRoundCornersTransUtils(getContext(),
                        DensityUtil.dip2px(getContext(), dpValue),
                        GlideRoundCornersTransUtils.CornerType.TOP));
                ((RequestBuilder) Glide.with(image).asBitmap().skipMemoryCache(true)).load(posterImageUrl).apply(options).into(image);
            } else {
                image.setVisibility(View.GONE);
            }
        }

        // Loads the same poster URL and the extras QR code into the info layout views. Unlike the
        // avatar path, there are no null or empty checks here.
        if (empty) {
            // no item details: show the info layout instead
            infoLayout.setVisibility(View.VISIBLE);
            Glide.with(posterView)
                    .load(posterUrl)
                    .into(posterView);
            String qrcode = extras.get("qrcode");
            Glide.with(posterQrcodeView)
                    .load(qrcode)
                    .into(posterQrcodeView);
        }

    }

    @SuppressLint("CheckResult")
    public final void showImageLayout() {
        posterContainer.removeAllViews();

        ImageView picture = new ImageView(getContext());
        picture.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        posterContainer.addView(picture);
        String image = shareBean.extras.get("image");
        Glide.with(picture)
                .load(image)
                .into(picture);
    }

    /**
     * closeView is used without a null check, so the layout must contain R.id.close. If
     * recycler_view is absent, shareAdapter and gridLayoutManager stay null and updateShareItems
     * silently does nothing.
     */
    public final void initView(View rootView) {
        closeView = rootView.findViewById(R.id.close);
        captureView = rootView.findViewById(R.id.share_capture_view);
        posterContainer = rootView.findViewById(R.id.posterContainer);
        avatarView = rootView.findViewById(R.id.avatar);
        nicknameView = rootView.findViewById(R.id.nickname);
        qrcodeView = rootView.findViewById(R.id.qrcode);
        posterQrcodeView = rootView.findViewById(R.id.posterQrcode);
        CardView posterLayout = rootView.findViewById(R.id.posterLayout);
        infoLayout = rootView.findViewById(R.id.infoLayout);
        posterView = rootView.findViewById(R.id.poster);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            // Starts with 3 columns. updateShareItems replaces the span count once the channel
            // list is known.
            GridLayoutManager layoutManager = gridLayoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(shareAdapter = new ShareAdapter(getContext()));
            shareAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(String key, IconItem item) {
                    // Returns early when FastClickUtils reports a fast click, so that tap triggers
                    // nothing at all.
                    if (FastClickUtils.isFastClick()) return;
                    // The sheet is dismissed before the share runs. The external listener fires
                    // only after the built-in action returns, and it still fires if that action
                    // did nothing.
                    if (getDialog().isShowing()) {
                        dismiss();
                    }
                    onShareItemSelected(item);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(key, item);
                    }
                }
            });
        }
    }

    /**
     * 处理用户选择分享渠道
     */
    public void onShareItemSelected(IconItem item) {
        // Switches on the id set by parseShareItems. Ids 0 and 1 share the captured view to
        // WeChat, differing only in the last boolean (false for 0, true for 1). Id 7 saves to the
        // gallery. Id 2 has no case here, so only the external listener reacts to it.
        switch (item.id) {
            case 0:
                // A null or recycled capture means nothing is shared and no message is shown.
                Bitmap bitmap = com.telbero.android.utils.bitmap.BitmapUtils.captureView(captureView);
                if (bitmap != null && !bitmap.isRecycled()) {
                    // save bitmap
                    String imagePath = BitmapUtils.saveBitmap(getContext(), bitmap);
                    // Sharing the saved file path is preferred. The in-memory bitmap is sent only
                    // when saveBitmap returns an empty path.
                    if (TextUtils.isEmpty(imagePath)) {
                        WeChatUtils.getInstance(getContext()).shareImage(shareBean.title, shareBean.getDesc(), bitmap, false);
                    } else {
                        WeChatUtils.getInstance(getContext()).shareImageFile(shareBean.title, shareBean.getDesc(), imagePath, false);
                    }
                }
                break;
            case 1:
                // Any failure while capturing, saving or sharing is caught here and shown as a
                // toast with the exception message.
                try {
                    Bitmap timelineBitmap = com.telbero.android.utils.bitmap.BitmapUtils.captureView(captureView);
                    if (timelineBitmap != null && !timelineBitmap.isRecycled()) {
                        // save bitmap
                        String imagePath1 = BitmapUtils.saveBitmap(getContext(), timelineBitmap);
                        if (TextUtils.isEmpty(imagePath1)) {
                            WeChatUtils.getInstance(getContext()).shareImage(shareBean.title, shareBean.getDesc(), timelineBitmap, true);
                        } else {
                            WeChatUtils.getInstance(getContext()).shareImageFile(shareBean.title, shareBean.getDesc(), imagePath1, true);
                        }
                    }
                } catch (Throwable exception) {
                    exception.printStackTrace();
                    ToastUtils.showMessageToast("分享失败：" + exception.getMessage());
                }
                break;
            case 7:
                // save to the gallery and let the media scanner pick it up
                Bitmap bmp = com.telbero.android.utils.bitmap.BitmapUtils.captureView(captureView);
                // The name embeds a yyyyMMddHHmmss timestamp (14 digits). Two saves within the
                // same second therefore map to the same file, and the second overwrites the first.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), String.format(Locale.CHINA, "iqg_share_%s.png", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(System.currentTimeMillis())));
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    // PNG is lossless, so Android ignores the quality argument of 100.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    MediaScannerConnection.scanFile(getContext(), new String[]{file.getPath()}, new String[]{"*/*"}, null);
                    ToastUtils.showMessageToast("图片已保存至相册");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    ToastUtils.showMessageToast("保存失败：" + throwable.getMessage());
                } finally {
                    if (outputStream != null) {
                        IOUtil.closeQuietly(outputStream);
                    }
                    try {
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned before initView so that later lookups in showPosterLayout see the
        // inflated sheet.
        View view = inflater.inflate(R.layout.sharebottomsheetdialog_layout, container, false);
        rootView = view;
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background, so only the sheet content itself is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the Material bottom sheet container. Forcing its height to
            // MATCH_PARENT lets the sheet span the screen.
            View view = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            setCancelable(true);
        }

        final View view = getView();
        if (view != null) {
            // Posted so it runs after layout, when getMeasuredHeight is real. Setting the peek
            // height to the full content height makes the collapsed sheet show all of it.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) view.getParent();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    if (behavior instanceof BottomSheetBehavior) {
                        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                        bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());
                    }
                    // Clears the sheet container's own background so it does not draw behind the
                    // content.
                    parent.setBackgroundColor(Color.TRANSPARENT);
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments or a "data" bean the dialog dismisses itself and nothing is bound.
        if (arguments == null) {
            dismiss();
            return;
        }
        ShareBean bean = (ShareBean) arguments.getSerializable("data");
        if (bean == null) {
            dismiss();
            return;
        }
        String type = arguments.getString("target");
        shareBean = bean;
        // The poster is bound first, then the grid. "target" is the comma-separated channel list
        // that show() stored.
        bindShareData();
        updateShareItems(bean, type);
    }

    /**
     * The "data" and "target" keys must match those read in onViewCreated. The fragment is added
     * without a container because BottomSheetDialogFragment shows its own dialog. commit()
     * schedules the transaction rather than running it immediately.
     */
    public static void show(AppCompatActivity activityContext, ShareBean shareBean, String itemTypes, @Nullable OnItemClickListener itemClickListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", shareBean);
        bundle.putString("target", itemTypes);
        SharePosterDialog fragment = new SharePosterDialog();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = activityContext.getSupportFragmentManager().beginTransaction();
        fragment.itemClickListener = itemClickListener;
        fragmentTransaction.add(fragment, "share-poster-dialog");
        fragmentTransaction.commit();
    }

    /**
     * An empty or unknown-only list returns early, leaving the adapter's items and the 3-column
     * default unchanged.
     */
    public final void updateShareItems(ShareBean shareBean, String types) {
        ArrayList<IconItem> items = parseShareItems(types);
        if (shareBean == null || items == null || items.isEmpty())
            return;

        // at most four columns
        if (gridLayoutManager != null) {
            // Column count is min(size, 4). For example, 2 items give 2 columns, and 6 items give
            // 4 columns over two rows.
            gridLayoutManager.setSpanCount(items.size() <= 4 ? items.size() : 4);
        }
        //save items
        if (shareAdapter != null) {
            shareAdapter.setItems(items);
        }
    }

    /**
     * types must be non-null. It splits on commas without trimming, so " qq" matches nothing.
     * Empty segments are skipped, and unknown names keep id -1 and are dropped by the second
     * switch. For example, "weixin,,qq,foo" yields two items with ids 0 and 2. Duplicates are
     * kept, so "qq,qq" gives two buttons.
     */
    public final ArrayList<IconItem> parseShareItems(String types) {
        ArrayList<IconItem> items = new ArrayList<>();
        String[] typeArray = types.split(",");
        for (String type : typeArray) {
            if (TextUtils.isEmpty(type)) continue;
            int id = -1;
            String key = type;
            String title = "";
            int resId = 0;
            String tag = "";
            switch (type) {
                case "weixin":
                    id = 0;
                    title = "微信好友";
                    resId = R.drawable.ic_share_wechat;
                    break;
                case "weixin_timeline":
                    id = 1;
                    title = "朋友圈";
                    resId = R.drawable.ic_share_pyq;
                    break;
                case "qq":
                    id = 2;
                    title = "QQ";
                    resId = R.drawable.ic_share_qq;
                    break;
                case "image_save":
                    id = 7;
                    // Only this channel renames its key (to "poster_save") and sets a tag. The
                    // others keep the input name as key and an empty tag.
                    key = "poster_save";
                    title = "保存到相册";
                    resId = R.drawable.ic_share_save_image;
                    tag = "poster_save";
                    break;
            }
            switch (id) {
                case 0:
                case 1:
                case 2:
                case 7:
                    items.add(new IconItem(id, key, title, resId, tag));
                    break;
            }
        }
        return items;
    }

    /**
     * Keeps its own list, filled only through setItems. Taps travel from ViewHolder to the
     * adapter's itemClickListener, which initView points at the dialog's handler.
     */
    public static class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {
        public OnItemClickListener itemClickListener;
        public ArrayList<IconItem> items = new ArrayList<>();

        public LayoutInflater inflater;

        public ShareAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.sharebottomsheetdialog_item_layout, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Replaces the contents rather than appending. A null or empty argument leaves an empty
         * grid. notifyDataSetChanged rebinds every row.
         */
        public void setItems(ArrayList<IconItem> iconItems) {
            items.clear();
            if (iconItems != null && !iconItems.isEmpty()) {
                items.addAll(iconItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            IconItem item = items.get(position);
            holder.bind(item);
        }

        /**
         * A non-static inner class so that clicks can reach the adapter's itemClickListener. It
         * stores the bound item so each click reports the item shown at that moment.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public IconItem iconItem;
            public ImageView iconView;
            public TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iconView);
                titleView = itemView.findViewById(R.id.titleView);
                itemView.setOnClickListener(this);
            }

            public void bind(IconItem item) {
                iconItem = item;
                // A resId of 0 leaves whatever icon the recycled view already had. parseShareItems
                // gives every item it keeps a drawable.
                if (item.resId != 0) {
                    iconView.setImageResource(item.resId);
                }
                // String.valueOf turns a null title into the text "null" instead of throwing.
                titleView.setText(String.valueOf(item.title));
            }

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(iconItem.key, iconItem);
                }
            }
        }
    }

    /**
     * id selects the action in onShareItemSelected, and key is what listeners receive.
     * Serializable lets it travel inside a Bundle.
     */
    public static class IconItem implements Serializable {
        public int id;
        public String key;
        public String title;
        public int resId;
        public String tag;
        public boolean available;

        public IconItem(int id, String key, String title, int resId, String tag) {
            this.id = id;
            this.key = key;
            this.title = title;
            this.resId = resId;
            this.tag = tag;
        }
    }

    /**
     * Callers subclass this and override onItemClick. The base body throws a NullPointerException
     * when called.
     */
    public static class OnItemClickListener {
        public void onItemClick(String key, IconItem item) {
            throw null;
        }
    }

}
