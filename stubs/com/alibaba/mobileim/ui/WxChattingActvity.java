// Plain stand-in for the OpenIM SDK's chat activity (the screen YWIMKit.getChattingActivityIntent opens),
// written from the app's calls.
package com.alibaba.mobileim.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.common.BaseActivity;
import com.alibaba.mobileim.ui.common.BaseFragment;
import com.alibaba.mobileim.ui.common.CheckCodeListener;
import com.alibaba.mobileim.ui.common.FragmentListener;
import com.alibaba.mobileim.ui.imageviewer.ImageViewerListener;

/**
 * Hosts the chat fragment with the intent's extras as its arguments, and on top of it the image
 * preview, the image browser and the check-code fragments, whose results go to the chat.
 */
public class WxChattingActvity extends BaseActivity implements ImageViewerListener, CheckCodeListener, FragmentListener {
    private static final String CHAT = "chat";
    private static final String IMAGE = "image";
    private static final String MULTI = "multi";
    private static final String CHECK = "checkcode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            Fragment chat = make("com.alibaba.mobileim.ui.chat.ChattingFragment", args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat, CHAT).commit();
        }
    }

    private Fragment make(String className, Bundle args) {
        Fragment f = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        f.setArguments(args);
        return f;
    }

    private Fragment find(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Shows f above the chat (its layout covers the chat). */
    private void showOver(Fragment f, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null) {
            ft.remove(old);
        }
        ft.add(android.R.id.content, f, tag);
        ft.commitAllowingStateLoss();
    }

    private void removeOver(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (f != null) {
            ft.remove(f);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showImageViewerFragment(int requestCode, String action, Uri data) {
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        showImageViewer(requestCode, action, args);
    }

    @Override
    public void showImageViewerFragment(int requestCode, String action, String path) {
        Bundle args = new Bundle();
        args.putString("data", path);
        showImageViewer(requestCode, action, args);
    }

    private void showImageViewer(int requestCode, String action, Bundle args) {
        args.putString("action", action);
        args.putInt("requestCode", requestCode);
        showOver(make("com.alibaba.mobileim.ui.imageviewer.ImageViewerFragment", args), IMAGE);
    }

    @Override
    public void showMultiImageViewerFragment(int requestCode, String conversationId, YWMessage message) {
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("conversation_id", conversationId);
        args.putSerializable("current_message", message);
        showOver(make("com.alibaba.mobileim.ui.imageviewer.MultiImageFragment", args), MULTI);
    }

    @Override
    public void showCheckCodeFragment(int requestCode, String sessionId) {
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("sessionId", sessionId);
        showOver(make("com.alibaba.mobileim.ui.CheckCodeFragment", args), CHECK);
    }

    /** A result of a fragment shown above the chat goes to the chat. */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        Fragment chat = find(CHAT);
        if (chat != null) {
            chat.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void removeImageFragment() {
        removeOver(IMAGE);
    }

    @Override
    public void removeMultiImageFragment() {
        removeOver(MULTI);
    }

    @Override
    public void onBackPressed() {
        for (String tag : new String[]{CHECK, MULTI, IMAGE, CHAT}) {
            Fragment f = find(tag);
            if (f instanceof BaseFragment && f.isVisible() && ((BaseFragment) f).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
