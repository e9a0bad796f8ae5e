/*
 * Feeds a RecyclerView with rows in three parts: one row per entry of the parsed layout JSON, then
 * product rows, then an optional footer as the last row. loadBanners clears both the block and
 * product lists and parses each JSON object into a ModelType keyed by its index. Only after
 * loadBanners has run does appendProducts refresh the view. Row positions map straight onto block
 * keys because every JSON index gets an entry, so products start at bannerModels.size().
 * onCreateViewHolder picks holders by view type, and onBindViewHolder fills them per position.
 */
package com.telbero.android.topic.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.common.list.holder.MultiTypeHolder;
import com.telbero.android.model.Item;
import com.telbero.android.topic.model.Banner;
import com.telbero.android.topic.model.DataModel;
import com.telbero.android.topic.model.ModelType;
import com.telbero.android.topic.view.holder.TopicBannerHolder;
import com.telbero.android.topic.view.holder.TopicProductHolder;
import com.telbero.android.ui.home.view.holder.UnknownModelHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FooterHolder.OnFooterClickListener {

    public LayoutInflater inflater;
    public boolean footerVisible = false;
    public int footerCode = 0;
    public RecyclerView recyclerView;
    /**
     * False while loadBanners parses. Products appended before the first loadBanners are stored
     * without a notify and are then dropped by its clear.
     */
    public boolean bannersLoaded = false;
    /**
     * Keyed by index in the JSON array from 0 upward; each key holds type 0 with a DataModel, or
     * type -1 with null data.
     */
    public SparseArray<ModelType<?>> bannerModels = new SparseArray<>();
    public ArrayList<Item> productItems = new ArrayList<>();

    public TopicListAdapter(Context context, RecyclerView recyclerView) {
        inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    public void showFooter(int messageCode, String message) {
        this.footerVisible = true;
        this.footerCode = messageCode;
        // The footer row is refreshed only when the list is idle and not laying out, since
        // notifying during layout throws. Otherwise the new code shows at the next bind, and any
        // exception from the notify is swallowed.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && !recyclerView.isComputingLayout()) {
            try {
                notifyItemChanged(getItemCount() - 1);
            } catch (Throwable throwable) {
            }
        }
    }

    public void showEndFooter(int messageCode) {
        showFooter(messageCode, "没有更多了");
    }

    public boolean hasFooter() {
        return footerVisible;
    }

    @Override
    public int getItemCount() {
        // Example: 3 blocks and 5 products give 8 rows, or 9 with the footer shown.
        if (!footerVisible) {
            return bannerModels.size() + productItems.size();
        }
        return bannerModels.size() + productItems.size() + 1;
    }

    // 类型: 0 横幅, 1 商品, 2 底部, -1 未知模块
    @Override
    public int getItemViewType(int position) {
        // In the example with the footer shown, position 8 is type 2, positions 0 to 2 take their
        // block's type, and 3 to 7 are products.
        if (hasFooter() && position == getItemCount() - 1) {
            return 2;
        }
        if (position < bannerModels.size()) {
            // EMPTY supplies -1 if a key is missing, which leads to the unknown-module holder.
            return this.bannerModels.get(position, ModelType.EMPTY).type;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicBannerHolder) {
            TopicBannerHolder bannerHolder = (TopicBannerHolder) holder;
            // Position equals the block key here because the keys run contiguously from 0.
            DataModel dataModel = (DataModel) bannerModels.get(position).data;
            bannerHolder.setData(dataModel);
        } else if (holder instanceof TopicProductHolder) {
            TopicProductHolder productHolder = (TopicProductHolder) holder;
            // Subtracting the block count turns position 4 with 3 blocks into product index 1.
            Item item = productItems.get(position - bannerModels.size());
            productHolder.setData(item);
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).setData(String.valueOf(footerCode));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // The banner holder starts with the first type-0 block found; onBindViewHolder
                // then sets each row's own model.
                DataModel model = findModelData(viewType);
                return new TopicBannerHolder(new LinearLayout(parent.getContext()), model);
            case 1:
                return new TopicProductHolder(inflater.inflate(2131493142, parent, false));
            case 2:
                FooterHolder footerHolder = new FooterHolder(inflater.inflate(2131493185, parent, false));
                footerHolder.setListener(this);
                return footerHolder;
            default:
                // Type -1 and any other value end here.
                return new UnknownModelHolder(parent.getContext());
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders implementing MultiTypeHolder get these callbacks; the others are left
        // alone.
        if (holder instanceof MultiTypeHolder) {
            ((MultiTypeHolder) holder).refreshTimestamp();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MultiTypeHolder) {
            ((MultiTypeHolder) holder).onAttach();
        }
    }

    @Override
    public void onFooterClick(String option) {
        // 底部点击不做处理
    }

    public int getFooterCode() {
        return footerCode;
    }

    public void loadBanners(JSONArray array) {
        // Both lists are cleared together, so a null array leaves an empty list apart from the
        // footer.
        bannerModels.clear();
        productItems.clear();
        if (array == null) {
            notifyDataSetChanged();
            return;
        }
        bannersLoaded = false;
        for (int i = 0, length = array.length(); i < length; i++) {
            try {
                JSONObject json = array.optJSONObject(i);
                // For an entry that is not an object, optJSONObject returns null, so optString
                // throws and the catch stores an empty module for that index.
                String type = json.optString("type", "");
                switch (type) {
                    case "banner": {
                        // Gson parses the object's JSON text again; the TypeToken keeps Banner as
                        // the element type so that list holds Banner objects.
                        DataModel<Banner> model = new Gson().fromJson(json.toString(), new TypeToken<DataModel<Banner>>() {
                        }.getType());
                        bannerModels.put(i, new ModelType<>(0, model));
                        break;
                    }
                    default: {
                        // 遇到未知的模块自动设定为空模块
                        bannerModels.put(i, new ModelType<>(-1, null));
                        break;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Storing -1 on failure keeps every index filled, which getItemViewType and
                // onBindViewHolder rely on.
                bannerModels.put(i, new ModelType<>(-1, null));
            }
        }
        notifyDataSetChanged();
        // Set after the notify; from then on appendProducts refreshes the list itself.
        bannersLoaded = true;
    }

    public void appendProducts(ArrayList<Item> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // A null or empty batch changes nothing.
        productItems.addAll(data);
        if (!bannersLoaded) {
            return;
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public final <T> T findModelData(int viewType) {
        for (int i = 0; i < bannerModels.size(); i++) {
            ModelType modelType = bannerModels.get(i);
            if (modelType.type == viewType) {
                return (T) modelType.data;
            }
        }
        return null;
    }
}
