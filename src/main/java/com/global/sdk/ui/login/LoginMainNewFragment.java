/*
 * Builds the SDK's main login screen: a grid of login options, fixed rows for account, guest and
 * device-account login, and links to the agreement and privacy pages. onCreateContentView inflates
 * the layout, fills in the version text, game icon and title, and wires click listeners.
 * onActivityCreated then swaps in the installed app icon and fills the grid from
 * getThirdLoginTypList. Grid items with level 0 open account login or run the last login. Other
 * grid items first fetch the notice setting and show any pre-login notice, then thirdLogin
 * dispatches on the item's login code.
 */
package com.global.sdk.ui.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.sdk.NCGSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.listenner.ToastTipsClickListenner;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.NcgHttpManager;
import com.global.sdk.model.LoginItemInfo;
import com.global.sdk.model.NoticeInfo;
import com.global.sdk.ui.FastLoginFragment;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.global.sdk.util.StringUtils;

import java.util.List;

public class LoginMainNewFragment extends BaseTitleFragment implements View.OnClickListener {

    private static final String TAG = "LoginMainNewFragment";                       //设置标签
    /**
     * Agreement and privacy link views. onClick matches them by view id: mXieyi and mKoXieyi both
     * open gotoYinsi(1), and mKoYinsi opens gotoYinsi(2).
     */
    private View mXieyi;
    private View mKoXieyi;
    private View mKoYinsi;
    /**
     * Gets its adapter and item click handling in onActivityCreated, after the content view
     * exists.
     */
    private GridView mGvLoginItems;

    /*账号登录*/
    private RelativeLayout mRlAccountLogin;
    /*游客登录*/
    private RelativeLayout mRlGuestLogin;
    /*本设备游客账号列表，入口*/
    private RelativeLayout mRlGaidLogin;

    /**
     * Set to INVISIBLE, not GONE, when checkThird finds no third-party login type, so the label
     * still takes up its layout space.
     */
    private TextView mThirdParty;
    /**
     * Set twice: first from Config's package-name lookup in onCreateContentView, then again with
     * the PackageManager icon in onActivityCreated.
     */
    private ImageView ivGameIcon;
    private TextView sdkVersion;

    public LoginMainNewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_main_new, null, false);
        setBack(view);

        sdkVersion = view.findViewById(R.id.tv_gm_versioncode);
        // Guarded because the inflated layout may lack the version view; findViewById then returns
        // null.
        if(sdkVersion!=null){
            sdkVersion.setText("V"+ NCGSDK.SDK_VERSION);
        }

        mGvLoginItems = view.findViewById(R.id.gm_login_gv);
        mRlAccountLogin = view.findViewById(R.id.gm_login_account_new_rl_acounnt_login);
        mRlGuestLogin = view.findViewById(R.id.gm_login_account_new_rl_guest_login);
        mRlGaidLogin = view.findViewById(R.id.gm_login_account_rl_other_devices);

        // This line only ever makes the row visible. When the device info list is null or empty,
        // the row keeps the layout's own visibility, and its click listener is still attached
        // below.
        if(Config.getInstance().getDeviceInfoList()!=null && Config.getInstance().getDeviceInfoList().size()>0)
            mRlGaidLogin.setVisibility(View.VISIBLE);

        // Uses the one-argument setTitleText. The block below sets the title again through the
        // overload that takes the content view.
        setTitleText(getString(R.string.gm_login_in));
        mThirdParty = view.findViewById(R.id.tv_third_party_text);
        if(checkThird())
        {
            mThirdParty.setVisibility(View.INVISIBLE);
        }

        ivGameIcon = view.findViewById(R.id.gm_game_bg);
        ivGameIcon.setImageDrawable(Config.getInstance().getIconFromPackageName(NCGSDK.getApplication().getPackageName(),NCGSDK.getApplication()));

        // The title becomes "ESgame" only when the esgame "confirm" config value equals "1" and
        // the language string contains "vi". For example, "vi" gives ESgame, while "en" or a
        // confirm value of "0" gives the normal login title. Because contains is used, any
        // language string with "vi" inside it also matches.
        if (StringUtils.isEquals(ConfigManager.getInstance().getValue("esgame", "confirm"), "1")) {
            if (NcgHttpManager.getLang().contains("vi")) {
                setTitleText(view, "ESgame");
            } else {
                setTitleText(view, getString(R.string.gm_login_in));
            }
        } else {
            setTitleText(view, getString(R.string.gm_login_in));
        }

        mXieyi = view.findViewById(R.id.tv2_gm_account_xieyiyinsi);
        mKoXieyi = view.findViewById(R.id.tv_ko2_gm_account_xieyiyinsi);
        mKoYinsi = view.findViewById(R.id.tv_ko4_gm_account_xieyiyinsi);
        // All six listeners point to this fragment, so onClick tells the views apart only by
        // comparing view ids.
        mXieyi.setOnClickListener(this);


        mKoXieyi.setOnClickListener(this);
        mKoYinsi.setOnClickListener(this);

        mRlAccountLogin.setOnClickListener(this);
        mRlGuestLogin.setOnClickListener(this);
        mRlGaidLogin.setOnClickListener(this);

        // Runs each time the content view is built, so the bind flag is false whenever this screen
        // is shown.
        EventUtils.getIntance().setBind(false);

        return view;
    }

    /**
     * Stores the given value in the fragment arguments under the key "param", so it survives
     * fragment re-creation.
     */
    public static LoginMainNewFragment newInstance(String param) {
        LoginMainNewFragment fragment = new LoginMainNewFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The generic user drawable is the fallback. If the package lookup throws
        // NameNotFoundException, the stack trace is printed and this fallback is what the image
        // view shows.
        Drawable appIcon = getActivity().getDrawable(R.drawable.ic_head_user);
        PackageManager pm = getActivity().getPackageManager();
        try {
            appIcon = pm.getApplicationIcon(pm.getApplicationInfo(getActivity().getPackageName(),0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ivGameIcon.setImageDrawable(appIcon);

        // Uses baseActivity as the adapter's context for inflating grid cells. The data list is
        // set after the adapter is attached, and setDataList then notifies the grid.
        LoginItemAdapter mAdapter = new LoginItemAdapter(baseActivity);
        mGvLoginItems.setAdapter(mAdapter);
        mAdapter.setDataList(getThirdLoginTypList());

        mGvLoginItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LoginItemInfo mLoginItemInfo = (LoginItemInfo) adapterView.getAdapter().getItem(i);
                if(mLoginItemInfo!=null){
                    // Level 0 marks built-in entries. The code "login" opens account login, and
                    // any other level-0 code runs doLastLogin. Nonzero levels are third-party
                    // providers.
                    if(mLoginItemInfo.getLevel()==0){
                        if(StringUtils.isEquals(mLoginItemInfo.getLoginCode(),"login")){
                            //账号登录
                            AccountLoginFragment mLoginFragment = (AccountLoginFragment) getFragmentByName(baseActivity, AccountLoginFragment.class);
                            redirectFragment(mLoginFragment);
                        }else{
                            //上次登录
                            doLastLogin();
                        }
                    }else{
                        // All three outcomes end in thirdLogin. With a non-empty notice, it runs
                        // only after the dialog's OK is clicked. With an empty notice, it runs at
                        // once. If the notice request fails, it also runs at once, so a failed
                        // fetch never blocks login.
                        GameHttpManager.doGetNoticeSetting(new HttpRequestCallback() {
                            @Override
                            public void onSuccessObj(Object obj) {
                                // The cast assumes the notice callback always delivers a
                                // NoticeInfo; any other type would throw ClassCastException.
                                NoticeInfo noticeInfo = (NoticeInfo) obj;
                                if (!TextUtils.isEmpty(noticeInfo.getBefore_login_notice())) {
                                    DialogPresenter.showTipsDialog(baseActivity,
                                            NCGSDK.getActivity().getResources().getString(R.string.gm_toast_tips_title_01),
                                            noticeInfo.getBefore_login_notice(),
                                            "OK",false,false,
                                            new ToastTipsClickListenner() {
                                                @Override
                                                public void onClick(View view) {
                                                    thirdLogin(mLoginItemInfo);
                                                }
                                            });
                                } else {
                                    thirdLogin(mLoginItemInfo);
                                }
                            }
                            @Override
                            public void onFail(String errorMsg) {
                                thirdLogin(mLoginItemInfo);
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Compares the code against four fixed strings: facebook, google, twitter and line. Any other
     * code, or null, matches none of them and does nothing.
     */
    private void thirdLogin(LoginItemInfo mLoginItemInfo){
        if(StringUtils.isEquals(mLoginItemInfo.getLoginCode(),"facebook")) {
            facebookLogin();
        } else if(StringUtils.isEquals(mLoginItemInfo.getLoginCode(),"google")) {
            googleLogin();
        } else if(StringUtils.isEquals(mLoginItemInfo.getLoginCode(),"twitter")) {
            twitterLogin();
        } else if(StringUtils.isEquals(mLoginItemInfo.getLoginCode(),"line")) {
            lineLogin();
        }
    }

    /**
     * Clears Config's from-page value before redirecting. The grid's "login" item opens the same
     * fragment but leaves that value untouched.
     */
    private void clickAccountLogin(){
        AccountLoginFragment mLoginFragment = (AccountLoginFragment) getFragmentByName(baseActivity, AccountLoginFragment.class);
        Config.getInstance().setFromPage("");
        redirectFragment(mLoginFragment);
    }

    private void clickGuestLogin(){
        FastLoginFragment mLoginFragment = (FastLoginFragment) getFragmentByName(baseActivity, FastLoginFragment.class);
        redirectFragment(mLoginFragment);
    }

    private void clickGaidLogin(){
        GaidLoginFragment mLoginFragment = (GaidLoginFragment) getFragmentByName(baseActivity, GaidLoginFragment.class);
        redirectFragment(mLoginFragment);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mXieyi.getId()) {
            gotoYinsi(1);
        }else if (v.getId() == mKoXieyi.getId()) {
            gotoYinsi(1);

        }else if (v.getId() == mKoYinsi.getId()) {
            gotoYinsi(2);
        }else if(v.getId() == mRlAccountLogin.getId()){
            clickAccountLogin();
        }else if (v.getId() == mRlGuestLogin.getId()){
            clickGuestLogin();
        }else if (v.getId() == mRlGaidLogin.getId()){
            clickGaidLogin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the flag on every resume, including when the user comes back from a provider or a
        // later login screen.
        Config.getInstance().setThirdNeedLogin(true);
    }

    /**
     * Returns true when no third-party login is configured, meaning the third-party label should
     * be hidden. It uses substring matching: "google,guest" gives false, "guest" gives true, and
     * null or empty gives true.
     */
    private boolean checkThird(){
        if (Config.getInstance().getSettingLoginType() == null ||Config.getInstance().getSettingLoginType().isEmpty()){
            return true;
        }

        String loginType = Config.getInstance().getSettingLoginType();
        if (loginType.contains("google")||
                loginType.contains("twitter")||
                loginType.contains("facebook")||
                loginType.contains("line")){

            return false;
        }
        return true;
    }

    /**
     * An inner, non-static class, so it holds a reference to the fragment. Its data comes only
     * through setDataList.
     */
    class LoginItemAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private Context context;
        private List<LoginItemInfo> dataList;

        public LoginItemAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setDataList(List<LoginItemInfo> list) {
            this.dataList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list reports zero cells, so the grid can be attached before the data arrives.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Only called for positions below getCount, which is non-zero only once dataList is
            // set.
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every position, so the long argument of the grid's item click listener
            // carries no meaning.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled cells through the ViewHolder stored as the view tag, which avoids
            // repeating findViewById on scroll.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_login_view_gv_new, null);
                holder.tvLoginName = convertView.findViewById(R.id.gm_login_item_name);
                holder.ivLoginIcon = convertView.findViewById(R.id.gm_login_item_icon);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            LoginItemInfo item = dataList.get(position);
            // A null entry returns the view unchanged. A recycled view would then keep the
            // previous item's name and icon.
            if (item != null) {
                holder.tvLoginName.setText(item.getLoginName());
                holder.ivLoginIcon.setImageResource(item.getIcon());
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tvLoginName;
            ImageView ivLoginIcon;
        }
    }
}
