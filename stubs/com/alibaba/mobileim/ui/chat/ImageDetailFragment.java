// Plain stand-in for the OpenIM SDK's ImageDetailFragment (one page of the image browser), written from the app's calls.
package com.alibaba.mobileim.ui.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.common.BaseFragment;
import com.alibaba.mobileim.ui.imageviewer.HighDefinitionImageLoader;
import com.alibaba.mobileim.utility.ResourceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Shows one image message full size; the title button saves it to the album folder. */
public class ImageDetailFragment extends BaseFragment {

    /** Implemented by the browser that holds the pages. */
    public interface OnImageFragmentListener {
        void onSingleTouch();
    }

    private static final List<ImageDetailFragment> fragments = new ArrayList<ImageDetailFragment>();
    private static long currentMsgId;

    private YWMessage message;
    private HighDefinitionImageLoader loader;
    private ImageView imageView;

    public static ImageDetailFragment newInstance(YWMessage message, HighDefinitionImageLoader loader) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        f.setArguments(args);
        f.loader = loader;
        return f;
    }

    public static List<ImageDetailFragment> getFragments() {
        return fragments;
    }

    public static void clearFragments() {
        fragments.clear();
    }

    public static void setCurrentMsgId(long msgId) {
        currentMsgId = msgId;
    }

    public long getMsgId() {
        return message != null ? message.getMsgId() : 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = getArguments() != null ? (YWMessage) getArguments().getSerializable("message") : null;
        if (loader == null) {
            loader = HighDefinitionImageLoader.getInstance();
        }
        fragments.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment parent = getParentFragment();
                if (parent instanceof OnImageFragmentListener) {
                    ((OnImageFragmentListener) parent).onSingleTouch();
                }
            }
        });
        if (message != null) {
            String url = message.getMessageBody() instanceof YWImageMessageBody
                    ? ((YWImageMessageBody) message.getMessageBody()).getOriContent() : message.getMessageBody().getContent();
            loader.load(url, imageView, ResourceLoader.getIdByName(getActivity(), "drawable", "aliwx_fail_photo_left"));
        }
        return imageView;
    }

    @Override
    public void onDestroy() {
        fragments.remove(this);
        super.onDestroy();
    }

    /** Another page was selected. */
    public void notifyPageSelected(long msgId) {
    }

    /** Saves the shown image as a JPEG in the album folder. */
    public void handleTitleButtonClick() {
        Drawable d = imageView != null ? imageView.getDrawable() : null;
        if (!(d instanceof BitmapDrawable) || getActivity() == null) {
            return;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/alibaba/WXOPENIM/相册");
        dir.mkdirs();
        File f = new File(dir, "image_" + getMsgId() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            Toast.makeText(getActivity(), f.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onShow() {
    }
}
