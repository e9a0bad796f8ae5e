/*
 * Pages through image URLs, building one inflated view per page. Each view loads its image, shows
 * a loading text until the load succeeds, and opens an image dialog on tap. The page object that
 * instantiateItem returns is the view itself, which is how isViewFromObject and destroyItem find
 * it and remove it.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.ui.widget.ImageDialogFragment;
import com.telbero.android.utils.image.ImageUtils;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Both fields must be set before the pager asks for pages: getCount reads imageUrls.length,
     * and instantiateItem inflates from context and casts it to FragmentActivity.
     */
    public String[] imageUrls;
    public Context context;

    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object instantiateItem(View view, final int position) {

        View vItem = LayoutInflater.from(context).inflate(R.layout.item_merchant_detail_head_image, null);
        final ImageView ivImage = (ImageView) vItem.findViewById(R.id.iv_image);
        final TextView tvSeeMore = (TextView) vItem.findViewById(R.id.tv_see_more);

        tvSeeMore.setText(context.getString(R.string.image_load_start));
        ImageUtils.getInstance().displayImageWithCallback(ivImage,  imageUrls[position], ImageUtils.DisplayType.RECT, new ImageUtils.CallBack() {

            @Override
            public void onSuccess() {
                // If the load fails, the loading text stays visible, because onFailure does
                // nothing.
                tvSeeMore.setVisibility(View.INVISIBLE);
                ivImage.setBackgroundDrawable(null);
            }

            @Override
            public void onFailure() {
            }

        });

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives every URL as well as the tapped index.
                ImageDialogFragment.newInstance(position, imageUrls, 0, 0)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });
        ((ViewPager) view).addView(vItem);

        return vItem;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
