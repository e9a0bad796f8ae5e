/*
 * A search header that inflates a back icon, a search field, a search button and a result list,
 * and routes their events to two listeners the caller sets. The back icon forwards to
 * mOnBackClickListener. Both the search button and the keyboard's search action forward to
 * mOnStartSearchClickListener, passing the edit field rather than the clicked view so the listener
 * can read the query from it. Listeners can be set at any time after construction because each
 * handler reads its field only when the event arrives.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;

/**
 * 搜索的头布局
 */

public class SearchHeaderLayout extends RelativeLayout {
    /**
     * Null until set; while null, back clicks do nothing.
     */
    public View.OnClickListener mOnBackClickListener;
    public ClearEditText mEditText;
    public TextView mBtnSearch;
    public ImageView mIvBack;
    public RecyclerView mRecycleView;
    public View.OnClickListener mOnStartSearchClickListener;

    public SearchHeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public SearchHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SearchHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View layoutRoot = View.inflate(context, R.layout.layout_search_header, this);
        mEditText = (ClearEditText) layoutRoot.findViewById(R.id.edit_text);
        mBtnSearch = (TextView) layoutRoot.findViewById(R.id.btn_search);
        mIvBack = layoutRoot.findViewById(R.id.iv_back);
        // The listener field is read at click time, so a listener set later still takes effect.
        mIvBack.setOnClickListener(v -> {
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onClick(v);
            }
        });
        mRecycleView = (RecyclerView) layoutRoot.findViewById(R.id.recycler_view);

        // Unlike the keyboard path, the button fires even when the field is empty.
        mBtnSearch.setOnClickListener(v -> {
            if (mOnStartSearchClickListener != null) {
                mOnStartSearchClickListener.onClick(mEditText);
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for the search action consumes it even when nothing fires, so an
                // empty query does not fall through to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEditText.getText() != null && !TextUtils.isEmpty(mEditText.getText().toString())
                            && mOnStartSearchClickListener != null) {
                        mOnStartSearchClickListener.onClick(mEditText);
                    }
                    return true;
                }
                // Any other action is left to the default handling.
                return false;
            }
        });
    }

    public RecyclerView getResultRecycleView() {
        return this.mRecycleView;
    }

    public EditText getSearchEditText() {
        return this.mEditText;
    }

    /**
     * Returns the field's current text as typed, without trimming.
     */
    public String getSearchKey() {
        return mEditText.getText().toString();
    }

    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        this.mOnBackClickListener = onBackClickListener;
    }

    public void setOnStartSearchClickListener(View.OnClickListener onStartSearchClickListener) {
        this.mOnStartSearchClickListener = onStartSearchClickListener;
    }

    /**
     * Watchers are added, not replaced, so each call stacks one more; a null watcher is ignored.
     */
    public void setTextWatcher(TextWatcher watcher) {
        if (watcher != null && mEditText != null) {
            mEditText.addTextChangedListener(watcher);
        }
    }

}
