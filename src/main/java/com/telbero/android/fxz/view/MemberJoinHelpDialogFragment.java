/*
 * Shows one of five help dialogs, chosen by the integer "type" argument, each built from its own
 * layout and filled from string keys in the fragment's arguments. showJoinHelp is the entry point:
 * it stores the type in the caller's Bundle and adds the fragment through a transaction.
 * onCreateView then reads the type back and hands the inflated view to the matching bind method.
 * The bind methods wire buttons to copying text, posting EventBus events, opening a route or
 * launching another app. onStart makes the dialog non-cancelable, so only the buttons wired in
 * these views can close it.
 */
package com.telbero.android.fxz.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.welnelin.android.common.utils.ClipboardUtil;
import com.welnelin.android.common.utils.KeyboardUtil;
import com.telbero.android.R;
import com.telbero.android.common.ImageLoader;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.fxz.event.FxzActionEvent;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.widget.RoundImageView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.PhoneUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MemberJoinHelpDialogFragment extends DialogFragment implements View.OnClickListener
{
    /**
     * The caller's Bundle, or a new one when null, receives the "type" key, so any other keys the
     * bind methods read ("avatar", "nickname", "msg" and so on) must already be in it. The
     * transaction is committed rather than executed at once, so the dialog appears when the
     * fragment manager runs it.
     */
    public static void showJoinHelp(AppCompatActivity activity, int type, Bundle args)
    {
        MemberJoinHelpDialogFragment fragment = new MemberJoinHelpDialogFragment();
        args = args == null ? new Bundle() : args;
        args.putInt("type",type);
        fragment.setArguments(args);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(fragment, "member-join-help-dialog");
        ft.commit();
    }

    /**
     * Stays 0 when there are no arguments, which selects the service view below.
     */
    public int type=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Bundle args=getArguments();
        if(args!=null)
        {
            type=args.getInt("type",0);
        }

        // Types 0 to 4 map to the service contact, invite confirmation, id input, id display and
        // phone layouts. The layout file suffixes do not follow the type numbers.
        if(type==0)//客服微信
        {
            View view =inflater.inflate(R.layout.fxz_dialog_member_join_help_1,container,false);
            bindServiceView(view);
            return view;
        }
        else if(type==1)//邀请确认
        {
            View view =inflater.inflate(R.layout.fxz_dialog_member_join_help_0,container,false);
            bindInviteView(view);
            return view;
        }
        else if(type==2)//填写微信
        {
            View view =inflater.inflate(R.layout.fxz_dialog_member_join_help_3,container,false);
            bindWeixinInputView(view);
            return view;
        }
        else if(type==3)//微信
        {
            View view =inflater.inflate(R.layout.fxz_dialog_member_join_help_wexin,container,false);
            bindWeixinView(view);
            return view;
        }
        else if(type==4)//电话
        {
            View view =inflater.inflate(R.layout.fxz_dialog_member_join_help_tel,container,false);
            bindTelView(view);
            return view;
        }

        // Any other type gets an empty plain View, so the dialog opens with nothing in it.
        return new View(getActivity());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        Window win=getDialog().getWindow();
        if(win!=null)
        {
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // With cancel and touch-outside both off, back presses and taps outside are ignored, so
        // the close, cancel and action buttons are the only ways out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public final void bindInviteView(View view)
    {
        View clickClose = view.findViewById(R.id.clickClose);
        SimpleImageView imageAvatar = view.findViewById(R.id.imageInviteAvatar);
        TextView textMsg = view.findViewById(R.id.textInviteMsg);
        View clickCancel = view.findViewById(R.id.clickCancel);
        View clickAccept = view.findViewById(R.id.clickAccept);

        Bundle args=getArguments();
        if (args != null)
        {
            String avatar=args.getString("avatar");
            String nickname=args.getString("nickname");
            imageAvatar.setAnimImageURI(avatar);
            // The nickname is wrapped in an orange font tag; a missing "nickname" is formatted by
            // String.format as the text "null".
            textMsg.setText(Html.fromHtml(String.format("<font color='#FF6D00'>%s</font>邀请您成为美食家<br/>请确认是否接受邀请",nickname)));
        }
        clickCancel.setOnClickListener(this);
        clickClose.setOnClickListener(this);
        // Accept dismisses first and then posts ACTION_JOIN_MEMBER, so the join itself is handled
        // by whatever subscribes to FxzActionEvent, not here.
        clickAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new FxzActionEvent(FxzActionEvent.ACTION_JOIN_MEMBER));
            }
        });

    }

    public final void bindServiceView(View view)
    {
        View clickClose = view.findViewById(R.id.clickClose);
        View clickService = view.findViewById(R.id.clickWexin);
        View clickCopy = view.findViewById(R.id.clickCopy);
        TextView textMsg = view.findViewById(R.id.textMsg);
        TextView textKeFuWeixin = view.findViewById(R.id.textKeFuWeixin);
        String msg = null;
        // This default id is kept when there are no arguments or no "service_weixin" key.
        String weixin ="example_service";

        Bundle args=getArguments();
        if (args != null)
        {
            msg = args.getString("msg");
            // A missing "msg" key gives null, which leaves the TextView empty.
            textMsg.setText(msg);
            weixin= args.getString("service_weixin", weixin);
        }
        textKeFuWeixin.setText(String.format("客服微信：%s", weixin));
        clickClose.setOnClickListener(this);

        clickService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.openUrlFromApp(RouteMapped.buildUrl("/service"));

                // Failures from dismiss are swallowed, so the route already opened is not
                // disturbed.
                try {
                    dismiss();
                } catch (Throwable e) {

                }
            }
        });

        // A final copy is needed because weixin is reassigned above and the anonymous listener can
        // only capture effectively final locals.
        final String fWeixin=weixin;
        clickCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copyText(getActivity(), String.valueOf(fWeixin));
                ToastUtils.showDefaultToast("复制成功！");
            }
        });
    }

    public final void bindWeixinView(View view)
    {
        View clickClose = view.findViewById(R.id.clickClose);
        View clickWexin = view.findViewById(R.id.clickWexin);
        RoundImageView imageAvatar=(RoundImageView)view.findViewById(R.id.imageAvatar);
        TextView textNickname=(TextView)view.findViewById(R.id.textNickname);
        TextView textMsg = view.findViewById(R.id.textWeixinId);
        // Starts empty. With no arguments, the label keeps its layout text and the copy button
        // puts an empty string on the clipboard.
        String wexinId="";
        Bundle args=getArguments();
        if (args != null)
        {
            String avatar=args.getString("avatar");
            String nickname = args.getString("nickname");
            wexinId = args.getString("weixin_id", wexinId);

            ImageLoader.displayImage(avatar,imageAvatar);

            if(nickname!=null)
            {
                // Anything over 20 characters becomes the first 4, four asterisks and the last 4.
                // A 25-character nickname therefore shows as 12 characters, while one of exactly
                // 20 is shown unchanged.
                if(nickname.length()>20)
                {
                    nickname=String.format("%s****%s",nickname.substring(0,4),nickname.substring(nickname.length()-4));
                }
                textNickname.setText(nickname);
            }
            else
            {
                textNickname.setText("");
            }

            if(!TextUtils.isEmpty(wexinId))
            {
                // long ids are shown shortened, the full id is still copied
                if(wexinId.length()>20)
                {
                    textMsg.setText(String.format("%s****%s",wexinId.substring(0,4),wexinId.substring(wexinId.length()-4)));
                }
                else
                {
                    textMsg.setText(wexinId);
                }
                // A set id is shown in orange; an empty or missing id shows a grey placeholder
                // instead.
                textMsg.setTextColor(Color.parseColor("#FF6D00"));
            }
            else
            {
                textMsg.setText("未填写");
                textMsg.setTextColor(Color.parseColor("#999999"));
            }
        }

        clickClose.setOnClickListener(this);

        final String fWexinId=wexinId;
        clickWexin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The full id is copied before the dialog closes, so it is on the clipboard even
                // if the app launch below fails.
                ClipboardUtil.copyText(v.getContext(),String.valueOf(fWexinId));
                ToastUtils.showDefaultToast("复制成功");

                try {
                    dismiss();
                    Intent intent = new Intent();
                    // Explicitly launches another package's launcher activity in a new task. If
                    // that package is not installed, startActivity throws, and the catch leaves
                    // the user with only the copied text and the toast.
                    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (Throwable e) {

                }
            }
        });
    }

    public final void bindTelView(View view)
    {
        View clickClose = view.findViewById(R.id.clickClose);
        View clickWexin = view.findViewById(R.id.clickWexin);
        View clickCopy = view.findViewById(R.id.clickCopy);
        TextView textMsg = view.findViewById(R.id.textMsg);
        TextView textKeFuWeixin = view.findViewById(R.id.textKeFuWeixin);
        String tel = "";

        Bundle args=getArguments();
        if (args != null)
        {
            String msg = args.getString("msg");
            // Only a non-empty message replaces the layout text, and it is parsed as HTML, unlike
            // the plain text in the service view.
            if (!TextUtils.isEmpty(msg)) {
                textMsg.setText(Html.fromHtml(msg));
            }
            tel= args.getString("service_tel", tel);
        }
        // A missing "service_tel" key leaves tel empty here. An empty tel also disables the call
        // button below.
        textKeFuWeixin.setText(String.format("客服电话：%s", tel));

        clickClose.setOnClickListener(this);

        // In the phone view, this button launches the same external app as the id display view
        // does, not a call.
        clickWexin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (Throwable e) {
                }
            }
        });

        final String fTel=tel;
        // This button opens a call dialog for the number rather than copying it. getContext() is
        // cast to Activity, so the fragment must be hosted by an Activity.
        clickCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(fTel))
                {
                    PhoneUtils.showCallDialog(fTel,(Activity) getContext());
                }
            }
        });
    }

    public final void bindWeixinInputView(View view)
    {
        View clickClose = view.findViewById(R.id.clickClose);
        View clickWexin = view.findViewById(R.id.clickWexin);
        EditText editWexin = view.findViewById(R.id.editWeixin);
        // Opens the keyboard on the input as soon as the view is built.
        KeyboardUtil.showSoftInput(editWexin);
        clickClose.setOnClickListener(this);

        clickWexin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, not when the view is bound.
                final String input=editWexin.getText().toString();
                // Empty input keeps the dialog open with a prompt toast. Whitespace-only input has
                // non-zero length and is posted as is.
                if(TextUtils.isEmpty(input))
                {
                    ToastUtils.showDefaultToast("请输入微信号");
                    return;
                }

                // The entered id travels under the map key "wexinId" in a NotifyEvent, and
                // subscribers to ACTION_SET_WEIXIN_ID_RESULT_NOTIFY must read that exact key.
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.ACTION_SET_WEIXIN_ID_RESULT_NOTIFY, new HashMap<String, Object>(){{
                    put("wexinId",input);
                }}));

                try {
                    dismiss();
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int id=v.getId();
        // Shared listener for the close and cancel buttons set in each bind method; clicks from
        // any other view id do nothing.
        if(id==R.id.clickClose||id==R.id.clickCancel)
        {
            try {
                dismiss();
            } catch (Throwable e) {

            }
        }
    }
}
