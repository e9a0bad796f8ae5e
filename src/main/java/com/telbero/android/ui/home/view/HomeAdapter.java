/*
 * Feeds a RecyclerView home list made of stacked sections: an optional carousel of featured items,
 * an optional advertisement row, an optional title bar, the product rows and an optional footer.
 * getItemCount, getItemViewType and toProductIndex work out row positions from the same shared
 * state (featuredItems, bannerAd, showHeader, products, footerVisible), so a change to when one
 * section appears must be made in all three. Most mutators change that state and then notify the
 * list only when it is idle and not computing a layout; otherwise no notification is sent.
 * onCreateViewHolder maps each view-type constant to a holder, and onBindViewHolder fills a holder
 * according to its class.
 */
package com.telbero.android.ui.home.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.model.BannerAd;
import com.telbero.android.model.DiscoveryBanner;
import com.telbero.android.model.Item;
import com.telbero.android.ui.home.view.holder.ADImageHolder;
import com.telbero.android.ui.home.view.holder.BannerHolder;
import com.telbero.android.ui.home.view.holder.ProductHolder;
import com.telbero.android.ui.home.view.holder.TitleBarHolder;
import com.telbero.android.ui.home.view.holder.UnknownModelHolder;
import com.telbero.android.widget.FixedBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FooterHolder.OnFooterClickListener {

    /**
     * View-type ids that getItemViewType returns and onCreateViewHolder switches on; any other
     * value produces an UnknownModelHolder.
     */
    private static final int BANNER = -100;
    private static final int PRODUCT = -101;
    private static final int TITLE = -102;
    private static final int AD = -103;
    private static final int FOOTER = -110;

    public RecyclerView recyclerView;
    /**
     * Footer state that getItemCount reads and the footer row binds; showFooter and hideFooter set
     * footerVisible and notify the list.
     */
    public boolean footerVisible = false;
    public int footerTotal = 0;
    public String footerText = null;
    /**
     * When false, the title row and the ad row are neither counted, placed nor subtracted from
     * positions, even if bannerAd has ads.
     */
    public boolean showHeader = true;
    public ArrayList<Item> featuredItems = new ArrayList<>();
    /**
     * Held weakly so the adapter does not keep the latest banner holder alive; updateFeaturedItem
     * reads it to refresh the carousel directly.
     */
    public WeakReference<BannerHolder> bannerHolder;
    public IOnMenuItemClickListenerInvoker menuItemClickListener;
    public BannerAd bannerAd;

    public int columnCount = 0;
    public ArrayList<Item> products = new ArrayList<>();

    private Map<String, Integer> products_old = new HashMap<>();

    public String title;

    public Activity activity;
    public Fragment fragment;
    public LayoutInflater inflater;

    /**
     * Every notification here is gated on this RecyclerView's scroll and layout state, so it must
     * be the list this adapter is attached to.
     */
    public HomeAdapter(Activity context, Fragment fragment, boolean showHeader, RecyclerView recyclerView) {
        this.activity = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.showHeader = showHeader;
        this.recyclerView = recyclerView;
    }


    public void setOnMenuItemClickListener(IOnMenuItemClickListenerInvoker listener) {
        this.menuItemClickListener = listener;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void hideFooter() {
        footerVisible = false;
        // RecyclerView rejects notifications while it computes a layout, so the refresh is skipped
        // then and while scrolling; the flag still takes effect at the next refresh.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            try {
                notifyDataSetChanged();
            } catch (Throwable ignore) {
            }
        }
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    @Override
    public int getItemCount() {
        // Example: two featured items, showHeader true, ads present, four products and a visible
        // footer give 1 + 1 + 1 + 4 + 1 = 8 rows. The title row counts only if there are products
        // or featured items, while the ad row needs only showHeader and ads.
        return (featuredItems.isEmpty() ? 0 : 1)
                + (showHeader && (!products.isEmpty() || !featuredItems.isEmpty()) ? 1 : 0)
                + ((showHeader && hasBannerAds())?1:0)
                + products.size() + (isFooterVisible() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Order: optional banner, optional ad, optional title, products, optional footer
        if (isFooterVisible() && position == getItemCount() - 1) {
            return FOOTER;
        }
        // Cases without a return fall through to the next case. With no featured items, no ads and
        // showHeader false, position 0 drops through cases 1 and 2 to PRODUCT, so products start
        // at the top. With featured items, ads and showHeader, positions 0, 1 and 2 are BANNER, AD
        // and TITLE, and products start at 3.
        switch (position) {
            case 0:
                if (!featuredItems.isEmpty()) {
                    return BANNER;
                } else if (showHeader && hasBannerAds()) {
                    return AD;
                } else if (showHeader) {
                    return TITLE;
                }
            case 1:
                if (featuredItems.isEmpty()) {
                    if (showHeader && hasBannerAds()) {
                        return TITLE;
                    }
                } else {
                    if (showHeader && hasBannerAds()) {
                        return AD;
                    } else if (showHeader) {
                        return TITLE;
                    }
                }
            case 2:
                if (!featuredItems.isEmpty() && showHeader && hasBannerAds()) {
                    return TITLE;
                }
            default:
                return PRODUCT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;

            bannerHolder.setData2(featuredItems);
        } else if (holder instanceof TitleBarHolder) {
            TitleBarHolder titleBarHolder = (TitleBarHolder) holder;
            titleBarHolder.setData2(title);
        } else if (holder instanceof ProductHolder) {
            ProductHolder productHolder = (ProductHolder) holder;
            // The adapter position is turned into a products index by removing the rows above; the
            // holder gets both the index and the item.
            productHolder.setPosition(toProductIndex(position));
            productHolder.setData2(products.get(toProductIndex(position)));
        } else if (holder instanceof FooterHolder) {
            FooterHolder f = (FooterHolder) holder;
            f.bind(footerTotal, footerText);
        } else if (holder instanceof ADImageHolder) {
            ADImageHolder adImageHolder = (ADImageHolder) holder;
            // An AD holder is left unbound when bannerAd is null.
            if (bannerAd != null) {
                adImageHolder.setData2(bannerAd.getAdList());
            }
        }
    }

    /**
     * True only when an ad object exists and its list is non-null and non-empty; getItemCount,
     * getItemViewType and toProductIndex all combine it with showHeader to decide on the AD row.
     */
    public final boolean hasBannerAds() {
        return bannerAd != null && bannerAd.getAdList() != null && !bannerAd.getAdList().isEmpty();
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case BANNER:
                BannerHolder bannerHolder = new BannerHolder(activity, fragment, inflater.inflate(R.layout.item_banner, parent, false));
                // Only the most recently created banner holder is remembered, and that is the one
                // updateFeaturedItem refreshes.
                this.bannerHolder = new WeakReference<>(bannerHolder);
                return bannerHolder;
            case AD:
                return new ADImageHolder(new FixedBannerView(parent.getContext()));
            case PRODUCT:
                return new ProductHolder(activity, fragment, inflater.inflate(R.layout.item_product_two_col_fill, parent, false), 0);
            case TITLE:
                // The title holder captures menuItemClickListener when it is created, so a
                // listener set later reaches only title holders created afterwards.
                return new TitleBarHolder(this, inflater.inflate(R.layout.item_title_bar_with_right_btn, parent, false), menuItemClickListener);
            case FOOTER:
                FooterHolder footerHolder = new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
                footerHolder.setListener(this);
                return footerHolder;
            default:
                // Unrecognised view types get a placeholder holder, which onBindViewHolder does
                // not bind.
                return new UnknownModelHolder(parent.getContext());
        }
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Subtracts one for each row above the products. Example: with featured items, ads and
     * showHeader, the first product at position 3 gives 3 - 1 - 1 - 1 = 0. The title is subtracted
     * whenever showHeader is true, which matches getItemCount whenever product rows exist.
     */
    public final int toProductIndex(int categoryModelAdapterPosition) {
        return categoryModelAdapterPosition
                - (featuredItems.isEmpty() ? 0 : 1)
                - ((showHeader && hasBannerAds()) ? 1 : 0)
                - (showHeader ? 1 : 0);
    }

    public void showFooter(int total, String text) {
        // Whether the footer was already showing decides between a change notification and an
        // insert notification below.
        boolean wasVisible = footerVisible;
        footerVisible = true;
        this.footerTotal = total;
        this.footerText = text;
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            try {
                // footerVisible is already true, so the last position is the footer row. A footer
                // that was hidden is a new row there, so it is reported as inserted.
                if (wasVisible) {
                    notifyItemChanged(getItemCount() - 1);
                } else {
                    notifyItemInserted(getItemCount() - 1);
                }
            } catch (Throwable ignore) {
            }
        }
    }


    public int getFooterTotal() {
        return footerTotal;
    }

    public void showEndFooter(int total) {
        // Shows the footer with the given total and a fixed end-of-list text.
        showFooter(total, "没有更多了");
    }

    public void updateProduct(int position, Item product) {
        // Out-of-range positions are ignored; position is an index into products, not an adapter
        // position.
        if (position < 0 || position >= products.size()) {
            return;
        }
        // The stored item object is kept and updateWith is called on it.
        products.get(position).updateWith(product);
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            try {
                notifyDataSetChanged();
            } catch (Throwable ignore) {
            }
        }
    }


    public void decreaseStock(int product_id) {
        // Only the first item with a matching id in each list is decremented, and both products
        // and featuredItems are searched, so an item shown in both places drops in both.
        for (Item product : products) {
            if (product.id == product_id) {
                product.inStock--;
                break;
            }
        }
        for (Item product : featuredItems) {
            if (product.id == product_id) {
                product.inStock--;
                break;
            }
        }
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            try {
                notifyDataSetChanged();
            } catch (Throwable ignore) {
            }
        }
    }

    public void setFeaturedItems(ArrayList<Item> items) {
        // A null or empty argument leaves no featured items, which removes the banner row and
        // moves every later position up by one.
        featuredItems.clear();
        if (items != null && !items.isEmpty()) {
            featuredItems.addAll(items);
        }
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            try {
                notifyDataSetChanged();
            } catch (Throwable ignore) {
            }
        }
    }

    public void setProducts(ArrayList<Item> items, boolean clearItems) {
        if (clearItems) {
            // Example: with featured items, ads, showHeader, four products and a footer, the count
            // is 8 before clearing and 4 after (the title stays because featured items remain), so
            // rows 3 to 6 are reported removed.
            int itemCount = getItemCount();
            products.clear();
            // The products (with a title row that only they kept) were the rows above the footer.
            notifyItemRangeRemoved(getItemCount() - (isFooterVisible() ? 1 : 0), itemCount - getItemCount());
        }
        // New items are appended, so with clearItems false this adds another page of products to
        // the end.
        if (items != null && !items.isEmpty()) {
            products.addAll(items);
        }
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            try {
                notifyDataSetChanged();

            } catch (Throwable ignore) {
            }
        }
    }

    public void setProductsWithTitle(ArrayList<Item> items, boolean clearItems, String title) {
        // The title is set before setProducts notifies, so the refresh that follows binds the new
        // title.
        this.title = title;
        setProducts(items, clearItems);
    }

    public void updateFeaturedItem(int position, Item nextItem) {
        if (position < 0 || position >= featuredItems.size()) {
            return;
        }
        Item item = featuredItems.get(position);
        item.updateWith(nextItem);
        // No adapter notification is sent: the banner holder, if still referenced, gets the
        // updated item directly; if it has been collected, the carousel shows the change only when
        // it is next bound.
        BannerHolder holder = bannerHolder != null ? bannerHolder.get() : null;
        if (holder != null) {
            holder.replaceItem(position, item);
        }
    }

    public void setBannerAd(BannerAd ad) {
        // An ad object with a null or empty list is ignored entirely and any previous bannerAd
        // stays; an accepted one has adType reset to 0 before it is stored.
        ArrayList<DiscoveryBanner> adList = ad.getAdList();
        if (adList != null && adList.size() > 0) {
            ad.adType = 0;
            this.bannerAd = ad;
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                try {
                    notifyDataSetChanged();
                } catch (Throwable ignore) {
                }
            }
        }
    }


    @Override
    public void onFooterClick(String text) {
    }

    /**
     * Callback handed to each title holder when it is created; the holder calls it with an int
     * position.
     */
    public interface IOnMenuItemClickListenerInvoker {
        void onMenuItemClick(int position);
    }


}
