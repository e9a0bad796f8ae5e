/*
 * Lets the user change the nickname. The field starts with the one passed in the arguments, and
 * the options menu's save item sends the trimmed text as newUsername by postForm. When the answer
 * succeeds and carries a user, the stored login is replaced by that user and the host activity
 * finishes with RESULT_OK and plays its enter transition. Any other answer shows the server's
 * message and keeps the screen open.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telbero.android.R;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;

import java.util.HashMap;

/**
 * Edits the nickname. The arguments hold the current one under "lastNickName"; the menu's save
 * item posts the new one to api/user/change_myprofile (as the avatar change of
 * user/view/SettingsActivity does), stores the user the server answers with and closes the screen
 * with RESULT_OK.
 */
public class UpdateNicknameFragment extends BaseFragment {

    public EditText mNicknameEdit;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new UpdateNicknameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onOptionsItemSelected is never called and the save item
        // would not reach submit.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_nickname, container, false);
        mNicknameEdit = view.findViewById(R.id.edit_nickname);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs only on a first creation, so after a restore the field keeps what the user
        // typed instead of going back to the old nickname.
        if (savedInstanceState == null && getArguments() != null) {
            String lastNickName = getArguments().getString("lastNickName");
            if (!TextUtils.isEmpty(lastNickName)) {
                mNicknameEdit.setText(lastNickName);
                // Puts the cursor after the last character, so typing appends.
                mNicknameEdit.setSelection(lastNickName.length());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void submit() {
        // Spaces around the name are dropped, so a name of only spaces counts as empty and is
        // refused before any request is sent.
        String nickname = mNicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showMessageToast(getString(R.string.nickname_empty));
            return;
        }
        showProgressDialog(R.string.processing);
        HashMap<String, String> params = new HashMap<>();
        params.put("newUsername", nickname);
        ApiManager.postForm("api/user/change_myprofile", params, new ApiResultListener<User>() {
            @Override
            public void onResult(Envelope<User> envelope) {
                // Runs on success and failure alike, before the activity check.
                delayedDismissAndPost(null);
                // The answer may arrive after the fragment has left its activity; then nothing
                // more is done.
                if (getActivity() == null) {
                    return;
                }
                if (envelope.isSuccess() && envelope.data != null) {
                    // The returned user replaces the stored login, as the avatar change does.
                    User.logout();
                    envelope.data.synchronize();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    ActivityTransitions.enterTransition(getActivity());
                } else {
                    ToastUtils.showMessageToast(envelope.message);
                }
            }
        }, User.class);
    }
}
