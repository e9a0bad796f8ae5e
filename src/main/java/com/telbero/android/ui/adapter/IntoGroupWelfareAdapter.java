/*
 * Binds each welfare list entry from a scan-code group response to an item_welfare row: the
 * entry's icon string is parsed as a URI into the image view, and its title and desc fill two text
 * views.
 */
package com.telbero.android.ui.adapter;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbero.android.R;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.model.ScanCodeIntoGroupResponse;

import java.util.List;

public class IntoGroupWelfareAdapter extends BaseQuickAdapter<ScanCodeIntoGroupResponse.WelfareEntity.ListEntity, BaseViewHolder> {
    public IntoGroupWelfareAdapter(@Nullable List<ScanCodeIntoGroupResponse.WelfareEntity.ListEntity> data) {
        super(R.layout.item_welfare, data);
    }

    /**
     * Called for each row as it is bound; all three views are written on every call, so a recycled
     * holder keeps no content from its previous entry.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, ScanCodeIntoGroupResponse.WelfareEntity.ListEntity item) {
        ((SimpleImageView) helper.getView(R.id.icon)).setImageURI(Uri.parse(item.getIcon()));

        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.desc, item.getDesc());
    }
}
