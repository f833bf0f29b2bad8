/*
 * Robolectric tests of the recharge screen reached from the home screen's payment button. setUp
 * starts StandIn, logs in and launches home. It then clicks the button and keeps both the
 * PaymentHomeActivity and the first page of its pager as the recharge fragment. Most tests go
 * through pay(), which fills the amount, picks a method row, presses pay and returns the next
 * toast through toastAfter. The server's trades are then checked with a DescribeTrades call, and
 * the server is stopped in tearDown.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge and its records, from the overview's payment button, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentTest {
    private StandIn server;
    private PaymentHomeActivity payment;
    private PaymentFragment recharge;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        server.login();
        Activity home = StandIn.launch();
        home.findViewById(R.id.overview_payment_button).performClick();
        payment = (PaymentHomeActivity) StandIn.next(home);
        // Page 0 of the pager adapter is the recharge fragment; the tests reach its amountInput,
        // methodList and uiHandler fields directly.
        recharge = (PaymentFragment) payment.pagerAdapter.getItem(0);
        // Paused looper mode keeps posted work queued, so the screen's setup work is settled
        // before any test touches the fragment.
        StandIn.settle(100);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only a toast beyond the `shown` count is accepted, so a toast left from an earlier press is
     * never read as this one's. getTextOfLatestToast is null for a toast built from a custom view,
     * and then that view's text is gathered instead.
     */
    private static String toastAfter(int shown) throws Exception {
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > shown);
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : StandIn.text(ShadowToast.getLatestToast().getView()).trim();
    }

    /**
     * total_count of DescribeTrades is the number of trades the server holds; the tests use it to
     * tell whether pressing pay created an order.
     */
    private int trades() throws Exception {
        return StandIn.call("DescribeTrades").getInt("total_count");
    }

    /** Types the amount, picks the method's row and presses pay; returns the toast shown. */
    private String pay(String amount, int methodRow) throws Exception {
        recharge.amountInput.setInputWidgetText(amount);
        ListView methods = recharge.methodList;
        // Clicking the row selects the payment method; the tests use row 0 for the Alipay case and
        // row 1 for WeChat.
        methods.performItemClick(methods.getChildAt(methodRow), methodRow, methodRow);
        // The toast count is taken before the pay click, so toastAfter only returns a toast this
        // press produced.
        int shown = ShadowToast.shownToastCount();
        payment.findViewById(R.id.my_my_charge_options_button).performClick();
        return toastAfter(shown);
    }

    @Test
    public void rechargeRefusedWithoutValidAmount() throws Exception {
        // An empty amount gets the minimum-amount toast, which names 100; the same text is
        // expected again for 99 below.
        String min = pay("", 0);
        assertTrue(min, min.contains("100"));
        // "1o0" holds the letter o, not a zero, so it is refused with the invalid-amount hint
        // rather than the minimum message.
        assertEquals(ResourceUtils.getString(R.string.alert_charge_invalid_hint), pay("1o0", 0));
        assertEquals(min, pay("99", 0));
        // None of the three refused attempts created a trade.
        assertEquals(0, trades());
    }

    @Test
    public void alipayRechargeEndsUnpaid() throws Exception {
        // 100 meets the minimum, so one trade is created, but the Alipay path still ends with the
        // pay failure text.
        assertEquals(ResourceUtils.getString(R.string.txt_pay_failure), pay("100", 0));
        assertEquals(1, trades());
    }

    @Test
    public void weChatRechargeReportsNotInstalled() throws Exception {
        // Row 1 gives the second failure text, and the trade is stored with source wxpay-mobile.
        assertEquals(ResourceUtils.getString(R.string.txt_pay_failure_2), pay("200", 1));
        assertEquals("wxpay-mobile", StandIn.call("DescribeTrades").getJSONArray("trade_set")
                .getJSONObject(0).getString("source"));
    }

    /** The paid branch: the payment service's answer 9000, given here by the test alone. */
    @Test
    public void paidRechargeShowsResultAndAsksOverviewToReload() throws Exception {
        // The result string is posted straight to the fragment's uiHandler, so the paid branch
        // runs without any payment service reply.
        Message paid = Message.obtain(recharge.uiHandler, 1, "resultStatus={9000};memo={};result={}");
        paid.sendToTarget();
        StandIn.settle(100);
        // The paid branch starts PaymentFinishActivity for a result; the test takes that request
        // and answers it itself.
        IntentForResult finish = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(PaymentFinishActivity.class.getName(), finish.intent.getComponent().getClassName());
        // Even a RESULT_CANCELED answer from the finish screen makes the payment activity finish
        // with result code 1000.
        shadowOf(payment).receiveResult(finish.intent, Activity.RESULT_CANCELED, null);
        assertTrue(payment.isFinishing());
        assertEquals(1000, shadowOf(payment).getResultCode());
    }

    @Test
    public void rechargeRecordsListed() throws Exception {
        // Page 1 holds the records list, which fills after the switch, so the test waits for its
        // single row before looking for "500.00".
        payment.viewPager.setCurrentItem(1);
        final ListView records = (ListView) payment.findViewById(R.id.my_my_charge_records_container);
        StandIn.waitFor(() -> records.getAdapter().getCount() == 1);
        assertTrue(StandIn.text(records), StandIn.text(records).contains("500.00"));
    }
}
