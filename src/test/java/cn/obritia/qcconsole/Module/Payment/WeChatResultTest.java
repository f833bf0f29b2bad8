/*
 * Drives WXPayEntryActivity.onResp directly with hand-made BaseResp objects. answer builds and
 * sets up a new activity, delivers a response with the given errCode and checks that the activity
 * finishes. The test then reads the static Constants.PAY_RESULT. For the failure case it also
 * replays the started intent into a PaymentFinishActivity to read its title.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's answers, which its stand-in never sends: made here by the test alone. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeChatResultTest {

    private static WXPayEntryActivity answer(int errCode) {
        // An empty anonymous subclass is enough to make a response; only errCode is set on it.
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = errCode;
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        a.onResp(resp);
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void paidIsRecordedForTheOverviewAndFailureShown() {
        // PAY_RESULT is static and survives between calls, so it is cleared before each answer to
        // make the check depend on that call alone.
        Constants.PAY_RESULT = "";
        answer(0);
        assertEquals("yes", Constants.PAY_RESULT);

        Constants.PAY_RESULT = "";
        // errCode -1 leaves PAY_RESULT empty and starts the finish screen; the started intent is
        // built into a real activity so its title can be compared.
        Intent shown = shadowOf(answer(-1)).getNextStartedActivity();
        PaymentFinishActivity finish = Robolectric.buildActivity(PaymentFinishActivity.class, shown).setup().get();
        assertEquals(ResourceUtils.getString(R.string.txt_pay_fail),
                ((TextView) finish.findViewById(R.id.my_my_charge_info_title)).getText().toString());
        assertEquals("", Constants.PAY_RESULT);
    }
}
