/*
 * Robolectric tests for joining membership with an invite code, the fans list with its detail
 * sheet and search sort, the earnings ranking and the member centre. Each test signs in a seeded
 * user, opens the screen by route or explicit intent, and waits for backend data before asserting.
 * The membership level is read straight from the backend through FxzApi.memberInfo, by the level
 * helper. A refused join is only proven when the level stays 0. Dialog fragments are found by
 * their tags, and profitShown tolerates a sheet whose view does not exist yet.
 */
package com.telbero.android.fxz;

import static com.telbero.android.testing.AppTestSupport.viewWithText;
import static com.telbero.android.fxz.FxzTestSupport.login;
import static com.telbero.android.fxz.FxzTestSupport.nextStarted;
import static com.telbero.android.fxz.FxzTestSupport.route;
import static com.telbero.android.fxz.FxzTestSupport.row;

import static com.telbero.android.testing.AppTestSupport.shownTexts;
import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.telbero.android.R;
import com.telbero.android.fxz.view.FansListActivity;
import com.telbero.android.fxz.view.FxzRankActivity;
import com.telbero.android.fxz.view.JoinMemberActivity;
import com.telbero.android.fxz.view.MemberActivity;
import com.telbero.android.fxz.widget.FansSearchLayout;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.ScanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.FxzApi;

/** Membership: joining with an invite code (/fxz-open-vip), the fans and the earnings ranking. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void joinWithAWrongThenTheRightInviteCode() {
        // The Backend is kept so the user's level can be read on the server side after each join
        // attempt.
        Backend backend = AppTestSupport.backend();
        login("13800000002", "secret2");
        JoinMemberActivity join = Robolectric.buildActivity(JoinMemberActivity.class, route("/fxz-open-vip")).setup().get();
        waitUntil("the invite code card", () -> join.findViewById(R.id.share_code_input) != null);
        AppTestSupport.assertReachable(join.getWindow().getDecorView(), R.id.share_code_input, R.id.btn_scan, R.id.btn_help,
                R.id.agree_check_box, R.id.agree_link_btn, R.id.join_btn);
        // CAMERA is granted first, so the scan button leads straight to ScanActivity, which the
        // next line waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        join.findViewById(R.id.btn_scan).performClick();
        // The returned intent is not used, because only the start of the scan screen matters here.
        nextStarted(ScanActivity.class); // the code can be scanned instead of typed
        // The agreement is ticked before either code is tried, so the refusal below can only come
        // from the code itself.
        join.findViewById(R.id.agree_check_box).performClick();
        EditText code = join.findViewById(R.id.share_code_input);

        code.setText("ZZ9999");
        join.findViewById(R.id.join_btn).performClick();
        waitUntil("the refusal", () -> "邀请码或手机号无效，请向邀请你的美食家确认".equals(ShadowToast.getTextOfLatestToast()));
        // Level 0 confirms the wrong code changed nothing on the server, not just that a toast
        // appeared.
        assertEquals(0, level(backend, "13800000002"));

        code.setText("A1B2C3");
        join.findViewById(R.id.join_btn).performClick();
        // The level reaching 1 on the backend is awaited before the welcome dialog, which follows
        // the successful join.
        waitUntil("the membership", () -> level(backend, "13800000002") == 1);
        waitUntil("the welcome", () -> join.getSupportFragmentManager().findFragmentByTag("member-upgrade-success-dialog") != null);
        DialogFragment welcome = (DialogFragment) join.getSupportFragmentManager().findFragmentByTag("member-upgrade-success-dialog");
        assertEquals("美食家，购物返佣提升10%",
                ((TextView) welcome.getDialog().findViewById(R.id.tv_level)).getText().toString());
        AppTestSupport.assertReachable(welcome.getDialog().getWindow().getDecorView(), R.id.tv_level, R.id.btn_submit, R.id.iv_close);
    }

    @Test
    public void joiningNeedsTheAgreement() {
        Backend backend = AppTestSupport.backend();
        login("13800000002", "secret2");
        JoinMemberActivity join = Robolectric.buildActivity(JoinMemberActivity.class, route("/fxz-open-vip")).setup().get();
        waitUntil("the invite code card", () -> join.findViewById(R.id.share_code_input) != null);
        ((EditText) join.findViewById(R.id.share_code_input)).setText("A1B2C3");
        join.findViewById(R.id.join_btn).performClick();
        // The toast is asserted without waiting, so the agreement check must refuse synchronously
        // on the click, before any request.
        assertEquals("请先阅读美食家协议并同意", ShadowToast.getTextOfLatestToast());
        assertEquals(0, level(backend, "13800000002"));
    }

    @Test
    public void theInviteCodeCardIsStillShownAfterTheScreenIsRecreated() {
        AppTestSupport.backend();
        login("13800000002", "secret2");
        ActivityController<JoinMemberActivity> join = Robolectric.buildActivity(JoinMemberActivity.class, route("/fxz-open-vip")).setup();
        waitUntil("the invite code card", () -> join.get().findViewById(R.id.share_code_input) != null);
        // recreate destroys the activity and builds a new instance, so join.get() below returns
        // the new one, which must show the card again.
        join.recreate();
        waitUntil("the invite code card again", () -> join.get().findViewById(R.id.share_code_input) != null);
        AppTestSupport.assertReachable(join.get().getWindow().getDecorView(), R.id.share_code_input, R.id.join_btn);
    }

    @Test
    public void seeFansAndRanking() {
        AppTestSupport.backend();
        login("13800000001", "secret1");
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class)).setup().get();
        waitUntil("the direct fans", () -> shownTexts(fans).contains("小美") && shownTexts(fans).contains("阿强"));
        // The count "2" matches the two direct fans awaited just above.
        assertEquals("2", ((TextView) fans.findViewById(R.id.tvFansCount)).getText().toString());
        AppTestSupport.assertReachable(fans.getWindow().getDecorView(), R.id.tvFansCount, R.id.tabLayout, R.id.btnInvite);
        row(viewWithText(fans.getWindow().getDecorView(), "小美")).performClick();
        // Both the sheet's fragment and its profit text are awaited, since the profit may be
        // filled in after the sheet is shown; && keeps profitShown from being called before the
        // fragment exists.
        waitUntil("the fan's sheet", () -> fans.getSupportFragmentManager().findFragmentByTag("fans-detail-dialog") != null
                && "11.80".equals(profitShown(fans)));
        View sheet = ((DialogFragment) fans.getSupportFragmentManager().findFragmentByTag("fans-detail-dialog")).getView();
        AppTestSupport.assertReachable(sheet, R.id.tvName, R.id.tvProfit, R.id.tvCopy, R.id.ivClose);
        ((ViewPager) fans.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitUntil("the potential fans", () -> shownTexts(fans).contains("小鹿"));

        FxzRankActivity rank = Robolectric.buildActivity(FxzRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FxzRankActivity.class)).setup().get();
        waitUntil("the ranking", () -> shownTexts(rank).contains("小美"));
        assertEquals("1", ((TextView) rank.findViewById(R.id.rank_view)).getText().toString());
        assertEquals("33.40", ((TextView) rank.findViewById(R.id.commission_amount_view)).getText().toString());
        // The ranking is expected to be ordered by earnings, with 小美 listed before 阿强 among the
        // shown texts.
        assertTrue(shownTexts(rank).toString(), shownTexts(rank).indexOf("小美") < shownTexts(rank).indexOf("阿强"));
        AppTestSupport.assertReachable(rank.getWindow().getDecorView(), R.id.rank_view, R.id.commission_amount_view,
                R.id.fans_count_view, R.id.recycler_view);
    }

    @Test
    public void aHiddenCostSortStaysHiddenAfterASearch() {
        AppTestSupport.backend();
        login("13800000001", "secret1");
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class)).setup().get();
        waitUntil("the search box", () -> fans.findViewById(R.id.searchLayout) != null);
        FansSearchLayout search = fans.findViewById(R.id.searchLayout);
        // The cost sort is hidden before searching, so the assertions show that the search does
        // not bring it back while the time sort stays visible.
        search.hideSortByCostView();
        search.mSearchView.requestFocus();
        search.mSearchBtn.performClick();
        assertEquals(View.VISIBLE, search.mSortByTimeLayout.getVisibility());
        assertEquals(View.GONE, search.mSortByCostLayout.getVisibility());
    }

    @Test
    public void theMemberCentreShowsTheLevelAndTheInviter() {
        Backend backend = AppTestSupport.backend();
        // the fxz members' accounts come with the fxz state (until the seed's users hold them)
        FxzApi.memberInfo(backend.store(), backend.store().userByMobile("13800000001"));
        // The member centre is viewed by a different user from the one whose member info was set
        // up above, and it must show 用户0001 and that user's WeChat id.
        login("13800000003", "secret3");
        MemberActivity centre = Robolectric.buildActivity(MemberActivity.class, route("/member")).setup().get();
        waitUntil("the member centre", () -> shownTexts(centre).contains("用户0001"));
        assertTrue(shownTexts(centre).toString(), shownTexts(centre).contains("美食家特权"));
        assertTrue(shownTexts(centre).contains("微信号：xiaoyi_wx"));
        AppTestSupport.assertReachable(centre.getWindow().getDecorView(), R.id.text_nickname, R.id.member_sub,
                R.id.level_title, R.id.service_name, R.id.service_phone, R.id.service_btn);
    }

    /** what the fan's sheet shows as the income earned through that fan */
    static String profitShown(FansListActivity fans) {
        DialogFragment sheet = (DialogFragment) fans.getSupportFragmentManager().findFragmentByTag("fans-detail-dialog");
        // Returns null while the sheet's view is not yet created, so a waitUntil predicate can
        // keep polling instead of failing with a NullPointerException.
        return sheet.getView() == null ? null : ((TextView) sheet.getView().findViewById(R.id.tvProfit)).getText().toString();
    }

    static int level(Backend backend, String mobile) {
        // Reads the "level" field from the member info of the user found by mobile, and returns it
        // as an int.
        return FxzApi.memberInfo(backend.store(), backend.store().userByMobile(mobile)).get("level").getAsInt();
    }
}
