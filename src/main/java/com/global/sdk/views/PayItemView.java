/*
 * Displays one payment-method row. Both constructors inflate the row layout into this LinearLayout
 * and cache its child views, and setData then fills them for a payment-type key. The icon and
 * label come from a fixed switch over known keys. The discount text comes from the shared Config
 * settings, matched by payment code.
 */
package com.global.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.model.SettingBean;

public class PayItemView extends LinearLayout {

    private static final String TAG = PayItemView.class.getSimpleName();

    private Context mContext;

    private ImageView mIvPayPic;

    private TextView mTvPayName;

    private TextView mTvPayDuosong;

    /**
     * Only its visibility is ever changed, so it is kept as a plain View.
     */
    private View mTvPayYouhui;

    public PayItemView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public PayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    /**
     * Passing this as the root attaches the inflated layout to this row, so the lookups below find
     * its children.
     */
    protected void initViews() {
        View view = inflate(mContext, R.layout.gm_pay_item, this);
        mIvPayPic = view.findViewById(R.id.gm_paytype_image);
        mTvPayName = view.findViewById(R.id.gm_paytype_name);
        mTvPayDuosong = view.findViewById(R.id.pay_duosong);
        mTvPayYouhui = view.findViewById(R.id.pay_youhui);
    }

    /**
     * An unlisted key leaves the icon and label as they were; the discount badge is still updated.
     */
    public void setData(String payType) {
        switch (payType) {
            case "google":
                mIvPayPic.setImageResource(R.drawable.os_paytype_google);
                mTvPayName.setText("Google ");
                break;
            case "mycard":
                mIvPayPic.setImageResource(R.drawable.os_paytype_mycard);
                mTvPayName.setText("MyCard Pay ");
                break;
            case "esgpay":
                mIvPayPic.setImageResource(R.drawable.os_paytype_esgame);
                mTvPayName.setText(mContext.getString(R.string.gm_pay_esg_card));
                break;
            case "esgpay_wallet":
                mIvPayPic.setImageResource(R.drawable.os_paytype_esgame);
                mTvPayName.setText(mContext.getString(R.string.gm_pay_esg_balance));
                break;
            case "codapay":
                mIvPayPic.setImageResource(R.drawable.os_paytype_coda);
                mTvPayName.setText("CodaPay ");
                break;
                case "xsolla":
                mIvPayPic.setImageResource(R.drawable.os_paytype_xsolla);
                mTvPayName.setText("Xsolla");
                break;
                case "molpay":
                mIvPayPic.setImageResource(R.drawable.os_paytype_molpay);
                mTvPayName.setText("RazerGold");
                break;
                case "paypal":
                mIvPayPic.setImageResource(R.drawable.os_paytype_paypal);
                mTvPayName.setText("PayPal");
                break;
                case "paypal_card":
                mIvPayPic.setImageResource(R.drawable.os_paytype_paypal);
                mTvPayName.setText("PayPal Credit");
                break;
            case "payssion":
                mIvPayPic.setImageResource(R.drawable.os_paytype_payssion);
                mTvPayName.setText("Payssion");
                break;
        }
        // An empty discount string clears the text and hides the badge; any other text is shown
        // along with the badge.
        if ("".equals(getDiscountPay(payType))) {
            mTvPayDuosong.setText("");
            mTvPayYouhui.setVisibility(GONE);
        } else {
            mTvPayDuosong.setText(getDiscountPay(payType));
            mTvPayYouhui.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the info of the first discount entry whose payment code is contained in payType. A
     * code equal to one key therefore also matches longer keys that include it, such as that key
     * with a _wallet or _card suffix. Returns "" when the settings or the list are missing, when
     * payType is null, or when nothing matches.
     */
    private String getDiscountPay(String payType) {
        if (Config.getInstance().getSetting() != null && Config.getInstance().getSetting().getDiscount_pay() != null) {
            if (payType != null) {
                for (int i = 0; i < Config.getInstance().getSetting().getDiscount_pay().size(); i++) {
                    if (payType.contains(Config.getInstance().getSetting().getDiscount_pay().get(i).getPayment_code())) {
                        return Config.getInstance().getSetting().getDiscount_pay().get(i).getInfo();
                    }
                }
            }
        }
        return "";
    }
}
