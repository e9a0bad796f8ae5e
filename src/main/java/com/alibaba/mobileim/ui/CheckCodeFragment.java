/*
 * Shows a tap-to-verify image challenge inside a fragment. On view creation it requests a
 * challenge for the "sessionId" argument and stores the image URL, token and one or two tag labels
 * in fields. It then displays them and loads the image through a bitmap cache. Each touch-down on
 * the image sends the tap position, view size and token to verifyCheckCode: an empty success
 * result reports RESULT_OK and removes the fragment, while an index result greys out only that
 * tag. Network results are reposted to a main-looper handler before any view is changed, and the
 * "sessionId" and "requestCode" arguments must be set before onCreateView runs.
 */
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.ui.common.AsyncLoadImageViewTask;
import com.alibaba.mobileim.ui.common.BaseFragment;
import com.alibaba.mobileim.ui.common.FragmentListener;
import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.NotificationUtils;
import com.alibaba.mobileim.utility.ResourceLoader;

public class CheckCodeFragment extends BaseFragment{
	
	private Button cancelButton;
	private Button changeButton;
	private ImageView checkImage;
	private Activity activity;
	private String sessionId;
	private int requestCode;
	/**
	 * Token taken from the fourth-to-last slot (result[1]) of requestCheckCode; it is sent back
	 * with every verification tap and replaced on each refresh.
	 */
	private String checkCodeToken;
	/**
	 * Bound to the main looper so that every posted Runnable below runs on the UI thread, where
	 * the views may be touched.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * tag1Value must be non-null for a fetch to count as successful; tag2Value may stay null,
	 * which means the challenge has a single tag and the second tag line and "and" tip are hidden.
	 */
	private String tag1Value = null;
	private String tag2Value = null;
	private String imageUrl = null;
	private ImageView checkCodeTip;
	private TextView tag1Text;
	private TextView tag2Text;
	private TextView clickTip;
	private TextView andTip;
	private TextView completeTip;
	private TextView failTip;

	public static CheckCodeFragment newInstance() {
		return new CheckCodeFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity is always set; without an account the fragment removes itself.
		activity = getActivity();
		if(WXAPI.getInstance().getAccount() == null){
			dismissSelf();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceLoader.getIdByName(getActivity(), "layout", "aliwx_check_code"), container, false);
		checkCodeTip = (ImageView) view.findViewById(ResourceLoader.getIdByName(activity, "id", "check_code_tip"));
		tag1Text = (TextView) view.findViewById(ResourceLoader.getIdByName(activity, "id", "check_code_tag1"));
		tag2Text = (TextView) view.findViewById(ResourceLoader.getIdByName(activity, "id", "check_code_tag2"));
		clickTip = (TextView) view.findViewById(ResourceLoader.getIdByName(activity, "id", "check_code_click"));
		andTip = (TextView) view.findViewById(ResourceLoader.getIdByName(activity, "id", "check_code_and"));
		completeTip = (TextView) view.findViewById(ResourceLoader.getIdByName(activity, "id", "check_code_complete"));
		failTip = (TextView) view.findViewById(ResourceLoader.getIdByName(activity, "id", "check_code_fail"));
		cancelButton = (Button) view.findViewById(ResourceLoader.getIdByName(activity, "id", "cancel_button"));
		changeButton = (Button) view.findViewById(ResourceLoader.getIdByName(activity, "id", "change_button"));
		checkImage = (ImageView) view.findViewById(ResourceLoader.getIdByName(activity, "id", "check_image"));
		// The cancel result is only delivered, and the fragment only removed, when the host
		// activity implements FragmentListener; otherwise the click does nothing.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentActivity activity = CheckCodeFragment.this.getActivity();
				 if(activity instanceof FragmentListener) {
					 FragmentListener listener = (FragmentListener) activity;
					 listener.onFragmentResult(requestCode, Activity.RESULT_CANCELED, null);
					 dismissSelf();
					 return;
				 }
			}
		});
		// Fetches a fresh challenge with type "change", which puts the tips back into their
		// normal, non-failed state.
		changeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshCheckCode("change");	
				
			}
		});
		checkImage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every action returns true so the image consumes the whole gesture; only
				// ACTION_DOWN sends a request, so one tap yields one verification.
				switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	// The tap is sent in view pixels together with the view's current size, e.g. a
	            	// tap at (120, 40) on a 300x100 image sends 300, 100, 120.0, 40.0.
	            	WXAPI.getInstance().verifyCheckCode(sessionId, checkCodeToken, v.getWidth(), v.getHeight(), event.getX(), event.getY(), new IWxCallback() {
						
						@Override
						public void onSuccess(Object... result) {
							// An empty result means the whole challenge is passed: both tags are
							// greyed, a success toast is shown and RESULT_OK is set before
							// removal.
							if(result.length == 0){
								mainHandler.post(new Runnable() {
									
									@Override
									public void run() {
										tag1Text.setTextColor(getResources().getColor(ResourceLoader.getIdByName(activity, "color", "aliwx_second_grade_color")));
										if(tag2Text !=null){
											tag2Text.setTextColor(getResources().getColor(ResourceLoader.getIdByName(activity, "color", "aliwx_second_grade_color")));
										}
										NotificationUtils.showToast(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_checkcode_success")), activity);
										getActivity().setResult(Activity.RESULT_OK);
										dismissSelf();
									}
								});
								
							}else{
								// A non-empty result carries the index of the tag just matched: 0
								// greys tag1, 1 greys tag2, and any other value changes nothing.
								final int code = (Integer) result[0];
								mainHandler.post(new Runnable() {
									
									@Override
									public void run() {
										
										if(code==0){
											tag1Text.setTextColor(getResources().getColor(ResourceLoader.getIdByName(activity, "color", "aliwx_second_grade_color")));
										}else if(code ==1){
											tag2Text.setTextColor(getResources().getColor(ResourceLoader.getIdByName(activity, "color", "aliwx_second_grade_color")));
										}
									}
								});
								
							}
							
						}
						
						@Override
						public void onProgress(int progress) {

						}
						
						@Override
						public void onError(int code, final String info) {
							// With no network only a toast is shown; no new challenge is fetched
							// and the failure view is not drawn.
							if(YWChannel.getInstance().getNetworkState().isNetworkNull()){
								NotificationUtils.showToast(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_net_null")),activity);
								return;
							}
							// For code 5 a non-empty info replaces the session id before the new
							// fetch, so the next challenge is requested for that session; the
							// "error" type makes the refresh show the failure tips.
							if(code ==5){
								mainHandler.post(new Runnable() {
									
									@Override
									public void run() {
										if(!TextUtils.isEmpty(info)){
											setSessionId(info);
										}
										refreshCheckCode("error");
									}
								});
							}else{
								mainHandler.post(new Runnable() {
									
									@Override
									public void run() {
										showLoadFailed();
									}
								});
								
							}
						}
					});
	            	 return true;
	            case MotionEvent.ACTION_UP:
	                return true;
	            default:
	                return true;
				}
			}
		});
		// Initial tip state: the instruction lines are shown, while the failure markers and the
		// "and" tip stay hidden until a second tag is known.
		checkCodeTip.setVisibility(View.GONE);
		failTip.setVisibility(View.GONE);
		andTip.setVisibility(View.GONE);
		clickTip.setVisibility(View.VISIBLE);
		completeTip.setVisibility(View.VISIBLE);
		// getArguments() must be non-null here; a missing "requestCode" reads as 0. The sessionId
		// is read before the fetch below, which depends on it.
		sessionId = getArguments().getString("sessionId");
		requestCode = getArguments().getInt("requestCode");
		fetchCheckCodeInfo(new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				// A reply without an image URL or first tag is routed to onError, so the failure
				// view is shown instead of an empty challenge.
				if(imageUrl ==null ||tag1Value ==null){
					onError(0, "");
					return;
				}
				showCheckCode(tag1Value, tag2Value, imageUrl);
			}
			
			@Override
			public void onProgress(int progress) {
			}
			
			@Override
			public void onError(int code, String info) {
				showLoadFailed();
			}
		});
		return view;
	}
	/**
	 * Writes the four results into fields in the order image URL, token, tag1, tag2, then calls
	 * back with no arguments; callers read the fields. Success and error both reach the callback
	 * through mainHandler.
	 */
	private void fetchCheckCodeInfo(final IWxCallback callback){
		WXAPI.getInstance().requestCheckCode(sessionId, new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				imageUrl = (String) result[0];
				checkCodeToken = (String) result[1];
				tag1Value = (String) result[2];
				tag2Value = (String) result[3];
				mainHandler.post(new Runnable() {
					
					@Override
					public void run() {
						callback.onSuccess();
						
					}
				});
				
			}
			
			@Override
			public void onProgress(int progress) {
			}
			
			@Override
			public void onError(final int code, final String info) {
				mainHandler.post(new Runnable() {
					
					@Override
					public void run() {
						callback.onError(code, info);
						
					}
				});
				
			}
		});
	}
	/**
	 * Used for the first load only; when tag2 is null the second tag line and "and" tip keep the
	 * hidden state set in onCreateView.
	 */
	private void showCheckCode(String tag1,String tag2,String imageUrl){
		tag1Text.setText("\ufffd\ufffd"+tag1+"\ufffd\ufffd");
		tag1Text.setVisibility(View.VISIBLE);
		if(tag2 !=null){
			tag2Text.setText("\ufffd\ufffd"+tag2+"\ufffd\ufffd");
			tag2Text.setVisibility(View.VISIBLE);
			andTip.setVisibility(View.VISIBLE);
		}
		loadImage(checkImage, imageUrl);
	}
	/**
	 * Replaces the image with a bundled failure drawable, hides every tip and the second tag, and
	 * reuses tag1Text as the message line, whose text depends on whether the network is absent.
	 */
	private void showLoadFailed(){
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), ResourceLoader.getIdByName(activity, "drawable", "aliwx_emptystate_fail_image"));
		checkImage.setImageBitmap(bmp);
		clickTip.setVisibility(View.GONE);
		andTip.setVisibility(View.GONE);
		completeTip.setVisibility(View.GONE);
		tag2Text.setVisibility(View.GONE);
		failTip.setVisibility(View.GONE);
		checkCodeTip.setVisibility(View.GONE);
		if(YWChannel.getInstance().getNetworkState().isNetworkNull()){
			tag1Text.setText(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_net_null")));
		}else{
			tag1Text.setText(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_checkcode_fail")));
		}
		tag1Text.setVisibility(View.VISIBLE);
	}
	/**
	 * type "error" shows the failure markers, and any other value restores the instructions. Tag
	 * colours are reset to black because earlier matched taps may have greyed them.
	 */
	private void refreshCheckCode(final String type){
		
		fetchCheckCodeInfo(new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				if(imageUrl ==null ||tag1Value ==null){
					onError(0, "");
					return;
				}
				if(type.equalsIgnoreCase("error")){
					checkCodeTip.setVisibility(View.VISIBLE);
					failTip.setVisibility(View.VISIBLE);
					completeTip.setVisibility(View.GONE);
				}else{
					checkCodeTip.setVisibility(View.GONE);
					failTip.setVisibility(View.GONE);
					clickTip.setVisibility(View.VISIBLE);
					completeTip.setVisibility(View.VISIBLE);
				}
				tag1Text.setText("\u201c"+tag1Value+"\u201d");
				tag1Text.setTextColor(getResources().getColor(android.R.color.black));
				if(tag2Value !=null){
					tag2Text.setText("\u201c"+tag2Value+"\u201d");
					tag2Text.setTextColor(getResources().getColor(android.R.color.black));
					tag2Text.setVisibility(View.VISIBLE);
					andTip.setVisibility(View.VISIBLE);
				}else{
					tag2Text.setVisibility(View.GONE);
					andTip.setVisibility(View.GONE);
				}
				loadImage(checkImage, imageUrl);
			}
			
			@Override
			public void onProgress(int progress) {
			}
			
			@Override
			public void onError(int code, String info) {
				showLoadFailed();
			}
		});
	}
	
	private void loadImage(ImageView condition,
			final String url) {
		// Uses cache instance 2; a hit sets the bitmap at once, a miss hands the cache, view and
		// URL to an AsyncLoadImageViewTask.
		BitmapCache bc = BitmapCache.getCache(2);
		Bitmap bm = bc.get(url);
		if (bm != null) {
			condition.setImageBitmap(bm);
		} else {
			AsyncLoadImageViewTask task = new AsyncLoadImageViewTask(bc,condition,null);
			task.execute(url);
		}
	}
	
	
	private void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves back-key handling to the default behaviour.
		return false;
	}

	@Override
	public void onShow() {
		
	}
	/**
	 * Needs an attached activity; the removal is committed asynchronously, so the fragment is
	 * still present until the transaction runs.
	 */
	private void dismissSelf(){
		final FragmentManager fm = getActivity().getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		ft.remove(this);
		ft.commit();
	}

}
