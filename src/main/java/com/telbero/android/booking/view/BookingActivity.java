/*
 * Runs the booking form for one order. The order id and type come from the intent, and the
 * available dates are fetched through BookingViewModel. Two LiveData observers drive the screen:
 * the first shows the product card and date pages through initData, and the second handles the
 * submit result. Date picks arrive as EventBus events that store the chosen item in the view model
 * and update the cancellation note. The submit button checks the form and hands the name and phone
 * to the view model. The gender toggle, selected date and booking fields all live in the view
 * model, not in this class.
 */
package com.telbero.android.booking.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.welnelin.android.common.utils.DipUtil;
import com.welnelin.android.common.utils.Screen;
import com.telbero.android.R;
import com.telbero.android.booking.model.BookingAvailableDate;
import com.telbero.android.booking.view.adapter.BookDateWrapperAdapter;
import com.telbero.android.booking.view.event.DateSelectStatusEvent;
import com.telbero.android.booking.viewmodel.BookingViewModel;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.MapUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BookingActivity extends TrackerActivity {

    /**
     * View references are assigned in initView, so they are null until onCreate reaches that call.
     */
    public SimpleToolbar mToolbar;
    public View mProductCardView;
    public SimpleImageView mThumbnailView;
    public TextView mActivityTitleView;
    public TextView mBranchAddressView;
    public TextView mBranchTelView;

    public RecyclerView mBookDateWrapper;
    public TextView mCancelDescView;

    public EditText mUserNameView;
    public EditText mMobileView;

    public ImageView mLadyIconView;
    public ImageView mSirIconView;
    public TextView mLadyTextView;
    public TextView mSirTextView;
    public TextView mTipsView;

    public TextView mSubmitBtn;

    /**
     * Rebuilt on every successful date load; kept here so the date-select event handler can ask it
     * to redraw its selection.
     */
    public BookDateWrapperAdapter mBookDateWrapperAdapter;

    public LoadingDialog mLoadingDialog;

    public BookingViewModel mViewModel;

    /**
     * Optional intent extra; when it is empty, a successful booking also opens the booking detail
     * route before finishing.
     */
    public String target;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_activity_booking);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters to match.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mLoadingDialog = LoadingDialog.createDialog(this);

        mViewModel = ViewModelProviders.of(this).get(BookingViewModel.class);

        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        target = getIntent().getStringExtra("target");
        // With no id or type nothing is fetched or observed, and the screen stays open showing
        // only the toast.
        if(TextUtils.isEmpty(id)) {
            ToastUtils.showDefaultToast("无效订单Id");
            return;
        }

        if(TextUtils.isEmpty(type)) {
            ToastUtils.showDefaultToast("无效订单类型");
            return;
        }

        mViewModel.setOrderId(id);
        mViewModel.setActivityType(type);

        // LiveData delivers only once the activity is started, after onCreate returns, so the
        // views found by initView exist before initData runs here.
        mViewModel.getAvailableDates().observe(this, new Observer<Resource<BookingAvailableDate>>() {
            @Override
            public void onChanged(@Nullable Resource<BookingAvailableDate> resource) {
                if(resource == null) {
                    return;
                }
                // Any finished state (success, error or other) closes the spinner before the
                // switch, so each case only has to show it again on LOADING.
                if(resource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (resource.status) {
                case LOADING:
                    if(mLoadingDialog != null) {
                        mLoadingDialog.show();
                    }
                    break;

                case SUCCESS:
                    BookingAvailableDate data = resource.data;
                    if(data == null) {
                        return;
                    }

                    // The screen closes only when nothing was ever loaded. On a refetch after a
                    // date conflict, an earlier result exists, so an empty list is stored and
                    // rendered instead.
                    if ((data.getDateList() == null || data.getDateList().isEmpty()) && mViewModel.getAvailableDate() == null) {
                        ToastUtils.showDefaultToast("无可预约时间");
                        finish();
                        return;
                    }

                    mViewModel.setAvailableDate(data);

                    initData();
                    break;

                case ERROR:
                    ToastUtils.showDefaultToast(resource.getMessage());
                    // A failed first load leaves nothing to show, so the screen closes; a failed
                    // refetch keeps the earlier data on screen.
                    if (mViewModel.getAvailableDate() == null) {
                        finish();
                    }
                    break;

                default:
                    break;
                }
            }
        });

        mViewModel.getBookingResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if(resource == null) {
                    return;
                }
                if(resource.status != Resource.Status.LOADING && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (resource.status) {
                case LOADING:
                    if(mLoadingDialog != null) {
                        mLoadingDialog.show();
                    }
                    break;

                case SUCCESS:
                    ToastUtils.showDefaultToast("预约成功");
                    // The response body is parsed for the new booking id. Any parse failure is
                    // caught and printed, and finish below still runs.
                    try {
                        final JSONObject jsonObject = new JSONObject(resource.data);
                        final String id = jsonObject.optString("id");
                        // Posted before finishing so subscribers that show this order can refresh
                        // with the new booking id.
                        EventBus.getDefault().post(new NotifyEvent(
                                NotifyEvent.ACTION_ORDER_REFRESH, "bookingId", id));

                        if (TextUtils.isEmpty(target)) {
                            JumpService.openUrlFromApp(
                                    RouteMapped.buildUrl("/booking-detail?id=%s", id));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;

                case ERROR:
                    // the chosen date can no longer be booked: let the user give up or pick again
                    if (resource.code == 9230205) {
                        new AlertDialog.Builder(BookingActivity.this)
                                .setTitle("很抱歉")
                                .setMessage(resource.getMessage())
                                .setNegativeButton("放弃预约", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        BookingActivity.this.finish();
                                    }
                                })
                                .setPositiveButton("重新选择", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Refetching goes back through the available-dates
                                        // observer, which replaces the adapter with the fresh
                                        // list.
                                        mViewModel.fetchAvailableDates();
                                    }
                                })
                                .show();
                        return;
                    }
                    // Other errors keep the form open so the user can fix input and submit again.
                    ToastUtils.showDefaultToast(resource.getMessage());
                    break;

                default:
                    break;
                }
            }
        });

        // Runs after both observers are attached and before the fetch, so the LOADING state the
        // fetch emits has a dialog ready.
        initView();

        mViewModel.fetchAvailableDates();
    }

    /**
     * Finds every view, sets up the toolbar and gender toggle, and adds the submit validation and
     * the paged horizontal date list; it reads no server data.
     */
    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(2131297589);
        mProductCardView = findViewById(R.id.booking_product_card_view);
        mThumbnailView = (SimpleImageView) findViewById(R.id.sv_iamge);
        mActivityTitleView = (TextView) findViewById(R.id.title);
        mBranchAddressView = (TextView) findViewById(R.id.address);
        mBranchTelView = (TextView) findViewById(R.id.tv_phone);

        mBookDateWrapper = (RecyclerView) findViewById(R.id.booking_date_wrapper);
        mCancelDescView = (TextView) findViewById(R.id.terms_note);

        mUserNameView = (EditText) findViewById(R.id.ev_username);
        mMobileView = (EditText) findViewById(R.id.ev_phone);

        mLadyIconView = (ImageView) findViewById(R.id.iv_lady);
        mSirIconView = (ImageView) findViewById(R.id.iv_sir);

        mLadyTextView = (TextView) findViewById(R.id.tv_lady);
        mSirTextView = (TextView) findViewById(R.id.tv_sir);

        mTipsView = (TextView)findViewById(R.id.note);

        mSubmitBtn = (TextView) findViewById(R.id.btn_submit);

        mToolbar.setInnerText("预约信息");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Female is the default: the view model is set to not male, and the two icon resources
        // start in the female-selected arrangement.
        mViewModel.setMale(false);
        mLadyIconView.setImageResource(2131231354);
        mSirIconView.setImageResource(2131231355);

        View.OnClickListener ladyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.setMale(false);
                mLadyIconView.setImageResource(2131231354);
                mSirIconView.setImageResource(2131231355);
            }
        };
        mLadyIconView.setOnClickListener(ladyClickListener);
        mLadyTextView.setOnClickListener(ladyClickListener);

        // Mirrors the female listener: it sets male to true and swaps the two image resources
        // between the icons.
        View.OnClickListener sirClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.setMale(true);
                mLadyIconView.setImageResource(2131231355);
                mSirIconView.setImageResource(2131231354);
            }
        };
        mSirIconView.setOnClickListener(sirClickListener);
        mSirTextView.setOnClickListener(sirClickListener);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (date, name, non-empty phone, phone length), and the first
                // failure shows its toast and stops the submit.
                if (mViewModel.getSelectedDateItem() == null) {
                    ToastUtils.showDefaultToast("请选择预约日期");
                    return;
                }

                String realName = mUserNameView.getText().toString();
                String mobile = mMobileView.getText().toString();

                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showDefaultToast("请输入联系人姓名");
                    return;
                }

                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showDefaultToast("请输入联系人电话");
                    return;
                }

                // Only the length is checked: a 10-character entry is rejected, while any 11
                // characters pass.
                if (mobile.length() != 11) {
                    ToastUtils.showDefaultToast("电话格式不对哦");
                    return;
                }

                mViewModel.setBookingName(realName);
                mViewModel.setBookingPhone(mobile);

                // The result comes back through the booking-result observer in onCreate, not as a
                // return value.
                mViewModel.submitBooking();
            }
        });

        // each date page is the screen width minus 60dp
        mBookDateWrapper.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Each page is screen width minus 60dp, so the next page peeks in. For example, if
                // dip2px gives 180px for 60dp on a 1080px-wide screen, each page is 900px wide.
                return new RecyclerView.LayoutParams(
                        Screen.getInstance().widthPixels - DipUtil.dip2px(BookingActivity.this, 60.0F), ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });

        // Snaps scrolling so one date page settles at a time.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mBookDateWrapper);
    }

    /**
     * Fills the product card, branch info and date pages from the data the view model stored. It
     * is called on each successful load, so a refetch rebinds every listener and replaces the
     * adapter.
     */
    private void initData() {
        final BookingAvailableDate availableDate = mViewModel.getAvailableDate();
        if(availableDate == null) {
            return;
        }

        mProductCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity type is compared as a string: "1", "2" and "3" each open a
                // different detail route (only "2" also passes the branch id), and any other value
                // makes the card do nothing.
                switch (String.valueOf(availableDate.getActivityType())) {
                case "1":
                    JumpService.openUrlFromApp(
                            RouteMapped.buildUrl("/itemdetail?id=%s", availableDate.getActivityId()));
                    break;

                case "2":
                    JumpService.openUrlFromApp(
                            RouteMapped.buildUrl("/yyqdetail?id=%s&branchId=%s", availableDate.getActivityId(),
                                    availableDate.getBranchId()));
                    break;

                case "3":
                    JumpService.openUrlFromApp(
                            RouteMapped.buildUrl("/fxz-detail?id=%s", availableDate.getActivityId()));
                    break;

                default:
                    break;
                }
            }
        });

        mThumbnailView.setAnimImageURI(availableDate.getActivityImage());
        mActivityTitleView.setText(String.valueOf(availableDate.getActivityTitle()));
        mBranchAddressView.setText(String.valueOf(availableDate.getBranchAddress()));
        mBranchTelView.setText(String.format("商家电话: %s", availableDate.getBranchTel()));

        mBranchAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch address is passed twice, followed by longitude and then latitude,
                // each turned into a string.
                MapUtils.navigateWithPermission(BookingActivity.this,
                        String.valueOf(availableDate.getBranchAddress()),
                        String.valueOf(availableDate.getBranchAddress()),
                        String.valueOf(availableDate.getBranchLng()),
                        String.valueOf(availableDate.getBranchLat()));
            }
        });

        mBranchTelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.showCallDialog(String.valueOf(availableDate.getBranchTel()), BookingActivity.this);
            }
        });


        // A new adapter is built from the latest date list, so earlier pages and their selection
        // are dropped.
        mBookDateWrapper.setAdapter(
                mBookDateWrapperAdapter = new BookDateWrapperAdapter(
                        this, mBookDateWrapper, availableDate.getDateList()));

        // Empty tips leave whatever text the layout already holds.
        if (!TextUtils.isEmpty(availableDate.getBookingTips())) {
            mTipsView.setText(availableDate.getBookingTips());
        }
    }

    /**
     * Delivered on the main thread because it touches views. The adapter redraws its selection
     * first, and then the chosen item is stored and the cancellation note updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateSelectStatusEvent(DateSelectStatusEvent event) {
        if(mBookDateWrapperAdapter != null) {
            mBookDateWrapperAdapter.refreshSelection();
        }
        if(event != null && mViewModel != null) {
            mViewModel.setSelectedDateItem(event.getDateItem());
            updateStatus();
        }
    }

    /**
     * Picks the cancellation note by comparing the selected item's date string with today and
     * tomorrow formatted as yyyy-MM-dd. The date must use that exact form; any other format falls
     * through to the general message.
     */
    private void updateStatus() {
        final BookingAvailableDate.DateItem selectedDateItem = mViewModel.getSelectedDateItem();
        if(selectedDateItem == null) {
            return;
        }

        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final String today = format.format(new Date());
        final String date = selectedDateItem.getDate();

        // A booking for today gets the no-cancellation message and skips the tomorrow check.
        if (today.equals(date)) {
            mCancelDescView.setText("预约后不可取消");
            return;
        }

        try {
            final Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls over month and year ends, so the last day of a month correctly
            // yields the first of the next as tomorrow.
            calendar.add(Calendar.DATE, 1);

            final String tomorrow = format.format(calendar.getTime());

            if (tomorrow.equals(date)) {
                mCancelDescView.setText("预约当天18:00前可取消，超过18:00不可取消");
                return;
            }

            // Dates two or more days away, and date strings that match neither day, get the
            // general free-cancellation message.
            mCancelDescView.setText("预约到店时间的前一天18:00前可免费取消");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
